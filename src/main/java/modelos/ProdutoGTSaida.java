package modelos;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;

/**
 * The tax group a product leaves with for one use (uso) of it.
 */
public class ProdutoGTSaida extends Modelo
{
    private String _uso;
    private GrupoTributario _grupoTributario;

    public String getUso()
    {
        return _uso;
    }

    public void setUso(String uso)
    {
        _uso = uso;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    public void setGrupoTriburario(GrupoTributario grupoTributario)
    {
        _grupoTributario = grupoTributario;
    }

    /**
     * The use and the tax group must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // A use of only blanks counts as missing. The first failing check sets its message and
        // stops, so only one error is reported.
        if (_uso == null || _uso.trim().isEmpty()) {
            setDescricaoErro("Informe o uso do produto.");
            return false;
        }
        // The group is checked only for presence, not for what it holds.
        if (_grupoTributario == null) {
            setDescricaoErro("Informe o grupo tributário.");
            return false;
        }
        return true;
    }
}
