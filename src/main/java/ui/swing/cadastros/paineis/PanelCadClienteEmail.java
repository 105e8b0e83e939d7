/*
 * Swing panel holding an editable list of e-mail addresses in a PanelTabelaFilhos table, plus a
 * single text field for the NF-e address. The list lives in _listaEmails. The add, edit and delete
 * buttons open UIEmail or remove rows, change that list, and then call atualizarTabela to rebuild
 * the table from it. getEmails and setEmails exchange the list as plain strings, with null meaning
 * empty. The constructor runs configurar after initComponents, and configurar creates the list
 * that every list method needs.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.modelos.Email;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;
import br.com.codigocerto.ui.swing.dialogos.UIEmail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PanelCadClienteEmail extends JPanel
{
   /* campos de dados do formulario */
   private ArrayList<Email> _listaEmails;

   private CCTextFormatado ccTextFormatadoEmailNFe;
   private JLabel jLabel1;
   private PanelTabelaFilhos panelTabelaFilhos;

	public PanelCadClienteEmail()
	{
		initComponents();
		configurar();
	}

	private void initComponents()
	{
      panelTabelaFilhos = new PanelTabelaFilhos();
      jLabel1 = new JLabel();
      ccTextFormatadoEmailNFe = new CCTextFormatado();

      jLabel1.setText("Endereço para envio de NF-e");

      ccTextFormatadoEmailNFe.setName("EmailNFe");

      // The table gets a preferred width of 609 and height of 130 and can grow without limit. The
      // label and NF-e field share one baseline row beneath it.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
               .addContainerGap()
               .addGroup(layout.createParallelGroup(Alignment.LEADING)
                  .addComponent(panelTabelaFilhos, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
                  .addGroup(layout.createSequentialGroup()
                     .addComponent(jLabel1)
                     .addPreferredGap(ComponentPlacement.RELATED)
                     .addComponent(ccTextFormatadoEmailNFe, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)))
               .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
               .addContainerGap()
               .addComponent(panelTabelaFilhos, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
               .addPreferredGap(ComponentPlacement.RELATED)
               .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                  .addComponent(jLabel1)
                  .addComponent(ccTextFormatadoEmailNFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addContainerGap())
      );
   }

	public String[] getEmails()
	{
	   String[] enderecos = null;
	   // Returns null rather than an empty array when the list is empty; two entries give a
	   // two-element array in list order.
	   if (_listaEmails.size() > 0)
	   {
	      enderecos = new String[_listaEmails.size()];
	      for (int i = 0; i < _listaEmails.size(); i++)
	      {
	         enderecos[i] = _listaEmails.get(i).getEndereco();
	      }
	   }
	   return enderecos;
	}

	public void setEmails(String[] enderecos)
	{
	   // Replaces rather than merges: the list is cleared first, and null leaves it empty.
	   _listaEmails.clear();
	   if (enderecos != null)
	   {
	      for (int i = 0; i < enderecos.length; i++)
	      {
	         Email email = new Email();
	         email.setEndereco(enderecos[i]);
	         _listaEmails.add(email);
	      }
	   }
      // Change reporting is switched off while the table is refilled from supplied data and back
      // on afterwards; the add, edit and delete paths leave it on.
      panelTabelaFilhos.setInformarAlteracao(false);
	   atualizarTabela();
      panelTabelaFilhos.setInformarAlteracao(true);
	}

	public String getEmailNFe()
   {
      return ccTextFormatadoEmailNFe.getText();
   }

   public void setEmailNFe(String endereco)
   {
      ccTextFormatadoEmailNFe.setText(endereco);
   }

	private void configurar()
	{
	   // Field length and edit mask both cover 80 characters.
	   ccTextFormatadoEmailNFe.setTamanho(80);
	   ccTextFormatadoEmailNFe.setMascaraEdicao("********************************************************************************");
	   /*
	    * Define os titulos das colunas da tabela
	    */
	   panelTabelaFilhos.setTitulosTabela(new String[]
      {
         "eMail"
      });

	   /*
	    * Define largura das colunas da tabela
	    */
	   panelTabelaFilhos.setLargurasTabela(new int[]
      {
         240
      });

	   // Created here rather than in initComponents, so configurar must finish before getEmails,
	   // setEmails or any button action runs.
	   _listaEmails = new ArrayList<Email>();

	   /*
	    * Adiciona as ações dos botoes do painel
	    */
	   panelTabelaFilhos.setAcaoAdicionar(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent actionEvent)
         {
            adicionarEmail();
         }
      });
      panelTabelaFilhos.setAcaoEditar(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent actionEvent)
         {
            alterarEmail();
         }
      });
      panelTabelaFilhos.setAcaoEliminar(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent actionEvent)
         {
            excluirEmail();
         }
      });

	}

	private void adicionarEmail()
	{
      UIEmail uiEmail = new UIEmail();
      uiEmail.visualizar();
      // The address is added only when the dialog ends with isOk; cancelling leaves the list and
      // table unchanged.
      if (uiEmail.isOk())
      {
         Email email = new Email();
         email.setEndereco(uiEmail.getEndereco());
         _listaEmails.add(email);
         atualizarTabela();
      }
	}

   private void alterarEmail()
   {
      // Edits the Email at the selected row in place and writes the same object back with set; the
      // table is rebuilt only on confirmation.
      int indice = panelTabelaFilhos.getLinhaSelecionada();
      Email email = _listaEmails.get(indice);
      UIEmail uiEmail = new UIEmail();
      uiEmail.setEndereco(email.getEndereco());
      uiEmail.visualizar();
      if (uiEmail.isOk())
      {
         email.setEndereco(uiEmail.getEndereco());
         _listaEmails.set(indice, email);
         atualizarTabela();
      }
   }

   private void excluirEmail()
   {
      // Sorting works on a copy, leaving the array the table returned in its original order.
      int[] indices = panelTabelaFilhos.getIntervaloSelecionado().clone();
      // remove do maior indice para o menor para nao deslocar os seguintes
      Arrays.sort(indices);
      // remove receives an int, so ArrayList removes by position; e.g. a selection {3, 1} sorts to
      // {1, 3} and removes index 3, then index 1.
      for (int i = indices.length - 1; i >= 0; i--)
      {
         _listaEmails.remove(indices[i]);
      }
      atualizarTabela();
   }

   private void atualizarTabela()
   {
      // Builds one row per Email with the address in column 0 and null in column 1, then replaces
      // the whole table content.
      String[][] enderecos = new String[_listaEmails.size()][2];
      for (int i = 0; i < _listaEmails.size(); i++)
      {
         enderecos[i][0] = _listaEmails.get(i).getEndereco();
         enderecos[i][1] = null;
      }
      panelTabelaFilhos.setConteudo(enderecos);
   }

}
