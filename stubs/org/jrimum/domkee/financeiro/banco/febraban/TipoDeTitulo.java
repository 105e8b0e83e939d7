// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * The kind of document a boleto collects, with the abbreviation printed on it.
 */
public enum TipoDeTitulo
{
    /**
     * One kind only here; Bopepo's enum lists many.
     */
    DM_DUPLICATA_MERCANTIL("DM");

    private final String _sigla;

    TipoDeTitulo(String sigla)
    {
        _sigla = sigla;
    }

    public String getSigla()
    {
        return _sigla;
    }
}
