package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

/**
 * Janela destinada a exibir o painel "PanelRetornoBancario"
 * 
 */

public class UIRetornoBancario extends CCInternalFrame
{
   private PanelRetornoBancario _panel; // Painel do retorno bancário
   
   /*
    * __________________________________________________________________
    * C O N S T R U T O R E S
    */ 
   
   public UIRetornoBancario()
   {
      super();
      
      // configurar creates _panel, so it must run before incluirComponentes adds it to the frame.
      configurar();
      incluirComponentes();
      setTitle("Retorno Bancário");
   }
   
   /*
    * _____________________________________________
    * M E T O D O S  
    */
   
   /**
    * Encerra a janela
    */
   
   public void encerrar()
   {
      fechar();
   }
   
   /**
    * Altera o cursor do mouse
    */
   
   public void setMouseOcupado(boolean estado)
   {
      if(estado)
         alterarCursorOcupado();
      else
         alterarCursorNormal();
   }

   /*
    * __________________________________________________________________
    * P R I V A T E
    */
   
   private void configurar() 
   {
      // A single panel is created per window; this frame only hosts it.
      _panel = new PanelRetornoBancario();
   }
   
   private void incluirComponentes()
   {
      add(_panel);
   }
}
