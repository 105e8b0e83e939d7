/*
 * Lets a dialog pick one client through a search lookup, then hands back that client as loaded
 * from the registry. The lookup holds only the chosen id, and getModelo reads the record again on
 * every call.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.CCPesquisa;

import controles.RegistroCliente;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.Cliente;

/**
 * The client that UISelecionaCliente picks, through the clients' search.
 */
public class PanelSelecionaCliente extends JPanel
{
    private final CCPesquisa ccPesquisaCliente = new CCPesquisa();

    public PanelSelecionaCliente()
    {
        super(new FlowLayout(FlowLayout.LEFT));
        ccPesquisaCliente.setName("Cliente");
        ccPesquisaCliente.setInformarAlteracao(false);
        ccPesquisaCliente.setModeloPesquisa(new GeradorPesquisaCad(11).getModeloPesquisa());
        add(new JLabel("Cliente"));
        add(ccPesquisaCliente);
    }

    /**
     * The chosen client with its profile; an empty one when none is chosen.
     */
    public Cliente getModelo()
    {
        // When the registry returns null for the lookup's id, a new empty Cliente is returned in
        // its place, so callers never get null.
        Cliente cliente = new RegistroCliente().getDados(ccPesquisaCliente.getId());
        return cliente == null ? new Cliente() : cliente;
    }

    public void setModelo(Cliente cliente)
    {
        // The given client becomes the lookup's current choice.
        ccPesquisaCliente.setModelo(cliente);
    }
}
