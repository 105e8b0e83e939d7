// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the framework's registration screen of carriers (GeradorAcoes code 13), the third
// parties of tipo 3, on the project's third-party screen.
package br.com.codigocerto.ui.swing.cadastros;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;

import controles.RegistroTerceiro;

import modelos.Terceiro;

import ui.swing.cadastros.UICadastroTerceiro;

public class UICadastroTransportadora extends UICadastroTerceiro
{
    private static final int TIPO = 3;

    public UICadastroTransportadora()
    {
        Terceiro transportadora = new Terceiro();
        transportadora.setTipo(TIPO);
        setModelo(transportadora);
        RegistroTerceiro registro = (RegistroTerceiro) getRegistro();
        registro.setTipoTerceiro(TIPO);
        registro.setView("cc_view_transportadoras");
        setTitulo("Transportadoras");
    }

    /**
     * The third party collected by the screen, as a carrier.
     */
    @Override
    protected void coletarDados()
    {
        super.coletarDados();
        ((Terceiro) getDados()).setTipo(TIPO);
    }

    @Override
    protected void configurarPesquisa()
    {
        _pesquisar.setModeloPesquisa(new GeradorPesquisaCad(13).getModeloPesquisa());
    }
}
