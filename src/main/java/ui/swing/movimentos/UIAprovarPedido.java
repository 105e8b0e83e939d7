/*
 * Asks the user a yes/no question about approving an order priced below cost and keeps the answer;
 * isAprovado reads false until exibir runs.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.formularios.Avisos;

import java.awt.Component;

public class UIAprovarPedido {
    
    private boolean _aprovado;
    
    public UIAprovarPedido()
    {
        _aprovado = false;
    }
    
    public void exibir(Component origem)
    {
        _aprovado = Avisos.exibirPergunta(origem, "Aprovar pedido com preço abaixo do custo?");
    }
    
    public boolean isAprovado()
    {
        return _aprovado;
    }    
}
