/*
 * Maintains segments using only an id and a name, and adds no extra panels. configurar sets the
 * model, the registry and the title. exibirDados shows the name, and coletarDados builds a new
 * Segmento from the Id and Nome values.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.faturamento.RegistroSegmento;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.faturamento.Segmento;

public class UICadastroSegmento extends UICadastro {
    private final String NOME_CADASTRO = "Segmentos";

    public UICadastroSegmento() {
        configurar();
    }

    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        Segmento modelo = new Segmento();
        // The Id value is converted from its string form to long through ConversorTipos.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        setModelo(modelo);
    }

    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The record search uses the generator with number 11.
        geradorPesquisa.setCadastro(11);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    @Override
    public void exibirDados() {
        super.exibirDados();
        Segmento modelo = (Segmento) getDados();
        setNome(modelo.getNome());
    }

    private void configurar() {
        setModelo(new Segmento());
        setRegistro(new RegistroSegmento());
        setTitulo(NOME_CADASTRO);
    }
}
