/*
 * Edits one product's sale price: the product name shown read-only, two flags, and a table of
 * per-brand prices. The table's add, edit and remove buttons act directly on the PrecoVenda passed
 * to setModelo. setModelo must come before any other call, because every method reads the kept
 * price. The flags are copied back only when coletarDados is called, while brand changes apply to
 * the price at once. Each brand opens in a UIListaPrecosEditarMarca dialog given this panel's
 * origin frame, and atualizarLista rebuilds the table from the price.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.CCPanel;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;

import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.faturamento.PrecoVenda;
import modelos.faturamento.PrecoVendaMarca;

import ui.swing.dialogos.UIListaPrecosEditarMarca;

/**
 * A product's price in the price list: whether its cost is the calculated average cost or in
 * foreign currency, and its prices per brand ("Padrão" for no brand), each edited in
 * UIListaPrecosEditarMarca.
 */
public class PanelListaPrecosEditar extends CCPanel
{
    private final CCTextoFixo ccTextoFixoProduto = new CCTextoFixo();
    private final CCCheckbox ccCheckboxUtilizarMedio = new CCCheckbox();
    private final CCCheckbox ccCheckboxUtilizarMoeda = new CCCheckbox();
    private final PanelTabelaFilhos panelTabelaFilhosMarcas = new PanelTabelaFilhos();
    /**
     * Set by setModelo and read by every other method; the brand list edits this object in place.
     */
    private PrecoVenda _preco;

    public PanelListaPrecosEditar(CCInternalFrame origem)
    {
        super(origem);
        ccTextoFixoProduto.setName("Produto");
        ccCheckboxUtilizarMedio.setText("Utilizar preço de custo calculado");
        ccCheckboxUtilizarMedio.setName("UtilizarMedio");
        ccCheckboxUtilizarMedio.setInformarAlteracao(false);
        ccCheckboxUtilizarMoeda.setText("Valor em moeda estrangeira");
        ccCheckboxUtilizarMoeda.setName("UtilizarMoeda");
        ccCheckboxUtilizarMoeda.setInformarAlteracao(false);
        panelTabelaFilhosMarcas.setName("Marcas");
        // Five titles match the five cells atualizarLista fills in each row, and the widths array
        // has the same length.
        panelTabelaFilhosMarcas.setTitulosTabela(new String[]{"Marca", "Custo", "Custo com ST", "Margem", "Embalagens"});
        panelTabelaFilhosMarcas.setLargurasTabela(new int[]{180, 60, 60, 50, 50});
        panelTabelaFilhosMarcas.setInformarAlteracao(false);
        // The buttons call back into this panel. Edit opens the brand at the selected row's index,
        // so table row i must stay brand i of the price.
        panelTabelaFilhosMarcas.setAcaoAdicionar(e -> adicionarMarca());
        panelTabelaFilhosMarcas.setAcaoEditar(e -> editarMarca(panelTabelaFilhosMarcas.getLinhaSelecionada()));
        panelTabelaFilhosMarcas.setAcaoEliminar(e -> excluirMarcas());
        JLabel jLabel1 = new JLabel("Produto");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The product field and the table stretch with the dialog, starting from at least 400 and
        // 520 pixels wide.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addComponent(ccTextoFixoProduto, 400, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(ccCheckboxUtilizarMedio)
            .addComponent(ccCheckboxUtilizarMoeda)
            .addComponent(panelTabelaFilhosMarcas, 520, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The table takes the spare height, with a minimum of 150 pixels and a preferred height of
        // 180.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(ccTextoFixoProduto))
            .addComponent(ccCheckboxUtilizarMedio)
            .addComponent(ccCheckboxUtilizarMoeda)
            .addComponent(panelTabelaFilhosMarcas, 150, 180, Short.MAX_VALUE));
    }

    /**
     * Shows the product's price; the brands' prices are edited in this same object.
     */
    public void setModelo(PrecoVenda preco)
    {
        _preco = preco;
        Produto produto = preco.getProduto();
        ccTextoFixoProduto.setText(produto == null ? "" : produto.getNome());
        ccCheckboxUtilizarMedio.setSelected(preco.isUtilizarMedio());
        ccCheckboxUtilizarMoeda.setSelected(preco.isUtilizarMoedaEstrangeira());
        atualizarLista();
    }

