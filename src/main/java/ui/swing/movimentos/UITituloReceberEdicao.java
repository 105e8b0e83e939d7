package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

/**
 * Janela destinada a exibir o painel "PanelTituloReceberEdicao"
 * 
 */

public class UITituloReceberEdicao extends CCInternalFrame
{
   private PanelTituloReceberEdicao _panel; // Painel de edicao do titulo a receber
   
   /*
    * __________________________________________________________________
    * C O N S T R U T O R E S
    */ 
   
   public UITituloReceberEdicao()
   {
      super();
      
      // configurar creates _panel, so it must run before incluirComponentes adds it to the frame.
      configurar();
      incluirComponentes();
      setTitle("Título A Receber");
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
      // The panel receives this frame as its owner.
      _panel                      = new PanelTituloReceberEdicao(this);
   }
   
   private void incluirComponentes()
   {
      add(_panel);
   }
}
