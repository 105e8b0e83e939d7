/*
 * Shows one brand's entry in a sales price list: its cost, cost with ST and margin in numeric
 * fields, and its packagings in a child table with add, edit and remove actions. The constructor
 * builds the widgets, then sets field limits and table columns. setModelo fills the fields and
 * keeps the price list and brand entry, which coletarDados, atualizarEmbalagens and the table
 * actions all use, so it must be called before any of them. coletarDados writes the three fields
 * back into the kept brand entry. Removing relists the table at once, while adding and editing
 * only open a dialog and leave the refresh to atualizarEmbalagens.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.CCPanel;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.Formatos;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;
import modelos.faturamento.PrecoVendaMarcaEmbalagem;

import ui.swing.dialogos.UIListaPrecosEditarEmbalagem;

/**
 * Painel de edição dos preços de venda de uma marca
 */
public class PanelListaPrecosEditarMarca extends CCPanel {

    /* Campos de referência */
    private PrecoVendaMarca _precoMarca;
    /**
     * Price list handed to every packaging dialog; setModelo also reads its average-price flag to
     * lock the cost field.
     */
    private PrecoVenda _precoVenda;

    /**
     * initComponents must run before configurar, because configurar sets limits on fields that
     * initComponents creates; reversing them would dereference null fields.
     */
    public PanelListaPrecosEditarMarca(CCInternalFrame origem) {
        super(origem);
        initComponents();
        configurar();
    }

    /**
     * Each numeric field is written only when the model value is non-null, so a null value leaves
     * whatever the field already showed. A null modelo throws before either reference field
     * changes.
     */
    public void setModelo(PrecoVenda preco, PrecoVendaMarca modelo) {

        /* Define a marca */
        String nome = "Padrão";
        // A brand entry without a brand is shown under the default label "Padrão".
        if (modelo.getMarca() != null) {
            nome = modelo.getMarca().getDescricao();
        }
        ccTextoFixoMarca.setText(nome.toString());

        /* Define o custo */
        if (modelo.getPrecoCusto() != null) {
            ccTextNumericoCusto.setValue(modelo.getPrecoCusto());
        }

        /* Define o custo com ST */
        if (modelo.getPrecoCustoST()!= null) {
            ccTextNumericoCustoST.setValue(modelo.getPrecoCustoST());
        }

        /* Define a margem */
        if (modelo.getMargem() != null) {
            // The cost field is locked whenever the price list uses the average price, but
            // coletarDados still copies its displayed value back.
            ccTextNumericoMargem.setValue(modelo.getMargem());
        }

        /* Bloqueia a edição do preço de custo se selecionado utilizar o preço médio */
        ccTextNumericoCusto.setEnabled(!preco.isUtilizarMedio());

        /* Exibe as embalagens da listas */
        listarEmbalagens(modelo);

        // Kept after display; coletarDados, atualizarEmbalagens and the add, edit and remove
        // actions all read these two references.
        _precoVenda = preco;
        _precoMarca = modelo;
    }

    /**
     * Overwrites all three values on the brand entry kept by setModelo, including the cost while
     * it is locked. Called before setModelo, _precoMarca is null and this throws.
     */
    public void coletarDados() {
        _precoMarca.setPrecoCusto(ccTextNumericoCusto.getDecimalValue());
        _precoMarca.setPrecoCustoST(ccTextNumericoCustoST.getDecimalValue());
        _precoMarca.setMargem(ccTextNumericoMargem.getDecimalValue());
    }

    /**
     * Rebuilds the table from the brand's current packagings, so that changes made through the
     * packaging dialogs become visible.
     */
    public void atualizarEmbalagens() {
        listarEmbalagens(_precoMarca);
    }

    /**
     * Each numeric field accepts values from zero up to Formatos.MAIOR_VALOR and shares the
     * "######.##" edit mask.
     */
    private void configurar() {
        /* Campos numéricos */
        int[] larguras = new int[]{180, 180, 20, 20};
        ccTextNumericoCusto.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCusto.setMaiorValor(Formatos.MAIOR_VALOR);
        ccTextNumericoCusto.setMascaraEdicao("######.##");
        ccTextNumericoCusto.setInformarAlteracao(false);

        /* Campos numéricos */
        ccTextNumericoCustoST.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCustoST.setMaiorValor(Formatos.MAIOR_VALOR);
        ccTextNumericoCustoST.setMascaraEdicao("######.##");
        ccTextNumericoCustoST.setInformarAlteracao(false);

        ccTextNumericoMargem.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoMargem.setMaiorValor(Formatos.MAIOR_VALOR);
        ccTextNumericoMargem.setMascaraEdicao("######.##");
        ccTextNumericoMargem.setInformarAlteracao(false);

        /* Configura a lista de embalagens */
        configurarLista();
    }

    /**
     * Builds one four-column row per packaging, in list order: name, capacity, margin and cost.
     * For two packagings where only the second has a margin, the result is a 2x4 array with cell
     * [0][2] null. When the brand has no packagings the table content is null rather than an empty
     * array.
     */
    private void listarEmbalagens(PrecoVendaMarca modelo) {
        /* Carrega a tabela de itens */
        String[][] tabela = null;
        if (modelo.getNumeroEmbalagens() > 0) {
            tabela = new String[modelo.getNumeroEmbalagens()][4];
            for (int i = 0; i < modelo.getNumeroEmbalagens(); i++) {
                // Name and capacity are filled only when the packaging item has a packaging;
                // otherwise both cells stay null.
                if (modelo.getEmbalagem(i).getEmbalagem() != null) {
                    tabela[i][0] = String.valueOf(modelo.getEmbalagem(i).getEmbalagem().getNome());
                    // Capacity is turned into text with toString before formatting, unlike margin
                    // and cost, which are passed as they are.
                    tabela[i][1] = FormatoNumerico.aplicar(modelo.getEmbalagem(i).getCapacidade().toString(), "######.##");
                }
                if (modelo.getEmbalagem(i).getMargem() != null) {
                    // Margin uses the narrower "###.##" pattern; capacity and cost use
                    // "######.##".
                    tabela[i][2] = FormatoNumerico.aplicar(modelo.getEmbalagem(i).getMargem(), "###.##");
                }

                if (modelo.getEmbalagem(i).getPrecoCusto() != null) {
                    tabela[i][3] = FormatoNumerico.aplicar(modelo.getEmbalagem(i).getPrecoCusto(), "######.##");
                }

            }
        }
        // Row i always holds packaging i, which lets alterarEmbalagem and excluirEmbalagem use
        // table rows directly as list indices.
        panelTabelaFilhosEmbalagens.setConteudo(tabela);
    }

