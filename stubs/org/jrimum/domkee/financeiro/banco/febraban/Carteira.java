// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * The portfolio of a bank account: its code and how it collects.
 */
public class Carteira
{
    private Integer _codigo;
    private TipoDeCobranca _tipoCobranca;

    public Carteira()
    {
    }

    public Carteira(int codigo)
    {
        _codigo = codigo;
    }

    /**
     * The code; null when none was given.
     */
    public Integer getCodigo()
    {
        return _codigo;
    }

    public TipoDeCobranca getTipoCobranca()
    {
        return _tipoCobranca;
    }

    public void setTipoCobranca(TipoDeCobranca tipoCobranca)
    {
        _tipoCobranca = tipoCobranca;
    }
}
