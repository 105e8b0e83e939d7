/*
 * A Swing panel that edits a product's fiscal data. It holds an NCM code field, two tax-group
 * lookups that share one search model, a free-text information area, and a list of output
 * tax-group entries shown in a child table. The NCM field shows plain text while it has focus.
 * When focus leaves, the field is validated through NCM and either reformatted or asked to take
 * the focus back. The list follows an add/edit/delete cycle: add and edit open a UIProdutoGTSaida
 * dialog, delete removes the selected rows, alterarGTSaida writes a changed entry, and
 * atualizarTabela rebuilds the table after every change. configurar creates the list, so the
 * constructor must finish before any list method runs.
 */
package ui.swing.cadastros.paineis;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.modelos.NCM;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import modelos.ProdutoGTSaida;

import ui.swing.dialogos.UIProdutoGTSaida;

public class PanelCadProdutoFiscal extends javax.swing.JPanel {

  private CCInternalFrame _origem;
  /**
   * Row i of the table always shows element i of this list, so selected rows are used directly as
   * indexes into it.
   */
  private ArrayList<ProdutoGTSaida> _lista;
  private br.com.codigocerto.swing.CCPesquisaCadastro ccPesquisaCadastroGrupoTrib;
  private br.com.codigocerto.swing.CCPesquisaCadastro ccPesquisaCadastroGrupoTribEntrada;
  private br.com.codigocerto.swing.CCTextArea ccTextAreaInfoAdicional;
  private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoCodigoNCM;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JScrollPane jScrollPane1;
  private br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos panelTabelaFilhosGTSaida;

  /**
   * initComponents creates the widgets that configurar then sets up, and configurar also creates
   * _lista, so this order is required.
   */
  public PanelCadProdutoFiscal(CCInternalFrame origem) {
    _origem = origem;
    initComponents();
    configurar();
  }

