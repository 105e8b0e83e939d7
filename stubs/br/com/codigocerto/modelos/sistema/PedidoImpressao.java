// Replacement of the framework class br.com.codigocerto.modelos.sistema.PedidoImpressao, written
// from this project's callers: how orders are printed (UIMovimentoPedido.imprimir).
package br.com.codigocerto.modelos.sistema;

import br.com.codigocerto.modelos.Modelo;

/**
 * The printer orders are printed on (a printer's name, or a file's path) and how many copies.
 */
public class PedidoImpressao extends Modelo
{
    private String _impressora;
    private int _vias;

    public String getImpressora()
    {
        return _impressora;
    }

    public void setImpressora(String impressora)
    {
        _impressora = impressora;
    }

    public int getVias()
    {
        return _vias;
    }

    public void setVias(int vias)
    {
        _vias = vias;
    }
}
