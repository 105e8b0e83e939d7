package ui.swing.movimentos;

import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.CCInternalFrame;

/**
 * Janela destinada a exibir o painel "PanelTituloPagarEdicao"
 * 
 */

public class UITituloPagarEdicao extends CCInternalFrame
{
   private PanelTituloPagarEdicao _panel; // Painel de edicao do titulo a pagar
   
   /*
    * __________________________________________________________________
    * C O N S T R U T O R E S
    */ 
   
   public UITituloPagarEdicao()
   {
      super();
      
      // configurar creates _panel, so it must run before incluirComponentes adds it to the frame.
      configurar();
      incluirComponentes();
      setTitle("Título A Pagar");
   }
   
   public UITituloPagarEdicao(TituloAPagar modelo)
   {
      super();
      
      configurar();
      incluirComponentes();
      setTitle("Título A Pagar");
      // The model is passed to the panel only after the panel exists and is added; calling
      // setModelo earlier would hit a null _panel.
      _panel.setModelo(modelo);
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
      _panel                      = new PanelTituloPagarEdicao(this);
   }
   
   private void incluirComponentes()
   {
      add(_panel);
   }

}
