/*
 * Shows a bank lookup, a sending date and a batch number in one row. setDados fills all three at
 * once, and each getter reads one back; the batch number comes back as null when its field is
 * blank.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.financeiro.Banco;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters of the remittance report: the bank, the day the batch was sent and its number.
 */
@SuppressWarnings("serial")
public class PanelImpressaoRemessaBancaria extends JPanel {

    private final CCPesquisa ccPesquisaBanco = new CCPesquisa();
    private final CCDataField ccDataFieldEmissao = new CCDataField();
    private final CCTextNumerico ccTextNumericoLote = new CCTextNumerico();

    public PanelImpressaoRemessaBancaria() {
        super(new FlowLayout(FlowLayout.LEFT));
        ccPesquisaBanco.setName("Banco");
        // The bank search model comes from a GeradorPesquisaCad built with 24, passed to its
        // constructor.
        ccPesquisaBanco.setModeloPesquisa(new GeradorPesquisaCad(24).getModeloPesquisa());
        ccPesquisaBanco.setInformarAlteracao(false);
        ccDataFieldEmissao.setName("Emissao");
        ccDataFieldEmissao.setColumns(8);
        ccTextNumericoLote.setName("Lote");
        ccTextNumericoLote.setMascaraEdicao("###");
        ccTextNumericoLote.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoLote.setColumns(4);
        ccTextNumericoLote.setInformarAlteracao(false);
        add(new JLabel("Banco"));
        add(ccPesquisaBanco);
        add(new JLabel("Emissão"));
        add(ccDataFieldEmissao);
        add(new JLabel("Lote"));
        add(ccTextNumericoLote);
    }

    /**
     * Shows the batch just sent.
     */
    public void setDados(Banco banco, Date data, int lote) {
        // All three fields are set in one call, so the panel always shows a bank, date and batch
        // that belong together.
        ccPesquisaBanco.setModelo(banco);
        ccDataFieldEmissao.setDate(data);
        ccTextNumericoLote.setValue(lote);
    }

    /**
     * The bank chosen; null when none is.
     */
    public Banco getBanco() {
        return (Banco) ccPesquisaBanco.getModelo();
    }

    public Date getEmissao() {
        return ccDataFieldEmissao.getDate();
    }

    /**
     * The batch's number; null when none is typed.
     */
    public Integer getLote() {
        // Blank or whitespace-only text gives null; otherwise the decimal value is truncated to an
        // int, so the text "12" gives 12.
        return ccTextNumericoLote.getText().trim().isEmpty() ? null : ccTextNumericoLote.getDecimalValue().intValue();
    }
}
