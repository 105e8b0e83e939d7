package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A characteristic of a lot (cc_lotescaracteristicas): the product's or the brand's particular
 * characteristic it comes from, its description, norm, standard and the lot's evaluation.
 */
public class CaracteristicaLote extends Modelo
{
    /**
     * The characteristic, the brand flag and the description have no setters of their own;
     * setCaracteristica changes all three at once.
     */
    private CaracteristicaParticularProduto _caracteristica;
    private boolean _marca;
    private String _descricao;
    /**
     * The norm, standard and evaluation are held by the lot's characteristic itself, apart from
     * the particular characteristic's padrao and norma.
     */
    private String _norma;
    private String _padrao;
    private String _avaliacao;

    /**
     * The particular characteristic, whether it is the brand's (true) or the product's, and its
     * description.
     */
    public void setCaracteristica(CaracteristicaParticularProduto caracteristica, boolean marca, String descricao)
    {
        _caracteristica = caracteristica;
        _marca = marca;
        _descricao = descricao;
    }

    public CaracteristicaParticularProduto getCaracteristica()
    {
        return _caracteristica;
    }

    /**
     * Whether the characteristic is the brand's (cc_produtosmarcascaracteristicas) rather than the
     * product's (cc_produtoscaracteristicas).
     */
    public boolean isMarca()
    {
        return _marca;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public String getNorma()
    {
        return _norma;
    }

    public void setNorma(String norma)
    {
        _norma = norma;
    }

    public String getPadrao()
    {
        return _padrao;
    }

    public void setPadrao(String padrao)
    {
        _padrao = padrao;
    }

    public String getAvaliacao()
    {
        return _avaliacao;
    }

    public void setAvaliacao(String avaliacao)
    {
        _avaliacao = avaliacao;
    }
}
