// Replacement of the framework class br.com.codigocerto.modelos.OperacaoFiscal, written from this
// project's callers: a fiscal operation (table cc_operacoesfiscais).
package br.com.codigocerto.modelos;

/**
 * A fiscal operation: its name, its CFOP and whether it is within the state; for the invoices it
 * is issued under, its movement ("E" entrada, "S" saída), whether it gives rise to títulos and to
 * ICMS, and the message it adds to the invoice.
 */
public class OperacaoFiscal extends Modelo
{
    private CFOP _cfop;
    private boolean _dentroEstado = true;
    private String _movimento = "S";
    private boolean _geraFinanceiro = true;
    private boolean _geraICMS = true;
    private String _infoAdicional;

    public CFOP getCFOP()
    {
        return _cfop;
    }

    public void setCFOP(CFOP cfop)
    {
        _cfop = cfop;
    }

    /**
     * Whether the operation is within the state (true unless set otherwise).
     */
    public boolean isDentroEstado()
    {
        return _dentroEstado;
    }

    public void setDentroEstado(boolean dentroEstado)
    {
        _dentroEstado = dentroEstado;
    }

    /**
     * "E" for an entry, "S" for an exit (the default).
     */
    public String getMovimento()
    {
        return _movimento;
    }

    public void setMovimento(String movimento)
    {
        _movimento = movimento;
    }

    /**
     * Whether the invoice's installments become títulos (true unless set otherwise).
     */
    public boolean isGeraFinanceiro()
    {
        return _geraFinanceiro;
    }

    public void setGeraFinanceiro(boolean geraFinanceiro)
    {
        _geraFinanceiro = geraFinanceiro;
    }

    /**
     * Whether the items bear ICMS (true unless set otherwise).
     */
    public boolean isGeraICMS()
    {
        return _geraICMS;
    }

    public void setGeraICMS(boolean geraICMS)
    {
        _geraICMS = geraICMS;
    }

    /**
     * The message the operation adds to the invoice's additional information; null for none.
     */
    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoAdicional(String texto)
    {
        _infoAdicional = texto;
    }
}