  private void initComponents() {
    ccPesquisaCadastroGrupoTrib = new br.com.codigocerto.swing.CCPesquisaCadastro();
    jLabel4 = new javax.swing.JLabel();
    ccTextFormatadoCodigoNCM = new br.com.codigocerto.swing.CCTextFormatado();
    ccPesquisaCadastroGrupoTribEntrada = new br.com.codigocerto.swing.CCPesquisaCadastro();
    panelTabelaFilhosGTSaida = new br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos();
    jLabel6 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    ccTextAreaInfoAdicional = new br.com.codigocerto.swing.CCTextArea();

    ccPesquisaCadastroGrupoTrib.setName("GrupoTributario");
    ccPesquisaCadastroGrupoTrib.setNomeCadastro("Tributação");

    jLabel4.setText("NCM");

    // Eight-position edit mask; the focus handlers below switch the field between this plain entry
    // form and the formatted NCM text.
    ccTextFormatadoCodigoNCM.setMascaraEdicao("????????");
    ccTextFormatadoCodigoNCM.setName("CodigoNCM");
    // Both focus events go to the handler methods further down, which keep plain text during
    // editing and formatted text otherwise.
    ccTextFormatadoCodigoNCM.addFocusListener(new java.awt.event.FocusAdapter() {

      @Override
      public void focusGained(java.awt.event.FocusEvent evt) {
        ccTextFormatadoCodigoNCMFocusGained(evt);
      }

      @Override
      public void focusLost(java.awt.event.FocusEvent evt) {
        ccTextFormatadoCodigoNCMFocusLost(evt);
      }
    });

    ccPesquisaCadastroGrupoTribEntrada.setName("GrupoTributarioEntrada");
    ccPesquisaCadastroGrupoTribEntrada.setNomeCadastro("GT Entrada");

    jLabel6.setText("Informação Adicional");

    ccTextAreaInfoAdicional.setColumns(20);
    ccTextAreaInfoAdicional.setLineWrap(true);
    ccTextAreaInfoAdicional.setRows(5);
    ccTextAreaInfoAdicional.setName("InfoAdicional");
    jScrollPane1.setViewportView(ccTextAreaInfoAdicional);

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(panelTabelaFilhosGTSaida, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jLabel4)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(ccTextFormatadoCodigoNCM, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
          )
          .addComponent(ccPesquisaCadastroGrupoTrib, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(ccPesquisaCadastroGrupoTribEntrada, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel6)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 279, javax.swing.GroupLayout.PREFERRED_SIZE)
        )
        .addContainerGap()
      )
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(ccTextFormatadoCodigoNCM, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        )
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(ccPesquisaCadastroGrupoTrib, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(ccPesquisaCadastroGrupoTribEntrada, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(panelTabelaFilhosGTSaida, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(1, 1, 1)
        .addComponent(jLabel6)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap()
      )
    );
  }

  /**
   * A blank field is left untouched. Otherwise the plain text goes to NCM.setDocumento. If it is
   * accepted, the field shows NCM's formatted form; if it is rejected, the field asks for focus
   * again so the user stays on the invalid value.
   */
  private void ccTextFormatadoCodigoNCMFocusLost(java.awt.event.FocusEvent evt) {
    // Trimming means a field holding only spaces skips validation and keeps its content.
    if (ccTextFormatadoCodigoNCM.getText().trim().length() > 0) {
      NCM ncm = new NCM();
      if (ncm.setDocumento(ccTextFormatadoCodigoNCM.getTextoPlano())) {
        ccTextFormatadoCodigoNCM.setText(ncm.getDocumentoFormatado());
      } else {
        // requestFocusInWindow only asks for focus; Swing may refuse it, and then focus moves on
        // with the rejected text still in the field.
        ccTextFormatadoCodigoNCM.requestFocusInWindow();
      }
    }
  }

  /**
   * Replaces the display with the unformatted digits and selects all of it, so typing overwrites
   * the whole code.
   */
  private void ccTextFormatadoCodigoNCMFocusGained(java.awt.event.FocusEvent evt) {
    ccTextFormatadoCodigoNCM.setText(ccTextFormatadoCodigoNCM.getTextoPlano());
    // The selection is set after setText, because the plain text can be shorter than the formatted
    // text it replaced.
    ccTextFormatadoCodigoNCM.setSelectionStart(0);
    ccTextFormatadoCodigoNCM.setSelectionEnd(ccTextFormatadoCodigoNCM.getText().length());
  }

  /**
   * Both lookups get the same search model and display action, so the output and input tax-group
   * fields search the same register.
   */
  public void setPesquisaGrupoTrib(IModeloPesquisaCad modPesquisa, ActionListener acao) {
    ccPesquisaCadastroGrupoTrib.setModeloPesquisa(modPesquisa);
    ccPesquisaCadastroGrupoTrib.setAcaoExibir(acao);
    ccPesquisaCadastroGrupoTribEntrada.setModeloPesquisa(modPesquisa);
    ccPesquisaCadastroGrupoTribEntrada.setAcaoExibir(acao);
  }

  public void setGrupoTrib(long id) {
    ccPesquisaCadastroGrupoTrib.setId(id);
  }

  public void setGrupoTribEntrada(long id) {
    ccPesquisaCadastroGrupoTribEntrada.setId(id);
  }

  public void setInfoAdicional(String texto) {
    ccTextAreaInfoAdicional.setText(texto);
  }

  public String getInfoAdicional() {
    return ccTextAreaInfoAdicional.getText();
  }

  /**
   * A null NCM clears the field; otherwise the formatted form is shown.
   */
  public void setCodigoNcm(NCM ncm) {
    if (ncm != null) {
      ccTextFormatadoCodigoNCM.setText(ncm.getDocumentoFormatado());
    } else {
      ccTextFormatadoCodigoNCM.setText("");
    }
  }

  /**
   * Returns the plain text, not the formatted display, so callers get the same value that
   * validation works on.
   */
  public String getNCM() {
    return ccTextFormatadoCodigoNCM.getTextoPlano();
  }

  /**
   * Returns null, not an empty array, when no entries exist; otherwise the same element objects in
   * list order.
   */
  public ProdutoGTSaida[] getGTSaida() {
    ProdutoGTSaida[] grupos = null;
    if (_lista.size() > 0) {
      grupos = new ProdutoGTSaida[_lista.size()];
      for (int i = 0; i < _lista.size(); i++) {
        grupos[i] = _lista.get(i);
      }
    }
    return grupos;
  }

  /**
   * Replaces the whole list, treating null like an empty array. setInformarAlteracao is false only
   * while this rebuild runs.
   */
  public void setGTSaida(ProdutoGTSaida[] grupos) {
    _lista.clear();
    if (grupos != null) {
      for (int i = 0; i < grupos.length; i++) {
        _lista.add(grupos[i]);
      }
    }
    panelTabelaFilhosGTSaida.setInformarAlteracao(false);
    atualizarTabela();
    panelTabelaFilhosGTSaida.setInformarAlteracao(true);
  }

  /**
   * A pos of -1 appends; any other value overwrites that index. An index past the end makes
   * ArrayList.set throw IndexOutOfBoundsException.
   */
  public void alterarGTSaida(int pos, ProdutoGTSaida grupo) {
    if (pos == -1) {
      _lista.add(grupo);
    } else {
      _lista.set(pos, grupo);
    }
    atualizarTabela();
  }

  private void adicionar() {
    UIProdutoGTSaida uiGTSaida = new UIProdutoGTSaida(_origem);
    GerenciadorAcoesDesktop.exibirDialogo(uiGTSaida);
  }

  /**
   * The selected row index goes to the dialog together with the entry, so the edited entry can be
   * written back at that position.
   */
  private void alterar() {
    int indice = panelTabelaFilhosGTSaida.getLinhaSelecionada();
    UIProdutoGTSaida uiGTSaida = new UIProdutoGTSaida(_origem);
    uiGTSaida.setGTSaida(indice, _lista.get(indice));
    GerenciadorAcoesDesktop.exibirDialogo(uiGTSaida);
  }

  private void excluir() {
    // Cloned so that sorting does not reorder the array the table handed out.
    int[] indices = panelTabelaFilhosGTSaida.getIntervaloSelecionado().clone();
    // remove from the highest index down so earlier removals don't shift the rest
    Arrays.sort(indices);
    for (int i = indices.length - 1; i >= 0; i--) {
      // An int argument selects ArrayList.remove(int), which removes by position. With a selection
      // of {0, 2}, index 2 goes before 0, so the other removal still hits the right row.
      _lista.remove(indices[i]);
    }
    atualizarTabela();
  }

  /**
   * The table is emptied first, so an empty list leaves no rows. Each row shows the entry's use
   * and its tax group's name.
   */
  private void atualizarTabela() {
    panelTabelaFilhosGTSaida.setConteudo((String[][]) null);
    if (_lista != null && _lista.size() > 0) {
      String[][] colunas = new String[_lista.size()][2];
      for (int i = 0; i < _lista.size(); i++) {
        // An entry without a tax group still occupies a row, but both of its cells stay null.
        if (_lista.get(i).getGrupoTributario() != null) {
          colunas[i][0] = _lista.get(i).getUso();
          colunas[i][1] = _lista.get(i).getGrupoTributario().getNome();
        }
      }
      panelTabelaFilhosGTSaida.setConteudo(colunas);
    }
  }

  /**
   * Two columns, each 200 wide. The three table actions only delegate to this panel's adicionar,
   * alterar and excluir.
   */
  private void configurar() {
    panelTabelaFilhosGTSaida.setTitulosTabela(new String[]{"Uso", "Grupo Tributário"});
    panelTabelaFilhosGTSaida.setLargurasTabela(new int[]{200, 200});

    _lista = new ArrayList<ProdutoGTSaida>();

    panelTabelaFilhosGTSaida.setAcaoAdicionar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        adicionar();
      }
    });

    panelTabelaFilhosGTSaida.setAcaoEditar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        alterar();
      }
    });

    panelTabelaFilhosGTSaida.setAcaoEliminar(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        excluir();
      }
    });
  }
}
