// Replacement of the framework class br.com.codigocerto.modelos.OperacaoFiscal, written from this
// project's callers: a fiscal operation (table cc_operacoesfiscais).
package br.com.codigocerto.modelos;

/**
 * A fiscal operation: its name, its CFOP and whether it is within the state.
 */
public class OperacaoFiscal extends Modelo
{
    private CFOP _cfop;
    private boolean _dentroEstado = true;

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
}
