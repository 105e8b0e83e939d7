package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAPagar;
import br.com.codigocerto.swing.CCInternalFrame;

import java.util.Date;

/**
 * Janela destinada a exibir o painel "PanelPagamentos"
 * 
 */

public class UIPagamentos extends CCInternalFrame
{
   private PanelPagamentos     _panel;                   // Painel com os pagamentos a efetuar
   private RegistroTituloAPagar _regTitulo;              // Instancia da classe registro de titulos

   /*
    * Data do dia do pagamento
    */
   private Date                _emissao;

   /*
    * __________________________________________________________________
    * C O N S T R U T O R E S
    */ 
   
   public UIPagamentos()
   {
      super();
      
      // configurar must run before incluirComponentes, which reads _panel and would throw a
      // NullPointerException if the panel were not yet created.
      configurar();
      incluirComponentes();
      setTitle("Efetuar Pagamentos");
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
      // Both objects are created once per window and live as long as it does.
      _panel                      = new PanelPagamentos();
      _regTitulo                  = new RegistroTituloAPagar();
   }
   
   private void incluirComponentes()
   {
      // Gives the panel a reference back to this window before it is added.
      _panel.setPainelPrincipal(this);
      add(_panel);
   }

}
