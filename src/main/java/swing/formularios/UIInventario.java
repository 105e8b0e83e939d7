/*
 * Records one inventory count per save. The form collects a centre, date, lot, optional package
 * with capacity, quantity and unit, and gravar builds an Inventario from them and hands it to
 * RegistroInventario. Choosing a lot copies its product's unit into the unit field, and the
 * product saved is always the lot's own. After a successful save, limparDados empties only the
 * per-count fields, so the centre and date picked first carry over to the next count.
 */
package swing.formularios;

import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.estoque.RegistroInventario;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.Embalagem;
import modelos.Lote;
import modelos.estoque.Inventario;

import swing.CCPesquisaLote;

/**
 * Inventory entry (Ferramentas, Inventário): the count of a lot in a centre, in a package of a
 * capacity (none: bulk) and a unit, on a date, saved into the inventory counts (cc_inventarios).
 * The centre and date stay after each count, so a centre's counts are entered one after another.
 */
public class UIInventario extends CCInternalFrame {

    private final CCPesquisa ccPesquisaCentro = new CCPesquisa();
    private final CCPesquisaLote ccPesquisaLote = new CCPesquisaLote();
    private final CCPesquisa ccPesquisaEmbalagem = new CCPesquisa();
    private final CCTextNumerico ccTextNumericoCapacidade = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoQuantidade = new CCTextNumerico();
    private final CCPesquisa ccPesquisaUnidade = new CCPesquisa();
    private final CCDataField ccDataFieldData = new CCDataField();

    public UIInventario() {
        setTitle("Inventário");
        configurar();
        pack();
    }

    private void configurar() {
        ccPesquisaCentro.setName("Centro");
        // The number given to GeradorPesquisaCad picks which registration each lookup searches.
        // The unit lookup below uses the framework's generator of the same name, not the project's
        // controles.pesquisas one.
        ccPesquisaCentro.setModeloPesquisa(new GeradorPesquisaCad(10).getModeloPesquisa());
        ccPesquisaLote.setName("Lote");
        ccPesquisaEmbalagem.setName("Embalagem");
        ccPesquisaEmbalagem.setModeloPesquisa(new GeradorPesquisaCad(4).getModeloPesquisa());
        ccTextNumericoCapacidade.setName("Capacidade");
        // Capacity takes two decimals and quantity three. The bounds set next hold both between 0
        // and 999999.
        ccTextNumericoCapacidade.setMascaraEdicao("#########.##");
        ccTextNumericoCapacidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCapacidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setName("Quantidade");
        ccTextNumericoQuantidade.setMascaraEdicao("#########.###");
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccPesquisaUnidade.setName("Unidade");
        ccPesquisaUnidade.setModeloPesquisa(new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad(5).getModeloPesquisa());
        ccDataFieldData.setName("Data");
        // Set to today when the frame opens. limparDados never touches it, so it changes only when
        // the user edits it.
        ccDataFieldData.setDate(new Date());
        // Choosing a lot fills in its product's unit.
        ccPesquisaLote.adicionarAcao(evt -> {
            // Runs on each lot choice. A chosen lot replaces whatever unit was picked before,
            // while clearing the lot leaves the unit as it was.
            Lote lote = (Lote) ccPesquisaLote.getModelo();
            if (lote != null && lote.getProduto() != null) {
                ccPesquisaUnidade.setModelo(lote.getProduto().getUnidade());
            }
        });

        JPanel campos = new JPanel(new GridBagLayout());
        adicionar(campos, 0, "Centro", ccPesquisaCentro);
        adicionar(campos, 1, "Data", ccDataFieldData);
        adicionar(campos, 2, "Lote", ccPesquisaLote);
        adicionar(campos, 3, "Embalagem", ccPesquisaEmbalagem);
        adicionar(campos, 4, "Capacidade", ccTextNumericoCapacidade);
        adicionar(campos, 5, "Quantidade", ccTextNumericoQuantidade);
        adicionar(campos, 6, "Unidade", ccPesquisaUnidade);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(botao("Limpar", "BotaoLimpar", this::limparDados));
        botoes.add(botao("Gravar", "BotaoGravar", this::gravar));
        botoes.add(botao("Fechar", "BotaoFechar", this::fechar));
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
    }

