package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A component of a package (table cc_embalagenscomponentes): the component, its quantity and the
 * risk group it is used for.
 */
public class EmbalagemComponente extends Modelo
{
    private Componente _componente;
    private BigDecimal _quantidade;
    private GrupoRisco _grupoRisco;

    public Componente getComponente()
    {
        return _componente;
    }

    public void setComponente(Componente componente)
    {
        _componente = componente;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public GrupoRisco getGrupoRisco()
    {
        return _grupoRisco;
    }

    public void setGrupoRisco(GrupoRisco grupoRisco)
    {
        _grupoRisco = grupoRisco;
    }

    /**
     * A component needs its risk group, the component and a quantity above zero.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // Checks run in this order, reporting only the first failure. A quantity of zero or less
        // fails like a missing one. A pass leaves earlier error text in place.
        if (_grupoRisco == null) {
            setDescricaoErro("Informe o grupo de risco.");
            return false;
        }
        if (_componente == null) {
            setDescricaoErro("Informe o componente.");
            return false;
        }
        if (_quantidade == null || _quantidade.signum() <= 0) {
            setDescricaoErro("Informe a quantidade.");
            return false;
        }
        return true;
    }
}
