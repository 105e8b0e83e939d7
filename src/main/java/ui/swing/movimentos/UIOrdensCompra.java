/*
 * Internal frame, opened maximized, that shows purchase orders in PanelOrdensCompra. Pending or
 * fulfilled orders are fetched from RegistroOrdemCompra on request, and single orders are added or
 * updated in the panel.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

import controles.compras.RegistroOrdemCompra;

import java.util.ArrayList;

import modelos.compras.OrdemCompra;

public class UIOrdensCompra extends CCInternalFrame
{
    private PanelOrdensCompra _panel;
    private ArrayList<OrdemCompra> _lista = new ArrayList<OrdemCompra>();
    private RegistroOrdemCompra _regOrdens = new RegistroOrdemCompra();

    public UIOrdensCompra()
    {
        configurar();

        setTitle("Ordens de Compra");
        setIniciarMaximizado( true);
    }

    public void encerrar()
    {
        fechar();
    }

    public void buscarOrdensPendentes()
    {
        // The busy cursor covers both the query and the panel refresh.
        alterarCursorOcupado();
        _panel.exibir( _regOrdens.getPendentes());
        alterarCursorNormal();
    }

    public void buscarOrdensAtendidas()
    {
        alterarCursorOcupado();
        _panel.exibir( _regOrdens.getAtendidas());
        alterarCursorNormal();
    }

    public void incluirOrdem( OrdemCompra ordem)
    {
        _panel.incluirOrdem( ordem);
    }

    public void alterarOrdem( OrdemCompra ordem)
    {
        _panel.alterarOrdem( ordem);
    }

    private void configurar()
    {
        _panel = new PanelOrdensCompra();
        // The panel gets this frame as its origin, then pack sizes the frame around it.
        _panel.setOrigem( this);
        
        add( _panel);

        pack();
    }
}
