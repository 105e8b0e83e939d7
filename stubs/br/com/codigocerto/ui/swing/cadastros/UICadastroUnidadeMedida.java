// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the framework's registration screen of units of measure (GeradorAcoes code 5).
package br.com.codigocerto.ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.UICadastro;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UICadastroUnidadeMedida extends UICadastro
{
    private final CCTextFormatado _sigla = new CCTextFormatado();

    public UICadastroUnidadeMedida()
    {
        setModelo(new UnidadeMedida());
        setRegistro(new RegistroUnidadeMedida());
        setTitulo("Unidades de Medida");
        _sigla.setName("Sigla");
        _sigla.setTamanho(6);
        _sigla.setColumns(6);
        JPanel geral = new JPanel(new FlowLayout(FlowLayout.LEFT));
        geral.add(new JLabel("Sigla"));
        geral.add(_sigla);
        addPainel("Geral", geral);
    }

    @Override
    protected void coletarDados()
    {
        UnidadeMedida unidade = new UnidadeMedida();
        String id = getValor("Id").toString();
        unidade.setId(id.isEmpty() ? 0 : Long.parseLong(id));
        unidade.setNome(getValor("Nome").toString());
        unidade.setSigla(getValor("Sigla").toString());
        setModelo(unidade);
    }

    @Override
    public void exibirDados()
    {
        super.exibirDados();
        UnidadeMedida unidade = (UnidadeMedida) getDados();
        setNome(unidade.getNome());
        _sigla.setValue(unidade.getSigla());
    }

    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad gerador = new GeradorPesquisaCad();
        gerador.setCadastro(5);
        _pesquisar.setModeloPesquisa(gerador.getModeloPesquisa());
    }
}
