/*
 * Edits a product's numeric ranges (density minimum, maximum and average; concentration minimum
 * and maximum) and a list of particular characteristics. Each numeric setter formats a BigDecimal
 * with the three-decimal mask. The characteristics live in _lista and are shown in a two-column
 * PanelTabelaFilhos whose add, edit and delete actions open a UICaracteristicaParticularProduto
 * dialog or remove rows. alterarCaracteristicaParticular takes a characteristic with its position,
 * appends it on -1 or replaces it at that index, and then redraws the table from _lista.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.CaracteristicaParticularProduto;

import ui.swing.dialogos.UICaracteristicaParticularProduto;

/**
 * Panel que possibilitará a alteração das características particulares do produto
 */
public class PanelCadProdutoCaracteristicas extends javax.swing.JPanel
{
    /**
     * MASCARA_PRECISAO (three decimals) is both the edit mask and the mask of loaded values, so a
     * value typed with three decimals shows, and is saved again, with three.
     */
    private String MASCARA;
    private String MASCARA_PRECISAO;
    /**
     * Working list of characteristics. atualizarTabela rebuilds the table rows from it in the same
     * order, so a table row index is also a list index, which alterar and excluir both rely on.
     */
    private ArrayList<CaracteristicaParticularProduto> _lista;
    /**
     * Frame passed to every dialog this panel opens.
     */
    private CCInternalFrame _origem;

    /**
     * The masks are assigned before configurar reads MASCARA_PRECISAO. initComponents runs before
     * configurar, which calls methods on the fields it creates. _lista exists only after
     * configurar, so no list method may run before the constructor finishes.
     */
    public PanelCadProdutoCaracteristicas(CCInternalFrame origem)
    {
        MASCARA = "######.##";
        MASCARA_PRECISAO = "######.###";
        _origem = origem;
        initComponents();
        configurar();
    }

