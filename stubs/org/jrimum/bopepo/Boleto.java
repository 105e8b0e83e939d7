// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.bopepo;

import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

/**
 * A boleto: the título it collects, where it may be paid and the texts printed for the bank's
 * cashier (instructions 1 to 8) and for the sacado.
 */
public class Boleto
{
    private final Titulo _titulo;
    private String _localPagamento;
    private String _instrucaoAoSacado;
    private final String[] _instrucoes = new String[8];

    public Boleto(Titulo titulo)
    {
        _titulo = titulo;
    }

    public Titulo getTitulo()
    {
        return _titulo;
    }

    public String getLocalPagamento()
    {
        return _localPagamento;
    }

    public void setLocalPagamento(String localPagamento)
    {
        _localPagamento = localPagamento;
    }

    public String getInstrucaoAoSacado()
    {
        return _instrucaoAoSacado;
    }

    public void setInstrucaoAoSacado(String instrucaoAoSacado)
    {
        _instrucaoAoSacado = instrucaoAoSacado;
    }

    public void setInstrucao1(String instrucao)
    {
        _instrucoes[0] = instrucao;
    }

    public void setInstrucao8(String instrucao)
    {
        _instrucoes[7] = instrucao;
    }

    /**
     * The instruction of this number (1 to 8); null when none was given.
     */
    public String getInstrucao(int numero)
    {
        return _instrucoes[numero - 1];
    }
}
