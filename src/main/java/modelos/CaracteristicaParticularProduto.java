package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A characteristic as a product, or one of its brands, has it: the characteristic, its standard
 * value (padrao) and the norm it is measured by.
 */
public class CaracteristicaParticularProduto extends Modelo
{
    private CaracteristicaProduto _caracteristica;
    private String _padrao;
    private String _norma;

    public CaracteristicaProduto getCaracteristica()
    {
        return _caracteristica;
    }

    public void setCaracteristica(CaracteristicaProduto caracteristica)
    {
        _caracteristica = caracteristica;
    }

    public String getPadrao()
    {
        return _padrao;
    }

    public void setPadrao(String padrao)
    {
        _padrao = padrao;
    }

    public String getNorma()
    {
        return _norma;
    }

    public void setNorma(String norma)
    {
        _norma = norma;
    }

    /**
     * The characteristic must be chosen.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_caracteristica == null) {
            setDescricaoErro("Informe a característica.");
            return false;
        }
        return true;
    }
}
