/*
 * Maintains representatives with one general panel. configurar sets the model, the registry and
 * the title, adds the panel, then configures tips. exibirDados shows the name and gives the whole
 * model to the panel. coletarDados builds a new Representante from the Id, the Nome and the
 * commission percentage.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.faturamento.RegistroRepresentante;
import controles.pesquisas.GeradorPesquisaCad;

import java.math.BigDecimal;

import modelos.faturamento.Representante;

import ui.swing.cadastros.paineis.PanelCadRepresentante;

public class UICadastroRepresentante extends UICadastro {
    private final String NOME_CADASTRO = "Representantes";
    private PanelCadRepresentante _panelGeral;

    public UICadastroRepresentante() {
        configurar();
    }

    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        Representante modelo = new Representante();
        // The Id value is converted from its string form to long through ConversorTipos.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        // The commission is read from the named value "ComissaoPercentual" and cast to BigDecimal.
        modelo.setComissaoPercentual((BigDecimal) getValor("ComissaoPercentual"));
        setModelo(modelo);
    }

    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The record search uses the generator with number 16.
        geradorPesquisa.setCadastro(16);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    @Override
    public void exibirDados() {
        super.exibirDados();
        Representante modelo = (Representante) getDados();
        setNome(modelo.getNome());
        // The panel receives the whole model rather than single fields.
        _panelGeral.setModelo(modelo);
    }

    private void configurar() {
        setModelo(new Representante());
        setRegistro(new RegistroRepresentante());
        setTitulo(NOME_CADASTRO);
        _panelGeral = new PanelCadRepresentante();
        addPainel("Geral", _panelGeral);
        // Tips are configured only after the panel has been added.
        configurarDicas();
    }
}