    /**
     * Titles and widths must stay in the column order that listarEmbalagens fills (0 name, 1
     * capacity, 2 margin, 3 cost).
     */
    private void configurarLista() {
        /* Custo e Margem para o mesmo item */
        panelTabelaFilhosEmbalagens.setTitulosTabela(new String[]{"Embalagem", "Capacidade", "Margem", "Preço de Custo"});
        panelTabelaFilhosEmbalagens.setLargurasTabela(new int[]{180, 90, 20, 20});
        panelTabelaFilhosEmbalagens.setAcaoAdicionar(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                adicionarEmbalagem();
            }
        });
        panelTabelaFilhosEmbalagens.setAcaoEditar(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                alterarEmbalagem();
            }
        });
        panelTabelaFilhosEmbalagens.setAcaoEliminar(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                excluirEmbalagem();
            }
        });
        panelTabelaFilhosEmbalagens.setInformarAlteracao(false);
    }

    /**
     * Opens the packaging dialog on a new, empty packaging item together with the price list; the
     * table is not relisted here.
     */
    private void adicionarEmbalagem() {

        /* Localiza o diálogo apropriado */
        UIListaPrecosEditarEmbalagem uiItem = new UIListaPrecosEditarEmbalagem(getOrigem());
        uiItem.setModelo(_precoVenda, new PrecoVendaMarcaEmbalagem());

        /* Exibe o diálogo */
        GerenciadorAcoesDesktop.exibirDialogo(uiItem);
    }

    /**
     * The dialog gets the packaging object stored in the brand entry itself, found by the selected
     * row, which matches its list index.
     */
    private void alterarEmbalagem() {

        int indice = panelTabelaFilhosEmbalagens.getLinhaSelecionada();

        /* Localiza o diálogo apropriado */
        UIListaPrecosEditarEmbalagem uiItem = new UIListaPrecosEditarEmbalagem(getOrigem());
        uiItem.setModelo(_precoVenda, _precoMarca.getEmbalagem(indice));

        /* Exibe o diálogo */
        GerenciadorAcoesDesktop.exibirDialogo(uiItem);
    }

    /**
     * Removes each selected package by its table index. Indices are used in descending order, so
     * no removal shifts a row still to be removed.
     */
    private void excluirEmbalagem() {

        /* Identifica o intervalo selecionado */
        int[] indices = panelTabelaFilhosEmbalagens.getIntervaloSelecionado();

        // For selected rows [1, 3], packaging 3 is removed first and then packaging 1; going the
        // other way, removing 1 would move the old packaging 3 to index 2.
        for (int i = indices.length - 1; i >= 0; i--) {
            _precoMarca.eliminaEmbalagem(indices[i]);
        }
        // Relisting right away keeps table rows and list indices in step for the next edit or
        // removal.
        listarEmbalagens(_precoMarca);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        ccTextoFixoMarca = new CCTextoFixo();
        jLabel2 = new JLabel();
        ccTextNumericoCusto = new CCTextNumerico();
        jLabel3 = new JLabel();
        ccTextNumericoMargem = new CCTextNumerico();
        panelTabelaFilhosEmbalagens = new PanelTabelaFilhos();
        jLabel4 = new JLabel();
        ccTextNumericoCustoST = new CCTextNumerico();

        jLabel1.setText("Marca");

        jLabel2.setText("Custo");

        ccTextNumericoCusto.setText("cCTextNumerico1");

        jLabel3.setText("Margem");

        ccTextNumericoMargem.setText("cCTextNumerico2");

        jLabel4.setText("Custo com ST");

        ccTextNumericoCustoST.setText("cCTextNumerico1");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form a right-aligned column with their fields to the right, and the cost-with-ST
        // label and field sit on the cost row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(ccTextNumericoMargem, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(ccTextNumericoCusto, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextNumericoCustoST, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(ccTextoFixoMarca, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                                .addGap(97, 97, 97))))
                    .addComponent(panelTabelaFilhosEmbalagens, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The brand text is held at a preferred height of 15 and the packaging table at a fixed
        // 138.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextoFixoMarca, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ccTextNumericoCusto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(ccTextNumericoCustoST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextNumericoMargem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelTabelaFilhosEmbalagens, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the cost field and the brand text one shared height, which keeps the first two
        // rows matching.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {ccTextNumericoCusto, ccTextoFixoMarca});

    }// </editor-fold>
    // Variables declaration - do not modify
    private CCTextNumerico ccTextNumericoCusto;
    private CCTextNumerico ccTextNumericoCustoST;
    private CCTextNumerico ccTextNumericoMargem;
    private CCTextoFixo ccTextoFixoMarca;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Packaging table whose rows map by index onto the brand entry's packaging list.
     */
    private PanelTabelaFilhos panelTabelaFilhosEmbalagens;
    // End of variables declaration
}