    private void initComponents()
    {
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        ccTextNumericoDensidadeMinima = new CCTextNumerico();
        ccTextNumericoConcentracaoMinima = new CCTextNumerico();
        jLabel9 = new JLabel();
        ccTextNumericoDensidadeMaxima = new CCTextNumerico();
        jLabel1 = new JLabel();
        ccTextNumericoConcentracaoMaxima = new CCTextNumerico();
        panelTabelaFilhosCaracteristicas = new PanelTabelaFilhos();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        ccTextNumericoDensidadeMedia = new CCTextNumerico();

        jLabel8.setText("Densidade mínimo");

        jLabel10.setText("Concentração mínimo");

        // Each numeric field gets a distinct name through setName. The initial text set here is
        // replaced whenever the matching setter below is called.
        ccTextNumericoDensidadeMinima.setText("cCTextNumerico2");
        ccTextNumericoDensidadeMinima.setName("DensidadeMinima");

        ccTextNumericoConcentracaoMinima.setText("cCTextNumerico4");
        ccTextNumericoConcentracaoMinima.setName("ConcentracaoMinima");

        jLabel9.setText("máximo");

        ccTextNumericoDensidadeMaxima.setText("cCTextNumerico3");
        ccTextNumericoDensidadeMaxima.setName("DensidadeMaxima");

        jLabel1.setText("máximo");

        ccTextNumericoConcentracaoMaxima.setText("cCTextNumerico1");
        ccTextNumericoConcentracaoMaxima.setName("ConcentracaoMaxima");

        jLabel2.setText("%");

        jLabel3.setText("Densidade média");

        ccTextNumericoDensidadeMedia.setText("cCTextNumerico1");
        ccTextNumericoDensidadeMedia.setName("DensidadeMedia");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a right-aligned column of the three left labels, then the average and
        // minimum fields (minimum preferred at 87), then the "máximo" label with its maximum field
        // (density maximum fixed at 90). The "%" label follows the concentration row, and the
        // characteristics table sits beneath at its preferred size.
        layout
            .setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(
                                    layout
                                        .createSequentialGroup()
                                        .addGroup(
                                            layout
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel10)
                                                .addComponent(jLabel8)
                                                .addComponent(jLabel3))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                            layout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(ccTextNumericoDensidadeMedia,
                                                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(ccTextNumericoConcentracaoMinima,
                                                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(ccTextNumericoDensidadeMinima,
                                                    GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                            layout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(
                                                    layout
                                                        .createSequentialGroup()
                                                        .addComponent(jLabel9)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(ccTextNumericoDensidadeMaxima,
                                                            GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                    layout
                                                        .createSequentialGroup()
                                                        .addComponent(jLabel1)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(ccTextNumericoConcentracaoMaxima,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                            Short.MAX_VALUE)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2))
                                .addComponent(panelTabelaFilhosCaracteristicas, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertical layout, top to bottom: the average row, the density minimum and maximum row,
        // the concentration row ending in "%", then the table. Each row is baseline-aligned, and
        // the bottom gap absorbs extra height.
        layout
            .setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(ccTextNumericoDensidadeMedia, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel8)
                                .addComponent(ccTextNumericoDensidadeMinima, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9)
                                .addComponent(ccTextNumericoDensidadeMaxima, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel10)
                                .addComponent(ccTextNumericoConcentracaoMinima, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)
                                .addComponent(ccTextNumericoConcentracaoMaxima, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(panelTabelaFilhosCaracteristicas, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * A null value clears the field. Otherwise the BigDecimal's toString text is passed through
     * FormatoNumerico.aplicar with MASCARA_PRECISAO, the same mask configurar sets for editing, so
     * loaded and typed values share one format.
     */
    public void setDensidadeMinima(BigDecimal densidade)
    {
        if (densidade != null)
            ccTextNumericoDensidadeMinima.setText(FormatoNumerico.aplicar(densidade.toString(), MASCARA_PRECISAO));
        else
            ccTextNumericoDensidadeMinima.setText(null);
    }

    /**
     * Same null handling and formatting as setDensidadeMinima, for the maximum density field.
     */
    public void setDensidadeMaxima(BigDecimal densidade)
    {
        if (densidade != null)
            ccTextNumericoDensidadeMaxima.setText(FormatoNumerico.aplicar(densidade.toString(), MASCARA_PRECISAO));
        else
            ccTextNumericoDensidadeMaxima.setText(null);
    }

    /**
     * Same null handling and formatting as setDensidadeMinima, for the average density field.
     */
    public void setDensidadeMedia(BigDecimal densidade)
    {
        if (densidade != null)
            ccTextNumericoDensidadeMedia.setText(FormatoNumerico.aplicar(densidade.toString(), MASCARA_PRECISAO));
        else
            ccTextNumericoDensidadeMedia.setText(null);
    }

    /**
     * Same null handling and formatting as setDensidadeMinima, for the minimum concentration
     * field.
     */
    public void setConcentracaoMinima(BigDecimal concentracao)
    {
        if (concentracao != null)
            ccTextNumericoConcentracaoMinima.setText(FormatoNumerico.aplicar(concentracao.toString(), MASCARA_PRECISAO));
        else
            ccTextNumericoConcentracaoMinima.setText(null);
    }

    /**
     * Same null handling and formatting as setDensidadeMinima, for the maximum concentration
     * field.
     */
    public void setConcentracaoMaxima(BigDecimal concentracao)
    {
        if (concentracao != null)
            ccTextNumericoConcentracaoMaxima.setText(FormatoNumerico.aplicar(concentracao.toString(), MASCARA_PRECISAO));
        else
            ccTextNumericoConcentracaoMaxima.setText(null);
    }

    /**
     * Copies _lista into a new array in list order. An empty list yields null rather than a
     * zero-length array, so callers must check for null. The array holds the same objects as the
     * list, not copies.
     */
    public CaracteristicaParticularProduto[] getCaracteristicasParticulares()
    {
        CaracteristicaParticularProduto[] caracs = null;
        if (_lista.size() > 0)
        {
            caracs = new CaracteristicaParticularProduto[_lista.size()];
            for (int i = 0; i < _lista.size(); i++)
                caracs[i] = _lista.get(i);
        }
        return caracs;
    }

    /**
     * Replaces the whole list; a null array leaves it empty. The table's setInformarAlteracao flag
     * is off only for this redraw, so filling from stored data runs apart from redraws after add,
     * edit or delete, which keep the flag on.
     */
    public void setCaracteristicasParticulares(CaracteristicaParticularProduto caracs[])
    {
        _lista.clear();
        if (caracs != null)
        {
            for (int i = 0; i < caracs.length; i++)
                _lista.add(caracs[i]);
        }
        panelTabelaFilhosCaracteristicas.setInformarAlteracao(false);
        atualizarTabela();
        panelTabelaFilhosCaracteristicas.setInformarAlteracao(true);
    }

    /**
     * Every numeric field gets the same bounds, 0 to 999999999, and the three-decimal edit mask.
     */
    private void configurar()
    {
        final BigDecimal MAIOR_VALOR = new BigDecimal(999999999);
        final BigDecimal MENOR_VALOR = new BigDecimal(0);
        ccTextNumericoDensidadeMinima.setMenorValor(MENOR_VALOR);
        ccTextNumericoDensidadeMinima.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoDensidadeMinima.setMascaraEdicao(MASCARA_PRECISAO);
        ccTextNumericoDensidadeMaxima.setMenorValor(MENOR_VALOR);
        ccTextNumericoDensidadeMaxima.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoDensidadeMaxima.setMascaraEdicao(MASCARA_PRECISAO);
        ccTextNumericoDensidadeMedia.setMenorValor(MENOR_VALOR);
        ccTextNumericoDensidadeMedia.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoDensidadeMedia.setMascaraEdicao(MASCARA_PRECISAO);
        ccTextNumericoConcentracaoMinima.setMenorValor(MENOR_VALOR);
        ccTextNumericoConcentracaoMinima.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoConcentracaoMinima.setMascaraEdicao(MASCARA_PRECISAO);
        ccTextNumericoConcentracaoMaxima.setMenorValor(MENOR_VALOR);
        ccTextNumericoConcentracaoMaxima.setMaiorValor(MAIOR_VALOR);
        ccTextNumericoConcentracaoMaxima.setMascaraEdicao(MASCARA_PRECISAO);
        // Two titles and two widths, 240 each, matching the two columns that atualizarTabela fills
        // per row.
        panelTabelaFilhosCaracteristicas.setTitulosTabela(new String[] { "Caracter\u00edstica", "Padr\u00e3o" });
        panelTabelaFilhosCaracteristicas.setLargurasTabela(new int[] { 240, 240 });
        // The list is created here rather than at declaration, which is why configurar must run
        // before any list method.
        _lista = new ArrayList<CaracteristicaParticularProduto>();
        // The table's three buttons delegate to adicionar, alterar and excluir.
        panelTabelaFilhosCaracteristicas.setAcaoAdicionar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                adicionar();
            }

        });
        panelTabelaFilhosCaracteristicas.setAcaoEditar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                alterar();
            }

        });
        panelTabelaFilhosCaracteristicas.setAcaoEliminar(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                excluir();
            }
        });
    }

    /**
     * A pos of -1 appends, for example to a list of 2, making it 3 entries. Any other pos replaces
     * in place and must lie in 0 to size-1, or ArrayList.set throws IndexOutOfBoundsException. The
     * redraw leaves the table's notification flag as it is.
     */
    public void alterarCaracteristicaParticular(int pos, CaracteristicaParticularProduto carac)
    {
        if (pos == -1)
        {
            _lista.add(carac);
        } else
        {
            _lista.set(pos, carac);
        }
        atualizarTabela();
    }

    /**
     * Opens the dialog with no characteristic or position set. The list changes only if
     * alterarCaracteristicaParticular is later called.
     */
    private void adicionar()
    {
        UICaracteristicaParticularProduto uiCaracteristica = new UICaracteristicaParticularProduto(_origem);
        GerenciadorAcoesDesktop.exibirDialogo(uiCaracteristica);
    }

    /**
     * Relies on a row being selected, because the selected row index goes straight into
     * _lista.get. The dialog receives both that index and the current item.
     */
    private void alterar()
    {
        int indice = panelTabelaFilhosCaracteristicas.getLinhaSelecionada();
        UICaracteristicaParticularProduto uiCaracteristica = new UICaracteristicaParticularProduto(_origem);
        uiCaracteristica.setCaracteristicaParticular(indice, _lista.get(indice));
        GerenciadorAcoesDesktop.exibirDialogo(uiCaracteristica);
    }

    private void excluir()
    {
        // Cloning keeps the sort from reordering the table's own selection array.
        int indices[] = panelTabelaFilhosCaracteristicas.getIntervaloSelecionado().clone();
        // remove do maior para o menor índice para não deslocar os seguintes
        Arrays.sort(indices);
        // For example, selection {3, 1} sorts to {1, 3}. Index 3 is removed first, then 1.
        // Removing 1 first would shift the old index 3 to 2.
        for (int i = indices.length - 1; i >= 0; i--)
            _lista.remove(indices[i]);

        atualizarTabela();
    }

    /**
     * Clears the table first, so an empty or null list leaves it blank. Otherwise it builds a
     * size-by-2 array of name and padrão. A row whose characteristic is null keeps two null cells
     * instead of being skipped, so row indexes stay aligned with _lista.
     */
    private void atualizarTabela()
    {
        panelTabelaFilhosCaracteristicas.setConteudo((String[][]) null);
        if (_lista != null && _lista.size() > 0)
        {
            String colunas[][] = new String[_lista.size()][2];
            for (int i = 0; i < _lista.size(); i++)
            {
                if (_lista.get(i).getCaracteristica() != null)
                {
                    colunas[i][0] = _lista.get(i).getCaracteristica().getNome();
                    colunas[i][1] = _lista.get(i).getPadrao();
                }
            }

            panelTabelaFilhosCaracteristicas.setConteudo(colunas);
        }
    }

    private CCTextNumerico ccTextNumericoConcentracaoMaxima;
    private CCTextNumerico ccTextNumericoConcentracaoMinima;
    private CCTextNumerico ccTextNumericoDensidadeMaxima;
    private CCTextNumerico ccTextNumericoDensidadeMedia;
    private CCTextNumerico ccTextNumericoDensidadeMinima;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private PanelTabelaFilhos panelTabelaFilhosCaracteristicas;
}
