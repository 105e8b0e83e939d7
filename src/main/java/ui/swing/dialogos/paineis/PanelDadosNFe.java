/*
 * Shows an issued NF-e read-only: a header row of four fixed text fields, and below it an items
 * table beside a narrower installments table. setNota first clears everything with limpar and then
 * fills the header from the note's info. It then builds one row per item and one per installment
 * and hands each array to its table model. Dates go through the private data helper, which falls
 * back to the raw text when it cannot read it as a date.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The data of an issued NF-e: issue date, nature, total and protocol, its items and installments.
 */
public class PanelDadosNFe extends JPanel
{
    /**
     * The four header fields are written only by limpar and setNota. Their column counts set their
     * preferred widths in the header row.
     */
    private final CCTextoFixo _emissao = new CCTextoFixo();
    private final CCTextoFixo _natureza = new CCTextoFixo();
    private final CCTextoFixo _total = new CCTextoFixo();
    private final CCTextoFixo _protocolo = new CCTextoFixo();
    private final CCTabela _tabelaItens = new CCTabela();
    private final CCTabela _tabelaParcelas = new CCTabela();
    /**
     * The models are kept in fields, so limpar and setNota can replace rows directly without
     * reading the models back from the tables.
     */
    private final CCModeloTabela _itens = new CCModeloTabela();
    private final CCModeloTabela _parcelas = new CCModeloTabela();

    public PanelDadosNFe()
    {
        initComponents();
    }

    private void initComponents()
    {
        _emissao.setName("Emissao");
        _emissao.setColumns(8);
        _natureza.setName("Natureza");
        _natureza.setColumns(20);
        _total.setName("Total");
        _total.setColumns(9);
        _protocolo.setName("Protocolo");
        _protocolo.setColumns(13);
        _itens.setTitulos(new String[] {"Código", "Descrição", "CFOP", "Un.", "Quantidade", "Unitário", "Total"});
        _tabelaItens.setModel(_itens);
        _tabelaItens.setName("Itens");
        _parcelas.setTitulos(new String[] {"Vencimento", "Valor"});
        _tabelaParcelas.setModel(_parcelas);
        _tabelaParcelas.setName("Parcelas");

        JPanel cabecalho = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cabecalho.add(new JLabel("Emissão"));
        cabecalho.add(_emissao);
        cabecalho.add(new JLabel("Natureza"));
        cabecalho.add(_natureza);
        cabecalho.add(new JLabel("Total"));
        cabecalho.add(_total);
        cabecalho.add(new JLabel("Protocolo"));
        cabecalho.add(_protocolo);

        JScrollPane rolagemItens = new JScrollPane(_tabelaItens);
        rolagemItens.setPreferredSize(new Dimension(460, 90));
        JScrollPane rolagemParcelas = new JScrollPane(_tabelaParcelas);
        rolagemParcelas.setPreferredSize(new Dimension(180, 90));
        // The items table takes the center and grows with the panel. The installments table stays
        // at its preferred width on the east side, six pixels apart.
        JPanel tabelas = new JPanel(new BorderLayout(6, 0));
        tabelas.add(rolagemItens, BorderLayout.CENTER);
        tabelas.add(rolagemParcelas, BorderLayout.EAST);

        setLayout(new BorderLayout());
        add(cabecalho, BorderLayout.NORTH);
        add(tabelas, BorderLayout.CENTER);
    }

    /**
     * Clears the fields and tables.
     */
    public void limpar()
    {
        _emissao.setText(" ");
        _natureza.setText(" ");
        _total.setText(" ");
        _protocolo.setText(" ");
        _itens.setConteudo((String[][]) null);
        _parcelas.setConteudo((String[][]) null);
    }

    /**
     * Shows the note's data.
     */
    public void setNota(NotaFiscalEEmitida nota)
    {
        // Clearing first matters for the protocol: a note without one would otherwise keep showing
        // the previous note's number.
        limpar();
        NotaFiscalEInfo info = nota.getNota().getInfo();
        _emissao.setText(data(info.getIdent().getEmissao()));
        _natureza.setText(info.getIdent().getNatureza());
        _total.setText(FormatoNumerico.aplicar(info.getTotal().getValorNota(), "######.##"));
        if (nota.getProtocolo() != null) {
            _protocolo.setText(nota.getProtocolo().getNumero());
        }
        // Item values are copied as the strings the note holds, with no reformatting; only the
        // dates and the total are formatted here.
        String[][] itens = new String[info.getNumeroItens()][];
        for (int i = 0; i < itens.length; i++) {
            itens[i] = new String[] {info.getItem(i).getCodigo(), info.getItem(i).getDescricao(), info.getItem(i).getCFOP(),
                info.getItem(i).getUnidade(), info.getItem(i).getQuantidade(), info.getItem(i).getValorUnitario(),
                info.getItem(i).getValor()};
        }
        _itens.setConteudo(itens);
        String[][] parcelas = new String[info.getNumeroParcelas()][];
        for (int i = 0; i < parcelas.length; i++) {
            String vencimento = info.getParcela(i).getVencimento();
            // An installment with no due date shows "A VISTA" instead of a date.
            parcelas[i] = new String[] {vencimento == null ? "A VISTA" : data(vencimento), info.getParcela(i).getValor()};
        }
        _parcelas.setConteudo(parcelas);
    }

    /**
     * A date of the NF-e (yyyy-MM-dd...) as dd/MM/yy; the text itself when it is no such date.
     */
    private static String data(String texto)
    {
        // A new DataHora is made on each call. When setDataNFe returns null, the original text is
        // shown instead of a formatted date.
        DataHora data = new DataHora();
        return data.setDataNFe(texto) == null ? texto : data.getDataFormatada();
    }
}
