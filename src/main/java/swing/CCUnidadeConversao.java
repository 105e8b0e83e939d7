package swing;

import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import configuracao.Recursos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import modelos.Produto;
import modelos.estoque.UnidadeMedidaConversao;

/**
 * Campo para exibição de dados sobre conversão de unidade de medida.
 * 
 */
public class CCUnidadeConversao extends JPanel {
    Produto _produto;
    UnidadeMedida _unidadeEntrada, _unidadeSaida;

    private CCTextNumerico ccTextNumericoQuantidade;
    private CCTextoFixo ccTextoFixoSigla;
    private JButton jButtonConverter;

    /**
    * Construtor padrão.
    */
   public CCUnidadeConversao() {
       super();
       initComponents();
       configurar();
   }

   /**
    * Método gerado automaticamente para criação e posicionamento dos componentes.
    */
   private void initComponents() {
       ccTextNumericoQuantidade = new CCTextNumerico();
       jButtonConverter = new JButton();
       ccTextoFixoSigla = new CCTextoFixo();
       ccTextNumericoQuantidade.setText("cCTextNumerico1");

       jButtonConverter.setFocusable(false);
       jButtonConverter.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               jButtonConverterActionPerformed(evt);
           }
       });

       ccTextoFixoSigla.setText(" ");

       GroupLayout layout = new GroupLayout(this);
       this.setLayout(layout);
       layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(layout.createSequentialGroup()
               .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
               .addGap(3, 3, 3)
               .addComponent(ccTextoFixoSigla, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addGap(4, 4, 4)
               .addComponent(jButtonConverter, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))    
       );
       layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(ccTextoFixoSigla, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
           .addComponent(jButtonConverter, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)    
       );

   }

   
   private void jButtonConverterActionPerformed(ActionEvent evt) {
       converter();
   }

   
   public void setQuantidade(BigDecimal quantidade) {
       ccTextNumericoQuantidade.setValue(quantidade);
   }
   
   
   public BigDecimal getQuantidade() {
       return ccTextNumericoQuantidade.getDecimalValue();
   }
   
   /**
    * Retorna a quantidade convertida para a unidade do produto.
    */
   public BigDecimal getQuantidadePadrao() {
       BigDecimal quantidade = ccTextNumericoQuantidade.getDecimalValue();
       // Compares ids, not the objects, so a unit loaded twice still counts as the product's own.
       // Throws if setProduto was never called or the shown unit is null.
       if (getUnidade().getId() != _produto.getUnidade().getId()) {
           UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
           // The entered quantity is always taken in the unit now shown, which after a click of
           // the convert button is the opposite unit, not the product's.
           conv.setEntrada(_produto, getUnidade(), quantidade);
           conv.setSaida(_produto.getUnidade());
           
           // As in converter(), a failed conversion is reported, and null is returned.
           String erro = conv.getDescricaoErro();
           if (erro != null) {
               GerenciadorAcoesDesktop.exibirAviso(erro);
               return null;
           }
           quantidade = conv.getQuantidade();
       }
       return quantidade;
   }
   
   /**
    * Estabelece o produto.
    */
   public void setProduto(Produto produto) {
       _produto = produto;
       // Resets the shown unit to the product's own, discarding any unit chosen by earlier
       // conversions. Throws if produto is null.
       setUnidade(_produto.getUnidade());
   }
   
   /**
    * Estabelece a unidade a ser exibida.
    * 
    * @param unidade 
    */
   public void setUnidade(UnidadeMedida unidade) {
       _unidadeEntrada = unidade;
       
       // Blanks the sigla first so that a null unit leaves a blank label, not the previous sigla.
       ccTextoFixoSigla.setText(" ");
       if (_unidadeEntrada != null) {
           // The opposite unit is worked out only when a unit is set. On null, _unidadeSaida keeps
           // its previous value.
           _unidadeSaida = unidadeOposta(_unidadeEntrada);
           
           ccTextoFixoSigla.setText(_unidadeEntrada.getSigla());
       }
   }
   
   /**
    * Retorna a unidade atualmente exibida.
    */
   public UnidadeMedida getUnidade() {
       return _unidadeEntrada;
   }
   
   /**
    * Realiza a conversão da quantidade digitada.
    */
   private void converter() {
       BigDecimal quantidadeInicial = getQuantidade();
       
       if (_unidadeEntrada != null) {
           // Zero, negative and empty quantities are not converted, but the shown unit still flips
           // below.
           if (quantidadeInicial != null && quantidadeInicial.compareTo(BigDecimal.ZERO) > 0) {
               UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
               conv.setEntrada(_produto, _unidadeEntrada, quantidadeInicial);
               conv.setSaida(_unidadeSaida);
               
               String erro = conv.getDescricaoErro();
               if (erro != null) {
                   // On error the field keeps the typed quantity and the unit it was typed in.
                   GerenciadorAcoesDesktop.exibirAviso(erro);
                   return;
                   
               } else {
                   ccTextNumericoQuantidade.setValue(conv.getQuantidade());
                   ccTextNumericoQuantidade.requestFocusInWindow();
               }
           }
           
           // Runs on success and on a skipped conversion. Each click toggles between the
           // unit of id 2 and the unit of id 3.
           setUnidade(_unidadeSaida);
       }
   }
   
   /**
    * Configura os componentes
    */
   private void configurar() {
       ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
       // The range 0 to 999999.99 matches the edit mask, with two decimal places.
       ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999.99));
       ccTextNumericoQuantidade.setMascaraEdicao("#########.##"); 
       
       Recursos recursos = new Recursos();
       jButtonConverter.setToolTipText("Converter quantidade");
       jButtonConverter.setName("BotaoConverter");
       jButtonConverter.setIcon(new ImageIcon(recursos.getIconeBotao(100)));
   }
   
   /**
    * Retorna a unidade alternativa à informada: para a unidade de id 2 retorna
    * a de id 3; para qualquer outra, a de id 2.
    * 
    * @param unidade
    * @return 
    */
   private UnidadeMedida unidadeOposta(UnidadeMedida unidade) {
       RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
       
       UnidadeMedida unidadeOposta = null;
       // Ids 2 and 3 form the only pair. Any other unit maps to id 2, so a unit outside the pair
       // flips into it and never returns.
       if (unidade.getId() == 2L) {
           unidadeOposta = regUnidade.getDados(3L);
           
       } else {
           unidadeOposta = regUnidade.getDados(2L);
       }
       
       return unidadeOposta;
   }
}
