package ui.swing.movimentos;

import br.com.codigocerto.swing.formularios.UIMovimento;

import controles.estoque.RegistroProducao;

import modelos.estoque.Producao;

/**
 * Exibe formulario para registro de Producao
 * 
 */

public class UIProducao extends UIMovimento
{
   private final String NOME_MOVIMENTO = "Producao";
   
   private PanelProducao _panelMovimento;
   private long          _numero;
   private long          _id;
   private Producao      _modelo;
   
   /*
    * __________________________________________________________________
    * 
    * C O N S T R U T O R E S
    * __________________________________________________________________
    */
   
   public UIProducao()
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
      // The cast assumes getDados holds a Producao; any other type throws ClassCastException.
      _modelo = (Producao)getDados();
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
      RegistroProducao regProducao = new RegistroProducao();

      _numero = 0;
      _id     = 0;
      
      // The next number is the last stored number plus one, e.g. last 41 gives 42.
      _numero = regProducao.getUltimoNumero();
      _numero++;
      // Runs before the new model is built so the base form's reset does not replace it.
      super.criarNovo();
      _modelo  = new Producao();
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
      setModelo(new Producao());
      setRegistro(new RegistroProducao());
      setTitulo(NOME_MOVIMENTO);
      // The panel is built after the registry and title are set, and receives this form as its
      // owner.
      _panelMovimento = new PanelProducao(this);
      addPainel(_panelMovimento);
   }
   
}