    /**
     * Writes the two choices into the price.
     */
    public void coletarDados()
    {
        _preco.setUtilizarMedio(ccCheckboxUtilizarMedio.isSelected());
        _preco.setUtilizarMoedaEstrangeira(ccCheckboxUtilizarMoeda.isSelected());
    }

    /**
     * Lists the brands' prices again from the price, one row per brand.
     */
    public void atualizarLista()
    {
        // With no brands, the table is given null rather than an empty array.
        String[][] tabela = null;
        if (_preco.getNumeroMarcas() > 0) {
            tabela = new String[_preco.getNumeroMarcas()][5];
            // Row i holds the brand at index i, which editarMarca and excluirMarcas rely on when
            // they map selected rows back to brands.
            for (int i = 0; i < _preco.getNumeroMarcas(); i++) {
                PrecoVendaMarca precoMarca = _preco.getMarca(i);
                // A brand price without a brand is the default price and is listed as "Padrão".
                // Null costs or a null margin stay null cells through valor.
                tabela[i][0] = precoMarca.getMarca() == null ? "Padrão" : precoMarca.getMarca().getDescricao();
                tabela[i][1] = valor(precoMarca.getPrecoCusto());
                tabela[i][2] = valor(precoMarca.getPrecoCustoST());
                tabela[i][3] = valor(precoMarca.getMargem());
                tabela[i][4] = String.valueOf(precoMarca.getNumeroEmbalagens());
            }
        }
        panelTabelaFilhosMarcas.setConteudo(tabela);
    }

    /**
     * Adds the price of the first brand the price lacks ("Padrão" first, then the product's
     * brands) and opens it to be edited.
     */
    private void adicionarMarca()
    {
        Produto produto = _preco.getProduto();
        PrecoVendaMarca nova = null;
        // The default (brandless) price comes first: if the price lacks it, the new entry is the
        // default one and the product's brands are not looked at.
        if (_preco.getMarca((ProdutoMarca) null) == null) {
            nova = new PrecoVendaMarca();
        }
        // Otherwise the loop stops at the first of the product's brands that has no price yet. For
        // example, with brands A and B and only A priced, the new entry is for B. With a null
        // product, only the default entry can be added.
        for (int i = 0; nova == null && produto != null && i < produto.getNumeroMarcas(); i++) {
            if (_preco.getMarca(produto.getMarca(i)) == null) {
                nova = new PrecoVendaMarca(produto.getMarca(i));
            }
        }
        if (nova == null) {
            GerenciadorAcoesDesktop.exibirAviso("Todas as marcas do produto já têm preço.");
            return;
        }
        // The entry joins the price and is listed in the table before its dialog opens.
        _preco.incluiMarca(nova);
        atualizarLista();
        abrirMarca(nova);
    }

    private void editarMarca(int indice)
    {
        abrirMarca(_preco.getMarca(indice));
    }

    private void abrirMarca(PrecoVendaMarca precoMarca)
    {
        // Each dialog gets the whole price as well as the one brand entry.
        UIListaPrecosEditarMarca uiMarca = new UIListaPrecosEditarMarca(getOrigem());
        uiMarca.setModelo(_preco, precoMarca);
        GerenciadorAcoesDesktop.exibirDialogo(uiMarca);
    }

    /**
     * Removes the selected brands' prices, the last first so the positions hold.
     */
    private void excluirMarcas()
    {
        // Deleting from the end keeps the earlier indices valid. With rows 1 and 3 selected, row 3
        // goes first and row 1 still points at the same brand.
        int[] indices = panelTabelaFilhosMarcas.getIntervaloSelecionado();
        for (int i = indices.length - 1; i >= 0; i--) {
            _preco.eliminaMarca(indices[i]);
        }
        atualizarLista();
    }

    private static String valor(BigDecimal valor)
    {
        // Formatted with two decimals at most; a null value stays null in the cell.
        return valor == null ? null : FormatoNumerico.aplicar(valor, "######.##");
    }
}
