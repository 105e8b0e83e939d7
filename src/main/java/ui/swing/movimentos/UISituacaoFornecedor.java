package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCInternalFrame;

import java.util.ArrayList;

/**
 * Janela destinada a exibir o painel "PanelSituacaoFornecedor"
 * 
 */

public class UISituacaoFornecedor extends CCInternalFrame
{
   private PanelSituacaoFornecedor _panel;
   /**
    * Not read or written by any method of this class.
    */
   private ArrayList<TituloAPagar> _lista = new ArrayList<TituloAPagar>();
   private RegistroTituloAPagar   _regTitulos  = new RegistroTituloAPagar();
   
   /*
    * __________________________________________________________________
    * 
    * C O N S T R U T O R E S
    * __________________________________________________________________
    */
   
   public UISituacaoFornecedor()
   {
      super();
      
      configurar();
      
      setTitle("Situação Fornecedor");
      
   }
   
   /*
    * __________________________________________________________________
    * 
    * M E T O D O S    D E    I N S T A N C I A
    * __________________________________________________________________
    */
   
   public void encerrar()
   {
      fechar();
   }
   
   public void setMouseOcupado(boolean estado)
   {
      if(estado)
         alterarCursorOcupado();
      else
         alterarCursorNormal();
   }
   
   /*
    * __________________________________________________________________
    * 
    * P R I V A T E
    * __________________________________________________________________
    */
   
   private void configurar()
   {
      // Set before pack so the window opens maximized rather than at its packed size.
      setIniciarMaximizado(true);
      
      _panel = new PanelSituacaoFornecedor();
      // The panel keeps this frame as its origin, set before it is added.
      _panel.setOrigem(this);
      add(_panel);
      // pack sizes the frame from the panel's preferred size, so it must come after add.
      pack();
   }

}