    private static void adicionar(JPanel painel, int linha, String rotulo, Component campo) {
        // One constraints object serves both cells of the row. GridBagLayout copies the
        // constraints on each add, so changing gridx, anchor and fill after the label is added
        // does not move the label.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 6, 3, 6);
        c.gridy = linha;
        c.anchor = GridBagConstraints.EAST;
        // gridx is still RELATIVE here, which on an empty row puts the label in column 0,
        // right-aligned against its field.
        painel.add(new JLabel(rotulo), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        // Numeric and date fields keep a fixed width of 10 columns, while lookups stretch across
        // column 1. weightx gives that column the spare width.
        c.fill = campo instanceof CCTextNumerico || campo instanceof CCDataField ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        // The cast relies on CCTextNumerico and CCDataField being JTextField subclasses.
        if (campo instanceof CCTextNumerico || campo instanceof CCDataField) {
            ((javax.swing.JTextField) campo).setColumns(10);
        }
        painel.add(campo, c);
    }

    private static JButton botao(String texto, String nome, Runnable acao) {
        JButton botao = new JButton(texto);
        botao.setName(nome);
        botao.addActionListener(evt -> acao.run());
        return botao;
    }

    /**
     * Clears the count's fields; the centre and date stay.
     */
    private void limparDados() {
        // An id of 0 empties a lookup, and it is the same test gravar applies (getId() > 0) to
        // treat the lot as missing. Focus then returns to the lot, the first field a new count
        // needs.
        ccPesquisaLote.setId(0L);
        ccPesquisaEmbalagem.setId(0L);
        ccPesquisaUnidade.setId(0L);
        ccTextNumericoCapacidade.setText("");
        ccTextNumericoQuantidade.setText("");
        ccPesquisaLote.requestFocusInWindow();
    }

    /**
     * Saves the count (an empty quantity counts zero); the centre, date, lot and unit must be given.
     */
    private void gravar() {
        // The lot is read only when an id is set, so an empty lookup yields null and fails the
        // check below.
        Lote lote = ccPesquisaLote.getId() > 0 ? (Lote) ccPesquisaLote.getModelo() : null;
        if (ccPesquisaCentro.getModelo() == null || lote == null || ccPesquisaUnidade.getModelo() == null
            || ccDataFieldData.getDate() == null) {
            Avisos.exibirAviso(this, "Informe centro, data, lote e unidade.");
            return;
        }
        Inventario inventario = new Inventario();
        // Only the centre's id is stored, narrowed to int. Lot, package and unit are stored as
        // models.
        inventario.setCentro((int) ccPesquisaCentro.getModelo().getId());
        inventario.setData(ccDataFieldData.getDate());
        inventario.setLote(lote);
        inventario.setProduto(lote.getProduto());
        // Without a package the count is bulk: neither package nor capacity is set, so a capacity
        // typed on its own is dropped.
        if (ccPesquisaEmbalagem.getModelo() != null) {
            inventario.setEmbalagem((Embalagem) ccPesquisaEmbalagem.getModelo());
            inventario.setCapacidade(ccTextNumericoCapacidade.getDecimalValue());
        }
        inventario.setUnidade((UnidadeMedida) ccPesquisaUnidade.getModelo());
        inventario.setQuantidade(ccTextNumericoQuantidade.getDecimalValue());
        RegistroInventario registro = new RegistroInventario();
        // setDadosInsercao reports success as a boolean, and the reason for a failure is read from
        // the same registro.
        if (registro.setDadosInsercao(inventario)) {
            Avisos.exibirAviso(this, "Contagem gravada.");
            // The fields are cleared only after success. On failure, everything typed stays for
            // another try.
            limparDados();
        }
        else {
            Avisos.exibirAviso(this, "Não foi possível gravar a contagem.\n" + registro.getDescricaoErro());
        }
    }
}
