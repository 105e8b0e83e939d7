package modelos;

import java.math.BigDecimal;

/**
 * The packagings of one kind an invoice of packagings carries: the packaging, how many, and their
 * gross and net weight.
 */
public class NotaEmbalagemQuantidade
{
    /**
     * All four fields start null. Nothing here ties the weights to the quantity.
     */
    private Embalagem _embalagem;
    private BigDecimal _quantidade;
    private BigDecimal _pesoBruto;
    private BigDecimal _pesoLiquido;

    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }

    public void setEmbalagem(Embalagem embalagem)
    {
        _embalagem = embalagem;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public BigDecimal getPesoBruto()
    {
        return _pesoBruto;
    }

    public void setPesoBruto(BigDecimal peso)
    {
        _pesoBruto = peso;
    }

    public BigDecimal getPesoLiquido()
    {
        return _pesoLiquido;
    }

    public void setPesoLiquido(BigDecimal peso)
    {
        _pesoLiquido = peso;
    }
}
