/*
 * A Swing panel that keeps a product's list of components and shows it in a child table with a
 * name and quantity per row, plus a total of the quantities. configurar wires the table's add,
 * edit and delete actions. Add and edit open a UIProdutoComponente dialog on the origin frame, and
 * delete removes the selected rows. alterarComponente takes a position and an item and writes it
 * into the list. Every change ends in atualizarTabela, which rebuilds the rows and the sum from
 * the list. The list is created in configurar, so the constructor must finish before any list
 * method is used.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroProduto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import modelos.ProdutoComponente;

import ui.swing.dialogos.UIProdutoComponente;

public class PanelCadProdutoComposicao extends javax.swing.JPanel {

  /**
   * Frame handed to every component dialog this panel opens.
   */
  private CCInternalFrame _origem;
  /**
   * Row i of the table always shows element i of this list, so selected table rows are used
   * directly as list indexes.
   */
  private java.util.ArrayList<ProdutoComponente> _lista;
  private br.com.codigocerto.swing.CCTextoFixo ccTextoFixoSoma;
  private javax.swing.JLabel jLabel1;
  private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosComponentes;

  /**
   * initComponents must run first, because configurar sets up the table it creates and also
   * creates _lista.
   */
  public PanelCadProdutoComposicao(CCInternalFrame origem) {
    _origem = origem;
    initComponents();
    configurar();
  }

  private void initComponents() {
    panelTabelaFilhosComponentes = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();
    jLabel1 = new javax.swing.JLabel();
    ccTextoFixoSoma = new br.com.codigocerto.swing.CCTextoFixo();

    jLabel1.setText("Soma");

    ccTextoFixoSoma.setText(" ");

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelTabelaFilhosComponentes, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccTextoFixoSoma, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
          )
        )
        .addContainerGap()
      )
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(panelTabelaFilhosComponentes, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(ccTextoFixoSoma, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        )
        .addContainerGap()
      )
    );
  }

  /**
   * Returns null, not an empty array, when the list is empty; otherwise an array of the same
   * element objects in list order.
   */
  public ProdutoComponente[] getComponentes() {
    ProdutoComponente[] comps = null;
    if (_lista.size() > 0) {
      comps = new ProdutoComponente[_lista.size()];
      for (int i = 0; i < _lista.size(); i++) {
        comps[i] = _lista.get(i);
      }
    }
    return comps;
  }

  /**
   * Replaces the whole list, treating a null array like an empty one.
   */
  public void setComponentes(ProdutoComponente[] comps) {
    _lista.clear();
    if (comps != null) {
      for (int i = 0; i < comps.length; i++) {
        _lista.add(comps[i]);
      }
    }
    // The table's setInformarAlteracao flag is off during this rebuild and turned back on
    // afterwards, so loading data runs with the flag false.
    panelTabelaFilhosComponentes.setInformarAlteracao(false);
    atualizarTabela();
    panelTabelaFilhosComponentes.setInformarAlteracao(true);
  }

  private void configurar() {
    panelTabelaFilhosComponentes.setTitulosTabela(new String[]{"Componente", "Quantidade"});
    panelTabelaFilhosComponentes.setLargurasTabela(new int[]{200, 40});

    _lista = new ArrayList<ProdutoComponente>();

    panelTabelaFilhosComponentes.setAcaoAdicionar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        adicionar();
      }
    });

    panelTabelaFilhosComponentes.setAcaoEditar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        alterar();
      }
    });

    panelTabelaFilhosComponentes.setAcaoEliminar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        excluir();
      }
    });
  }

  /**
   * A pos of -1 appends; any other value replaces the element at that index. A pos outside the
   * list makes ArrayList.set throw IndexOutOfBoundsException, for example pos 2 on a two-element
   * list.
   */
  public void alterarComponente(int pos, ProdutoComponente componente) {
    if (pos == -1) {
      _lista.add(componente);
    } else {
      _lista.set(pos, componente);
    }
    atualizarTabela();
  }

  private void adicionar() {
    UIProdutoComponente uiComp = new UIProdutoComponente(_origem);
    GerenciadorAcoesDesktop.exibirDialogo(uiComp);
  }

  /**
   * The selected row index is passed to the dialog together with the element, so the edited item
   * can be written back at the same position.
   */
  private void alterar() {
    int indice = panelTabelaFilhosComponentes.getLinhaSelecionada();
    UIProdutoComponente uiComp = new UIProdutoComponente(_origem);
    uiComp.setModelo(indice, _lista.get(indice));
    GerenciadorAcoesDesktop.exibirDialogo(uiComp);
  }

  private void excluir() {
    // Cloned so that sorting does not reorder the array the table returned.
    int[] indices = panelTabelaFilhosComponentes.getIntervaloSelecionado().clone();
    // remove from the highest index down so earlier removals don't shift the rest
    Arrays.sort(indices);
    for (int i = indices.length - 1; i >= 0; i--) {
      // indices[i] is an int, so this calls remove(int) by position and not remove(Object). With a
      // selection of {1, 3}, index 3 goes first; removing 1 first would have moved the old row 3
      // to index 2.
      _lista.remove(indices[i]);
    }
    atualizarTabela();
  }

  /**
   * Each product name is looked up by id through RegistroProduto. Quantities are added as
   * BigDecimal, for example 1.5 and 2 give 3.5.
   */
  private void atualizarTabela() {
    BigDecimal soma = BigDecimal.ZERO;
    // The table is cleared first, so an empty list leaves it empty with a zero sum.
    panelTabelaFilhosComponentes.setConteudo((String[][]) null);
    if (_lista != null && _lista.size() > 0) {
      RegistroProduto regProduto = new RegistroProduto();
      String[][] colunas = new String[_lista.size()][2];
      for (int i = 0; i < _lista.size(); i++) {
        // An element with product id 0 still takes a row, but both of its cells stay null and its
        // quantity is left out of the sum.
        if (_lista.get(i).getIdProduto() != 0) {
          colunas[i][0] = regProduto.getDados(_lista.get(i).getIdProduto()).getNome();
          colunas[i][1] = FormatoNumerico.aplicar(_lista.get(i).getQuantidade(), "#######.###");
          soma = soma.add(_lista.get(i).getQuantidade());
        }
      }
      panelTabelaFilhosComponentes.setConteudo(colunas);
    }
    // The sum uses a four-decimal pattern while each row uses three, and it is written even when
    // the list is empty.
    ccTextoFixoSoma.setText(FormatoNumerico.aplicar(soma, "##.####"));
  }
}
