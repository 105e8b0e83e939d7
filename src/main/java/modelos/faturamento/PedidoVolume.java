package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A volume an order is shipped in (table cc_pedidosvolumes), as the invoice carries it: how many,
 * their kind (espécie), mark and numbering, and the gross and net weights; informed in the
 * shipping (UIExpedicaoVolume) and saved with the order.
 */
public class PedidoVolume extends Modelo implements Cloneable
{
    /**
     * The number of volumes; zero until set.
     */
    private int _quantidade;
    private String _especie;
    private String _marca;
    private String _numeracao;
    /**
     * Both weights are never null: they start at zero and a null set becomes zero.
     */
    private BigDecimal _pesoBruto = BigDecimal.ZERO;
    private BigDecimal _pesoLiquido = BigDecimal.ZERO;

    public int getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(int quantidade)
    {
        _quantidade = quantidade;
    }

    public String getEspecie()
    {
        return _especie;
    }

    public void setEspecie(String especie)
    {
        _especie = especie;
    }

    public String getMarca()
    {
        return _marca;
    }

    public void setMarca(String marca)
    {
        _marca = marca;
    }

    public String getNumeracao()
    {
        return _numeracao;
    }

    public void setNumeracao(String numeracao)
    {
        _numeracao = numeracao;
    }

    public BigDecimal getPesoBruto()
    {
        return _pesoBruto;
    }

    public void setPesoBruto(BigDecimal peso)
    {
        _pesoBruto = peso == null ? BigDecimal.ZERO : peso;
    }

    public BigDecimal getPesoLiquido()
    {
        return _pesoLiquido;
    }

    public void setPesoLiquido(BigDecimal peso)
    {
        _pesoLiquido = peso == null ? BigDecimal.ZERO : peso;
    }

    @Override
    public Object clone()
    {
        try {
            // A shallow copy; this class's own fields are primitives, strings and BigDecimals,
            // none of which can change, so the copy can be edited on its own.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
