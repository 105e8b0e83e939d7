// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the framework's registration screen of tax groups (GeradorAcoes code 4).
package br.com.codigocerto.ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.swing.formularios.UICadastro;

public class UICadastroGrupoTributario extends UICadastro
{
    public UICadastroGrupoTributario()
    {
        setModelo(new GrupoTributario());
        setRegistro(new RegistroGrupoTributario());
        setTitulo("Grupos Tributários");
    }

    @Override
    protected void coletarDados()
    {
        GrupoTributario grupo = new GrupoTributario();
        String id = getValor("Id").toString();
        grupo.setId(id.isEmpty() ? 0 : Long.parseLong(id));
        grupo.setNome(getValor("Nome").toString());
        setModelo(grupo);
    }

    @Override
    public void exibirDados()
    {
        super.exibirDados();
        setNome(getDados().getNome());
    }

    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad gerador = new GeradorPesquisaCad();
        gerador.setCadastro(4);
        _pesquisar.setModeloPesquisa(gerador.getModeloPesquisa());
    }
}
