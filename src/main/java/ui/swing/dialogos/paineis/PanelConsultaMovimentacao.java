/*
 * Lists stock movements for the product or lot picked in two searches, reloading the table each
 * time either search fires its action. Picking a product also narrows the lot search to that
 * product before the reload. exibirMovimentos then prefers the lot when one is chosen, builds a
 * one-parameter query filtered by lot id or product id, and turns each row into nine display
 * strings in the order of the column titles. The model _modelo is created once, and only its
 * content is replaced.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modelos.Lote;
import modelos.Produto;

import swing.CCPesquisaLote;
import swing.CCPesquisaProdutoMarca;

/**
 * The stock movements (cc_estoquemovimentos) of a product, or of one of its lots when a lot is
 * chosen, oldest first: date, entry or exit, document, centre, lot, package, capacity, quantity
 * and unit.
 */
public class PanelConsultaMovimentacao extends JPanel {

    private final CCPesquisaProdutoMarca ccPesquisaProdutoMarca = new CCPesquisaProdutoMarca();
    private final CCPesquisaLote ccPesquisaLote = new CCPesquisaLote();
    private final CCTabela ccTabelaMovimentos = new CCTabela();
    /**
     * Kept as a field, so exibirMovimentos can replace the content without casting the table's
     * model.
     */
    private final CCModeloTabela _modelo = new CCModeloTabela();

    public PanelConsultaMovimentacao() {
        super(new BorderLayout());
        configurar();
    }

    private void configurar() {
        ccPesquisaProdutoMarca.setName("Produto");
        ccPesquisaProdutoMarca.setInformarAlteracao(false);
        ccPesquisaLote.setName("Lote");
        ccPesquisaLote.setInformarAlteracao(false);
        _modelo.setTitulos(new String[] {
            "Data", "E/S", "Documento", "Centro", "Lote", "Embalagem", "Capacidade", "Quantidade", "Un"
        });
        ccTabelaMovimentos.setName("Movimentos");
        ccTabelaMovimentos.setModel(_modelo);
        // A product shows all its movements and limits the lot search to its lots; a lot shows
        // only its own.
        ccPesquisaProdutoMarca.adicionarAcao(evt -> {
            ccPesquisaLote.setProduto(ccPesquisaProdutoMarca.getModelo());
            exibirMovimentos();
        });
        ccPesquisaLote.adicionarAcao(evt -> exibirMovimentos());

        JPanel campos = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The labels go in column 0, anchored east. The searches go in column 1 and take all extra
        // width through weightx 1 and horizontal fill.
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.EAST;
        campos.add(new JLabel("Produto"), c);
        c.gridy = 1;
        campos.add(new JLabel("Lote"), c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        campos.add(ccPesquisaProdutoMarca, c);
        c.gridy = 1;
        campos.add(ccPesquisaLote, c);
        JScrollPane rolagem = new JScrollPane(ccTabelaMovimentos);
        rolagem.setPreferredSize(new Dimension(760, 300));
        add(campos, BorderLayout.NORTH);
        add(rolagem, BorderLayout.CENTER);
    }

    /**
     * Reads the movements of the chosen lot, else of the chosen product; none when neither is
     * chosen.
     */
    private void exibirMovimentos() {
        // A lot counts only when its search holds a positive id. The product also needs a non-null
        // model and a positive id, otherwise the code falls through to clearing the table.
        Lote lote = ccPesquisaLote.getId() > 0 ? (Lote) ccPesquisaLote.getModelo() : null;
        Produto produto = ccPesquisaProdutoMarca.getModelo();
        String condicao;
        Object chave;
        if (lote != null) {
            condicao = "cc_estoquemovimentos_lotes_id = ?";
            chave = lote.getId();
        }
        else if (produto != null && ccPesquisaProdutoMarca.getId() > 0) {
            condicao = "cc_estoquemovimentos_produtos_id = ?";
            chave = produto.getId();
        }
        else {
            // With neither a lot nor a product chosen, the table is emptied and no query runs.
            _modelo.setConteudo((String[][]) null);
            return;
        }
        // Warehouse and unit use inner joins, so a movement without either is left out. Lot and
        // package use left joins, so movements without them still appear with those columns null.
        // Ordering by id after date keeps movements of the same date in id order.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_estoquemovimentos_data, cc_estoquemovimentos_tipo,"
            + " cc_estoquemovimentos_documento, cc_estoquemovimentos_numero, cc_almoxarifados_nome,"
            + " cc_lotes_numero, cc_lotes_ano, cc_embalagens_nome, cc_estoquemovimentos_capacidade,"
            + " cc_estoquemovimentos_quantidade, cc_unidadesmedida_sigla"
            + " from cc_estoquemovimentos"
            + " join cc_almoxarifados on cc_almoxarifados_id = cc_estoquemovimentos_almoxarifados_id"
            + " join cc_unidadesmedida on cc_unidadesmedida_id = cc_estoquemovimentos_unidadesmedida_id"
            + " left join cc_lotes on cc_lotes_id = cc_estoquemovimentos_lotes_id"
            + " left join cc_embalagens on cc_embalagens_id = cc_estoquemovimentos_embalagens_id"
            + " where " + condicao
            + " order by cc_estoquemovimentos_data, cc_estoquemovimentos_id", chave);
        ArrayList<String[]> linhas = new ArrayList<String[]>();
        SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
        // A null table or an empty result skips the loop; ha advances through proximo until it
        // returns false.
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            Object numero = tabela.getColuna("cc_estoquemovimentos_numero");
            Object loteNumero = tabela.getColuna("cc_lotes_numero");
            Object embalagem = tabela.getColuna("cc_embalagens_nome");
            linhas.add(new String[] {
                formatoData.format((Date) tabela.getColuna("cc_estoquemovimentos_data")),
                "S".equals(tabela.getColuna("cc_estoquemovimentos_tipo")) ? "Saída" : "Entrada",
                texto(tabela.getColuna("cc_estoquemovimentos_documento")) + (numero == null ? "" : " " + numero),
                texto(tabela.getColuna("cc_almoxarifados_nome")),
                loteNumero == null ? "" : LerCampo.getLong(loteNumero) + "/" + tabela.getColuna("cc_lotes_ano"),
                texto(embalagem),
                embalagem == null ? "" : FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_estoquemovimentos_capacidade"), "######.###"),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_estoquemovimentos_quantidade"), "########.###"),
                texto(tabela.getColuna("cc_unidadesmedida_sigla"))
            });
        }
        // No rows sets null content, the same as the clearing branch above.
        _modelo.setConteudo(linhas.isEmpty() ? null : linhas.toArray(new String[0][]));
    }

    /**
     * Null becomes empty text; anything else uses its toString.
     */
    private static String texto(Object valor) {
        return valor == null ? "" : valor.toString();
    }
}
