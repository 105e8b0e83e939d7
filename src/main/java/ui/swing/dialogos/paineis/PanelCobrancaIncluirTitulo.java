/*
 * Looks up títulos by the number typed and lists them in a seven-column table. Pressing Enter in
 * the number field and clicking Buscar both run buscar. It queries RegistroTituloAReceber, turns
 * each título into one row of strings and replaces the whole table content; the panel keeps no
 * other copy of the results.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A título looked up by its number (UICobrancaIncluirTitulo): the títulos of that number, of any
 * client, with their due date, value, open value and situation.
 */
@SuppressWarnings("serial")
public class PanelCobrancaIncluirTitulo extends JPanel
{
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();
    private final JButton jButtonBuscar = new JButton("Buscar");
    private final CCTabela ccTabelaTitulos = new CCTabela();

    public PanelCobrancaIncluirTitulo()
    {
        super(new BorderLayout(6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextFormatadoNumero.setName("Numero");
        ccTextFormatadoNumero.setInformarAlteracao(false);
        ccTextFormatadoNumero.setColumns(10);
        ccTextFormatadoNumero.addActionListener(e -> buscar());
        jButtonBuscar.setName("BotaoBuscar");
        jButtonBuscar.addActionListener(e -> buscar());
        ccTabelaTitulos.setName("Titulos");
        CCModeloTabela modelo = new CCModeloTabela();
        // These seven titles fix the column order that buscar must follow when it builds each row.
        modelo.setTitulos(new String[] {"Título", "Cliente", "Emissão", "Vencimento", "Valor", "Em aberto", "Situação"});
        ccTabelaTitulos.setModel(modelo);

        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
        busca.add(new JLabel("Número"));
        busca.add(ccTextFormatadoNumero);
        busca.add(jButtonBuscar);
        add(busca, BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(ccTabelaTitulos);
        rolagem.setPreferredSize(new Dimension(620, 180));
        add(rolagem, BorderLayout.CENTER);
    }

    private void buscar()
    {
        // The typed number is trimmed, so spaces around it do not change the lookup.
        TituloAReceber[] titulos = new RegistroTituloAReceber().getTitulos(ccTextFormatadoNumero.getText().trim());
        String[][] tabela = new String[titulos.length][];
        // One DataHora is reused for every row: setData overwrites it with each título's issue
        // date before that date is formatted.
        DataHora data = new DataHora();
        for (int i = 0; i < titulos.length; i++) {
            TituloAReceber titulo = titulos[i];
            data.setData(titulo.getEmissao());
            // Each row follows the titles. Número and parcela are joined by a slash, so número 123
            // and parcela 2 give 123/2. The client name is blank when the título has no terceiro.
            // Then come the formatted issue date, the título's own due-date text, the value and
            // the open value through the same numeric mask, and the situation as text.
            tabela[i] = new String[] {titulo.getNumero() + "/" + titulo.getParcela(),
                titulo.getTerceiro() == null ? "" : titulo.getTerceiro().getNome(), data.getDataFormatada(),
                titulo.getVencimentoDescricao(), FormatoNumerico.aplicar(titulo.getValor(), "######.##"),
                FormatoNumerico.aplicar(titulo.getValorEmAberto(), "######.##"), String.valueOf(titulo.getSituacao())};
        }
        ((CCModeloTabela) ccTabelaTitulos.getModel()).setConteudo(tabela);
    }
}
