/*
 * Maps a received invoice to and from three fields: a supplier search, a numeric invoice number
 * and a short series text. setNota writes an invoice's supplier, number and series into the
 * fields. getNota reads them back, queries cc_notasfiscaisrecebidas for the matching id and loads
 * the full record through RegistroNotaFiscalRecebida. The constructor builds the widgets before
 * configurar runs, because configurar sets masks, limits and the search model on the widgets that
 * initComponents creates.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.estoque.RegistroNotaFiscalRecebida;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Locates a received invoice by its supplier (the framework's search 12), number and series.
 */
@SuppressWarnings("serial")
public class PanelConhecimentoNota extends JPanel
{
    private CCPesquisa ccPesquisaFornecedor;
    private CCTextNumerico ccTextNumericoNumero;
    private CCTextFormatado ccTextFormatadoSerie;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    public PanelConhecimentoNota()
    {
        initComponents();
        configurar();
    }

    private void initComponents()
    {
        jLabel1 = new JLabel();
        ccPesquisaFornecedor = new CCPesquisa();
        jLabel2 = new JLabel();
        ccTextNumericoNumero = new CCTextNumerico();
        jLabel3 = new JLabel();
        ccTextFormatadoSerie = new CCTextFormatado();

        jLabel1.setText("Fornecedor");
        ccPesquisaFornecedor.setName("Fornecedor");

        jLabel2.setText("Número");
        ccTextNumericoNumero.setName("Numero");

        jLabel3.setText("Série");
        ccTextFormatadoSerie.setName("Serie");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels sit in a right-aligned column. The number field is fixed at 90 wide and the
        // series field at 40, with the Série label between them on the same row, and the trailing
        // container gap absorbs any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoSerie, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(ccPesquisaFornecedor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ccTextNumericoNumero, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextFormatadoSerie, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
    }

    /**
     * The received invoice of the supplier, number and series given (an empty series counts as
     * none), with its items; null when there is none.
     */
    public NotaFiscalRecebida getNota()
    {
        NotaFiscalRecebida nota = null;
        // The number is read as a decimal and sent as its long value, so any fraction is dropped
        // before the comparison.
        BigDecimal numero = ccTextNumericoNumero.getDecimalValue();
        // The stored series is trimmed, and null becomes empty, before it is compared with the
        // trimmed field text. So a stored null or blank series matches an empty field, and a
        // stored ' A ' matches a typed 'A'.
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisrecebidas_id from cc_notasfiscaisrecebidas"
            + " where cc_notasfiscaisrecebidas_terceiros_id = ? and cc_notasfiscaisrecebidas_numero = ?"
            + " and ifnull(trim(cc_notasfiscaisrecebidas_serie), '') = ?", ccPesquisaFornecedor.getId(),
            numero.longValue(), ccTextFormatadoSerie.getText().trim());
        // Only the first returned row is used; a null table or an empty result leaves the result
        // null.
        if (tabela != null && tabela.primeiro()) {
            // This query yields only the id; a second call with that id loads the rest of the
            // invoice.
            nota = new RegistroNotaFiscalRecebida().getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_id")));
        }
        return nota;
    }

    /**
     * Shows the invoice's supplier, number and series.
     */
    public void setNota(NotaFiscalRecebida nota)
    {
        // A missing supplier becomes id 0 and a missing series becomes empty text. The series is
        // trimmed, so it is written in the same form that getNota's query compares.
        ccPesquisaFornecedor.setId(nota.getTerceiro() == null ? 0 : nota.getTerceiro().getId());
        ccTextNumericoNumero.setText(String.valueOf(nota.getNumero()));
        ccTextFormatadoSerie.setText(nota.getSerie() == null ? "" : nota.getSerie().trim());
    }

    private void configurar()
    {
        final String MASCARA_NUMERO = "######";

        ccTextNumericoNumero.setMascaraEdicao(MASCARA_NUMERO);
        // The number is accepted from 0 to 999999, in line with the six-place mask above; the
        // series field is sized to 3.
        ccTextNumericoNumero.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoNumero.setMaiorValor(new BigDecimal(999999));
        ccTextFormatadoSerie.setTamanho(3);
        ccPesquisaFornecedor.setModeloPesquisa(new GeradorPesquisaCad(12).getModeloPesquisa());
    }
}
