/*
 * Internal dialog editing one product brand entry, with its origin, for the product registration
 * form. setMarca adopts the given entry or keeps the current one and binds it to the panel; on OK
 * the panel's entry is validated and getMarca() is sent with the position to the owning
 * UICadastroProduto.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.ProdutoMarca;

import ui.swing.cadastros.UICadastroProduto;
import ui.swing.dialogos.paineis.PanelProdutoMarca;

public class UIProdutoMarca extends CCDialogoInternoOkCancelar{
    private PanelProdutoMarca _panel;
    /**
     * -1 unless setMarca supplies a position.
     */
    private int _pos = -1;
    private ProdutoMarca _modelo = new ProdutoMarca();

    public UIProdutoMarca(CCInternalFrame origem) {
            super(origem);
            configurar();
            setTitle("Marca");
    }

    /**
     * A null marca keeps the current _modelo, a new empty ProdutoMarca at first, and leaves the
     * origin and brand fields as they are before the panel is bound.
     */
    public void setMarca(int pos, ProdutoMarca marca){
            _pos = pos;
            if (marca != null){
                _panel.setOrigem(marca.getOrigem());
                _panel.setMarca(marca.getMarca());
                _modelo = marca;
            }
            _panel.setModelo(_modelo);
    }

    public ProdutoMarca getMarca(){
            return _modelo;
    }

    public void atualizar() {
        _panel.atualizar();
    }

    /**
     * The check uses the panel's getModelo(); alterarMarca receives the dialog's _modelo through
     * getMarca().
     */
    protected boolean verificarOk() {
        ProdutoMarca marca = _panel.getModelo();
        boolean ok = marca.getDadosConsistentes();
        if (!ok){
                GerenciadorAcoesDesktop.exibirAviso(marca.getDescricaoErro());
        }else{
                ((UICadastroProduto) getOrigem()).alterarMarca(_pos, getMarca());
        }
        return ok;
    }	

    private void configurar(){
       _panel = new PanelProdutoMarca(this);
       _panel.setModelo(_modelo);
       inserirPanelDialogo(_panel);        
       pack();
    }

}
