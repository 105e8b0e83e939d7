/*
 * Maintains sales regions through a single general panel. configurar sets the model, the registry,
 * the panel and the title. exibirDados shows the name and the representative. coletarDados builds
 * a new RegiaoVenda from the Id, the Nome and the panel's representative.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.faturamento.RegistroRegiaoVenda;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.faturamento.RegiaoVenda;

import ui.swing.cadastros.paineis.PanelCadRegiaoVendaGeral;

public class UICadastroRegiaoVenda extends UICadastro {
    private final String NOME_CADASTRO = "Regiões de Venda";
    private PanelCadRegiaoVendaGeral _panelGeral;

    public UICadastroRegiaoVenda() {
        configurar();
    }

    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        RegiaoVenda modelo = new RegiaoVenda();
        // The Id value is converted to long through ConversorTipos from its string form.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setRepresentante(_panelGeral.getRepresentante());
        setModelo(modelo);
    }

    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The record search is built from the generator with number 20.
        geradorPesquisa.setCadastro(20);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    @Override
    public void exibirDados() {
        super.exibirDados();
        // The representative is cleared before the loaded record is read, then set from that
        // record.
        _panelGeral.setRepresentante(null);
        RegiaoVenda modelo = (RegiaoVenda) getDados();
        setNome(modelo.getNome());
        _panelGeral.setRepresentante(modelo.getRepresentante());
    }

    private void configurar() {
        // The model and registry are set before the panel is created and added.
        setModelo(new RegiaoVenda());
        setRegistro(new RegistroRegiaoVenda());
        _panelGeral = new PanelCadRegiaoVendaGeral();
        addPainel("Geral", _panelGeral);
        setTitulo(NOME_CADASTRO);
    }
}
