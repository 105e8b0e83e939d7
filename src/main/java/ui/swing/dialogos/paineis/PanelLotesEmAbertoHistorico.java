/*
 * Shows a lot's stock movements in a table beneath a label naming the lot. setLote runs one query
 * joining the movements to their storage centre, their unit and, where present, their packaging.
 * It turns each row into seven display strings in date order and replaces the table's whole
 * content. No state is kept besides the table model, and every call reads from the database again.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modelos.Lote;

/**
 * The stock movements of a lot (cc_estoquemovimentos), oldest first: date, entry or exit, the
 * document, the centre, the package and the quantity.
 */
public class PanelLotesEmAbertoHistorico extends JPanel {

    private final JLabel jLabelLote = new JLabel(" ");
    private final CCTabela ccTabelaMovimentos = new CCTabela();
    /**
     * Seven titles, one for each string setLote puts in a row; the titles and the row cells must
     * keep the same order.
     */
    private final CCModeloTabela _modeloMovimentos = new CCModeloTabela();

    public PanelLotesEmAbertoHistorico() {
        super(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        _modeloMovimentos.setTitulos(new String[] {"Data", "Tipo", "Documento", "Centro", "Embalagem", "Quantidade", "Unidade"});
        ccTabelaMovimentos.setName("Movimentos");
        ccTabelaMovimentos.setModel(_modeloMovimentos);
        JScrollPane rolagem = new JScrollPane(ccTabelaMovimentos);
        rolagem.setPreferredSize(new Dimension(640, 240));
        jLabelLote.setName("Lote");
        add(jLabelLote, BorderLayout.NORTH);
        add(rolagem, BorderLayout.CENTER);
    }

    /**
     * Shows the lot and reads its movements.
     */
    public void setLote(Lote lote) {
        // The lot must have a product, since getProduto() is used without a check.
        jLabelLote.setText("Lote " + lote.getCodigo() + "  " + lote.getProduto().getNome());
        // The centre and unit are inner joins, so a movement without either is not listed. The
        // packaging is a left join, so bulk movements stay in the result with a null name.
        // Ordering by id after date keeps movements on the same date in id order.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_estoquemovimentos_data, cc_estoquemovimentos_tipo,"
            + " cc_estoquemovimentos_documento, cc_estoquemovimentos_numero, cc_almoxarifados_nome, cc_embalagens_nome,"
            + " cc_estoquemovimentos_capacidade, cc_estoquemovimentos_quantidade, cc_unidadesmedida_sigla"
            + " from cc_estoquemovimentos"
            + " join cc_almoxarifados on cc_almoxarifados_id = cc_estoquemovimentos_almoxarifados_id"
            + " left join cc_embalagens on cc_embalagens_id = cc_estoquemovimentos_embalagens_id"
            + " join cc_unidadesmedida on cc_unidadesmedida_id = cc_estoquemovimentos_unidadesmedida_id"
            + " where cc_estoquemovimentos_lotes_id = ?"
            + " order by cc_estoquemovimentos_data, cc_estoquemovimentos_id", lote.getId());
        ArrayList<String[]> linhas = new ArrayList<String[]>();
        DataHora data = new DataHora();
        // A null result gives an empty table. Otherwise the loop starts at primeiro and advances
        // with proximo until either returns false.
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            data.setData((Date) tabela.getColuna("cc_estoquemovimentos_data"));
            Object numero = tabela.getColuna("cc_estoquemovimentos_numero");
            Object documento = tabela.getColuna("cc_estoquemovimentos_documento");
            Object embalagem = tabela.getColuna("cc_embalagens_nome");
            // Cells follow the title order set in the constructor.
            linhas.add(new String[] {
                data.getDataFormatada(),
                "S".equals(tabela.getColuna("cc_estoquemovimentos_tipo")) ? "Saída" : "Entrada",
                (documento == null ? "" : documento) + (numero == null ? "" : " " + numero),
                (String) tabela.getColuna("cc_almoxarifados_nome"),
                embalagem == null ? "Granel" : embalagem + " " + FormatoNumerico.aplicar(
                    (BigDecimal) tabela.getColuna("cc_estoquemovimentos_capacidade"), "######.###"),
                FormatoNumerico.aplicar((BigDecimal) tabela.getColuna("cc_estoquemovimentos_quantidade"), "######.###"),
                (String) tabela.getColuna("cc_unidadesmedida_sigla")
            });
        }
        // An empty list still sets an empty array, so rows from a lot shown before are cleared.
        _modeloMovimentos.setConteudo(linhas.toArray(new String[0][]));
    }
}
