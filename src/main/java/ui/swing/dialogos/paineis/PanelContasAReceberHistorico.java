/*
 * Fills a two-column table of date and description from the history entries of a receivable. The
 * constructor builds the table inside a scroll pane once, and each setTitulo call replaces all of
 * its rows.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The history lines of a receivable, date and text (UIContasAReceberHistorico).
 */
@SuppressWarnings("serial")
public class PanelContasAReceberHistorico extends JPanel
{
    private final CCTabela ccTabelaHistorico = new CCTabela();

    public PanelContasAReceberHistorico()
    {
        super(new BorderLayout());
        setBorder(new EmptyBorder(8, 8, 4, 8));
        ccTabelaHistorico.setName("Historico");
        CCModeloTabela modelo = new CCModeloTabela();
        modelo.setTitulos(new String[] {"Data", "Hist\u00f3rico"});
        ccTabelaHistorico.setModel(modelo);
        // The description column is kept at least 300 pixels wide, so it keeps that width in the
        // 450-pixel scroll pane.
        ccTabelaHistorico.getColumnModel().getColumn(1).setMinWidth(300);
        JScrollPane rolagem = new JScrollPane(ccTabelaHistorico);
        rolagem.setPreferredSize(new Dimension(450, 200));
        add(rolagem, BorderLayout.CENTER);
    }

    public void setTitulo(TituloAReceber titulo)
    {
        // Makes one row per history entry, in the entry's own order, so a receivable with no
        // entries gives an empty table. A single DataHora is reused for every row, and setData
        // resets it before each formatting.
        String[][] tabela = new String[titulo.getNumeroHistoricos()][2];
        DataHora data = new DataHora();
        for (int i = 0; i < titulo.getNumeroHistoricos(); i++) {
            data.setData(titulo.getHistorico(i).getData());
            tabela[i][0] = data.getDataFormatada();
            tabela[i][1] = titulo.getHistorico(i).getDescricao();
        }
        ((CCModeloTabela) ccTabelaHistorico.getModel()).setConteudo(tabela);
    }
}
