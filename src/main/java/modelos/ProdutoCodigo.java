package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * The code by which a third party (client, supplier...) knows a product.
 */
public class ProdutoCodigo extends Modelo
{
    private long _terceiro;
    private String _codigo;

    /**
     * The third party's id.
     */
    public long getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(long terceiro)
    {
        _terceiro = terceiro;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    /**
     * The third party and the code must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // An id of zero counts as no third party chosen. The checks stop at the first missing
        // field, so only that field's message is set.
        if (_terceiro == 0) {
            setDescricaoErro("Informe o terceiro.");
            return false;
        }
        // A code of only blanks counts as missing, the same as null.
        if (_codigo == null || _codigo.trim().isEmpty()) {
            setDescricaoErro("Informe o código do produto no terceiro.");
            return false;
        }
        return true;
    }
}
