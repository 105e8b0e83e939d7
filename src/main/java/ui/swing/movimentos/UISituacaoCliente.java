package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCInternalFrame;

import java.util.ArrayList;

/**
 * Janela destinada a exibir o painel "PanelSituacaoCliente"
 * 
 */

public class UISituacaoCliente extends CCInternalFrame
{
   private PanelSituacaoCliente _panel;
   /**
    * Not read or written by any method of this class.
    */
   private ArrayList<TituloAReceber> _lista = new ArrayList<TituloAReceber>();
   private RegistroTituloAReceber   _regTitulos  = new RegistroTituloAReceber();
   
   /*
    * __________________________________________________________________
    * 
    * C O N S T R U T O R E S
    * __________________________________________________________________
    */
   
   public UISituacaoCliente()
   {
      super();
      
      configurar();
      setTitle("Situação Cliente");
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

      _panel = new PanelSituacaoCliente();
      // The panel keeps this frame as its origin, set before it is added.
      _panel.setOrigem(this);
      add(_panel);
      // pack sizes the frame from the panel's preferred size, so it must come after add.
      pack();
   }

}
