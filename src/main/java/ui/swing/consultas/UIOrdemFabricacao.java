/*
 * Produces a manufacturing order report for one product. configurar sets the fixed file and title.
 * lerParametros takes the product id and quantity from the panel and builds several description
 * strings from the product.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

@SuppressWarnings("serial")
public class UIOrdemFabricacao extends UIConsultaJasper {

    PanelOrdemFabricacao _panel;

    public UIOrdemFabricacao() {
	configurar();
    }

    private void configurar() {
	_panel = new PanelOrdemFabricacao();
	incluirPainelParametros(_panel);

	setArquivoJasper("OrdemFabricacao");
	setTitulo("Ordem de Fabricação");
	adicionaParametro("empresaNome", "HD");
	adicionaParametro("relatorioTitulo", "Ordem de Fabricação");
    }

    @Override
    protected void lerParametros() {
	// getProduto must return a product, since getId, getNome and getUnidade are called on it
	// without a check.
	Produto produto = _panel.getProduto();

	adicionaParametro("idProduto", String.valueOf(produto.getId()));
	adicionaParametro("quantidadeFinal", _panel.getQuantidade());
	adicionaParametro("relatorioDetalhe", "(" + produto.getId() + ") "
		+ produto.getNome());
	adicionaParametro("descricaoProduto", produto.getNome());
	// The final description joins "(id) name", the quantity formatted with the pattern ######.###,
	// the unit abbreviation and a trailing "LOTE FINAL:" label.
	adicionaParametro("descricaoProdutoFinal", "(" + produto.getId()
		+ ") " + produto.getNome() + " " + "Qtd. "
		+ FormatoNumerico.aplicar(_panel.getQuantidade(), "######.###")
		+ " " + produto.getUnidade().getSigla() + "  LOTE FINAL:");
    }
}
