package ui.swing.movimentos;

import br.com.codigocerto.swing.formularios.UIMovimento;

import controles.estoque.RegistroTransferencia;

import modelos.estoque.Transferencia;

/**
 * Exibe formulario para registro de Transferencias
 * 
 */

public class UITransferencia extends UIMovimento
{
   private final String NOME_MOVIMENTO = "Transferência";
   
   private PanelTransferencia _panelMovimento;
   private long               _numero;
   private long               _id;
   private Transferencia      _modelo;
   
   /*
    * __________________________________________________________________
    * 
    * C O N S T R U T O R E S
    * __________________________________________________________________
    */
   
   public UITransferencia()
   {
      super();
      
      configurar();
   }
   
   /*
    * __________________________________________________________________
    * 
    * M E T O D O S    D E    I N S T A N C I A
    * __________________________________________________________________
    */
   
   protected void coletarDados()
   {
      // An id of zero marks a record not yet saved, so the id is copied onto the model only when
      // editing an existing one.
      if(_id > 0)
         _modelo.setId(_id);
      
      _modelo.setFuncionario(_panelMovimento.getFuncionario());
      // The panel fills the remaining fields into the same model instance, so the funcionario must
      // be set first or the panel's own value may be overwritten.
      _panelMovimento.coletarDados();
      
      setModelo(_modelo);
   }

   protected void configurarPesquisa()
   {
   }

   public void exibirDados()
   {
      // The cast assumes getDados holds a Transferencia; any other type throws ClassCastException.
      _modelo = (Transferencia)getDados();
      _id     = _modelo.getId();
      _numero = _modelo.getNumero();
      _panelMovimento.setModelo(_modelo);
   }
   
   @Override
   public boolean salvarDados()
   {
      boolean estado = false;
      
      coletarDados();
      
      // estado is set to true, so super.salvarDados always runs after the data is collected and
      // its result is returned.
      estado = true;
      
      if(estado)
      {
         estado = super.salvarDados();
      }
      
      return estado;
   }

   @Override
   protected void criarNovo()
   {
      RegistroTransferencia regTransferencia = new RegistroTransferencia();

      _numero = 0;
      _id     = 0;
      
      // The next number is the last stored number plus one, e.g. last 7 gives 8.
      _numero = regTransferencia.getUltimoNumero();
      _numero++;
      // Runs before the new model is built so the base form's reset does not replace it.
      super.criarNovo();
      _modelo  = new Transferencia();
      _modelo.setNumero(_numero);
      setModelo(_modelo);
      _panelMovimento.limparDados();
      _panelMovimento.setModelo(_modelo);
      _panelMovimento.exibirNumero(_numero);
   }
   
   public void atualizarListas()
   {
      _panelMovimento.atualizarListas();
   }
   
   /*
    * __________________________________________________________________
    * 
    * P R I V A T E
    * __________________________________________________________________
    */
   
   private void configurar()
   {
      setModelo(new Transferencia());
      setRegistro(new RegistroTransferencia());
      setTitulo(NOME_MOVIMENTO);
      // The panel is built after the registry and title are set, and receives this form as its
      // owner.
      _panelMovimento = new PanelTransferencia(this);
      addPainel(_panelMovimento);
   }
   
}
