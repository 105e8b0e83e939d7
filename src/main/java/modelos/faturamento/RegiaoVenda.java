package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

/**
 * A sales region (table cc_regioesvenda) and the representative who covers it.
 */
public class RegiaoVenda extends Modelo
{
    private Representante _representante;

    public Representante getRepresentante()
    {
        return _representante;
    }

    public void setRepresentante(Representante representante)
    {
        _representante = representante;
    }

    /**
     * The name must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // A name of only spaces counts as missing; the name itself is kept as given, untrimmed.
        if (getNome() == null || getNome().trim().isEmpty()) {
            setDescricaoErro("Informe o nome da região.");
            return false;
        }
        return true;
    }
}
