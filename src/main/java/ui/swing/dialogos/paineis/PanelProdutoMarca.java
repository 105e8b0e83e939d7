/*
 * Edits a ProdutoMarca in a Swing panel: the national or imported origin, brand text, NCM code,
 * density, two tax-group lookups and a child table of particular characteristics. setModelo holds
 * the model and copies its NCM, tax groups and density into the widgets, then rebuilds the table.
 * getModelo writes every widget value back into that same held object and returns it, so setModelo
 * must run first. The table's add and edit buttons open a UICaracteristicaParticularProduto dialog
 * on the held model, while delete removes entries from it directly. Each table refresh reads the
 * model again, so the model, not the table, holds the characteristics.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.NCM;
import br.com.codigocerto.swing.CCPesquisaCadastro;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.ui.acoes.GeradorAcoes;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.ProdutoMarca;

import ui.swing.dialogos.UICaracteristicaParticularProduto;
import ui.swing.dialogos.UIProdutoMarca;

/**
 * Panel placed inside a UIProdutoMarca dialog, which it also passes as parent to the
 * characteristic dialogs it opens.
 */
public class PanelProdutoMarca extends javax.swing.JPanel {
    
    /**
     * Model being edited; setModelo replaces null with a new empty ProdutoMarca, getModelo mutates
     * and returns this same instance, and the characteristic dialogs receive it too.
     */
    private ProdutoMarca _modelo;
    /**
     * Owner dialog, kept only to become the parent of the characteristic dialogs opened by
     * adicionar and alterar.
     */
    private UIProdutoMarca _origem;
    
    /** Creates new form PanelProdutoMarca */
    public PanelProdutoMarca(UIProdutoMarca origem) {
        // initComponents must run before configurar, which configures the components it creates;
        // _origem can be set last because configurar only installs listeners that read it when
        // clicked.
        initComponents();
        configurar();
        _origem = origem;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        buttonGroupOrigem = new javax.swing.ButtonGroup();
        jLabel4 = new javax.swing.JLabel();
        ccRadioButtonNacional = new CCRadioButton();
        ccRadioButtonImportado = new CCRadioButton();
        jLabel1 = new javax.swing.JLabel();
        ccTextFormatadoMarca = new CCTextFormatado();
        panelTabelaFilhosCaracteristicas = new PanelTabelaFilhos();
        jLabel5 = new javax.swing.JLabel();
        ccTextFormatadoCodigoNCM = new CCTextFormatado();
        ccPesquisaCadastroGrupoTrib = new CCPesquisaCadastro();
        ccPesquisaCadastroGrupoTribEntrada = new CCPesquisaCadastro();
        jLabel2 = new javax.swing.JLabel();
        ccTextNumericoDensidade = new CCTextNumerico();

        jLabel4.setText("Origem");

        buttonGroupOrigem.add(ccRadioButtonNacional);
        // Nacional starts selected, so getOrigem returns 0 until the user or setOrigem changes it;
        // both buttons share buttonGroupOrigem, so only one can be selected.
        ccRadioButtonNacional.setSelected(true);
        ccRadioButtonNacional.setText("Nacional");

        buttonGroupOrigem.add(ccRadioButtonImportado);
        ccRadioButtonImportado.setText("Importado");

        jLabel1.setText("Marca");

        jLabel5.setText("NCM");

        ccTextFormatadoCodigoNCM.setMascaraEdicao("????????");
        ccTextFormatadoCodigoNCM.setName("CodigoNCM"); // NOI18N
        // On gaining focus the field shows its plain text for editing; on losing focus it is
        // checked and reformatted through NCM.
        ccTextFormatadoCodigoNCM.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                ccTextFormatadoCodigoNCMFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                ccTextFormatadoCodigoNCMFocusLost(evt);
            }
        });

        ccPesquisaCadastroGrupoTrib.setName("GrupoTributario"); // NOI18N
        ccPesquisaCadastroGrupoTrib.setNomeCadastro("Tributação");

        ccPesquisaCadastroGrupoTribEntrada.setName("GrupoTributarioEntrada"); // NOI18N
        ccPesquisaCadastroGrupoTribEntrada.setNomeCadastro("GT Entrada");

        jLabel2.setText("Densidade");

        // This design-time text is replaced once setModelo calls setValue with the model's minimum
        // density.
        ccTextNumericoDensidade.setText("cCTextNumerico1");

        // Fields sit left-aligned in one column; the characteristic table is the only component
        // whose size reaches Short.MAX_VALUE, so it takes the spare width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(panelTabelaFilhosCaracteristicas, javax.swing.GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
                    .addComponent(ccPesquisaCadastroGrupoTribEntrada, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ccRadioButtonNacional, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(ccRadioButtonImportado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(ccTextFormatadoMarca, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 392, Short.MAX_VALUE))
                    .addComponent(ccPesquisaCadastroGrupoTrib, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(ccTextNumericoDensidade, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(ccTextFormatadoCodigoNCM, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertical order is origin, brand, NCM, density, tax group, entry tax group, then the
        // table, which alone grows into the spare height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(ccRadioButtonNacional, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonImportado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextFormatadoMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextFormatadoCodigoNCM, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(ccTextNumericoDensidade, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccPesquisaCadastroGrupoTrib, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ccPesquisaCadastroGrupoTribEntrada, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelTabelaFilhosCaracteristicas, javax.swing.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

/**
 * Swaps the formatted text for the plain text and selects all of it, so the first keystroke
 * replaces the whole code.
 */
private void ccTextFormatadoCodigoNCMFocusGained(java.awt.event.FocusEvent evt) {
    ccTextFormatadoCodigoNCM.setText(ccTextFormatadoCodigoNCM.getTextoPlano());
    ccTextFormatadoCodigoNCM.setSelectionStart(0);
    ccTextFormatadoCodigoNCM.setSelectionEnd(ccTextFormatadoCodigoNCM.getText().length());
}

/**
 * Blank or whitespace-only text is left alone, so the field may be cleared. Otherwise
 * NCM.setDocumento reports whether the plain text is accepted: if so, the formatted form is shown;
 * if not, focus is requested back so the user stays in the field with the text unchanged.
 */
private void ccTextFormatadoCodigoNCMFocusLost(java.awt.event.FocusEvent evt) {
    if (ccTextFormatadoCodigoNCM.getText().trim().length() > 0) {
        NCM ncm = new NCM();
        if (ncm.setDocumento(ccTextFormatadoCodigoNCM.getTextoPlano())) {
            ccTextFormatadoCodigoNCM.setText(ncm.getDocumentoFormatado());
        } else {
            ccTextFormatadoCodigoNCM.requestFocusInWindow();
        }
    }
}
    
    /**
     * Loads a model into the widgets; null starts a new empty ProdutoMarca. Brand and origin are
     * not read here; callers set them through setMarca and setOrigem.
     */
    public void setModelo(ProdutoMarca modelo) {
        _modelo = modelo;
        if (_modelo == null) {
            _modelo = new ProdutoMarca();
        }
        
        ccTextFormatadoCodigoNCM.setText(_modelo.getCodigoNCM());
        // A null tax group skips setId, so the lookup keeps whatever id it already held.
        if (_modelo.getGrupoTributario() != null) {
            ccPesquisaCadastroGrupoTrib.setId(_modelo.getGrupoTributario().getId());
        }
        
        if (_modelo.getGrupoTributarioEntrada() != null) {
            ccPesquisaCadastroGrupoTribEntrada.setId(_modelo.getGrupoTributarioEntrada().getId());
        }
        ccTextNumericoDensidade.setValue(_modelo.getDensidadeMinima());
        // Rebuilds the characteristic table from the newly held model.
        atualizarTabela();
    }
    
    /**
     * Copies every widget into the held model and returns it. Each tax group is loaded with
     * RegistroGrupoTributario.getDados from the id in its lookup; the NCM is stored as plain text,
     * not formatted.
     */
    public ProdutoMarca getModelo() {
        RegistroGrupoTributario regGrupoTrib = new RegistroGrupoTributario();
        
        // getNCM returns the unformatted text, so the model never stores the display formatting.
        _modelo.setCodigoNCM(getNCM());
        _modelo.setGrupoTriburario(regGrupoTrib.getDados(ccPesquisaCadastroGrupoTrib.getId()));
        _modelo.setGrupoTriburarioEntrada(regGrupoTrib.getDados(ccPesquisaCadastroGrupoTribEntrada.getId()));
        _modelo.setMarca(getMarca());
        _modelo.setOrigem(getOrigem());
        _modelo.setDensidadeMinima(ccTextNumericoDensidade.getDecimalValue());
        
        return _modelo;
    }
    
    /**
     * A null brand leaves the current text unchanged instead of clearing it.
     */
    public void setMarca(String marca) {
        if (marca != null) {
            ccTextFormatadoMarca.setText(marca);
        }
    }
    
    public String getMarca() {
        return ccTextFormatadoMarca.getText();
    }
    
    /** 0 = nacional, qualquer outro valor = importado */
    public void setOrigem(int origem) {
        // Any nonzero code selects Importado, for example 2; the other button is also set
        // explicitly so both states are written.
        if (origem == 0) {
            ccRadioButtonNacional.setSelected(true);
            ccRadioButtonImportado.setSelected(false);
        } else {
            ccRadioButtonNacional.setSelected(false);
            ccRadioButtonImportado.setSelected(true);
        }
    }
    
    /**
     * Maps the selection back to 0 for Nacional and 1 otherwise, so setOrigem(2) followed by
     * getOrigem returns 1.
     */
    public int getOrigem() {
        int origem;
        if (ccRadioButtonNacional.isSelected()) {
            origem = 0;
        } else {
            origem = 1;
        }
        return origem;
    }
    
    public void setGrupoTrib(long id) {
        ccPesquisaCadastroGrupoTrib.setId(id);
    }
    
    public void setGrupoTribEntrada(long id) {
        ccPesquisaCadastroGrupoTribEntrada.setId(id);
    }
    
    public long getGrupoTrib() {
        return ccPesquisaCadastroGrupoTrib.getId();
    }
    
    public long getGrupoTribEntrada() {
        return ccPesquisaCadastroGrupoTribEntrada.getId();
    }
    
    /**
     * Shows the NCM in formatted form; null clears the field.
     */
    public void setCodigoNcm(NCM ncm) {
        if (ncm != null) {
            ccTextFormatadoCodigoNCM.setText(ncm.getDocumentoFormatado());
        } else {
            ccTextFormatadoCodigoNCM.setText("");
        }
    }
    
    /**
     * Returns the plain text without formatting; getModelo stores this value.
     */
    public String getNCM() {
        return ccTextFormatadoCodigoNCM.getTextoPlano();
    }
    
    /**
     * Public way to rebuild the table from the held model, for example after a characteristic
     * dialog has changed it.
     */
    public void atualizar() {
        atualizarTabela();
    }
    
    /**
     * Wires both tax-group lookups, the brand mask, density limits and the characteristic table's
     * buttons; called once from the constructor.
     */
    private void configurar() {
        // Both lookups share one search-model generator and one action generator, each built with
        // the value 4.
        GeradorPesquisaCad pesquisa = new GeradorPesquisaCad(4);
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(4);
        
        /* grupo tributario */
        ccPesquisaCadastroGrupoTrib.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaCadastroGrupoTrib.setAcaoExibir(acoes.getAcaoExibirForm());
        ccPesquisaCadastroGrupoTrib.setInformarAlteracao(false);
        
        /* grupo tributario de entrada */
        ccPesquisaCadastroGrupoTribEntrada.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaCadastroGrupoTribEntrada.setAcaoExibir(acoes.getAcaoExibirForm());
        ccPesquisaCadastroGrupoTribEntrada.setInformarAlteracao(false);
        
        // Marca
        StringBuilder mascara = new StringBuilder();
        // Builds a mask of 80 '*' characters, giving the brand field 80 editable positions.
        for (int i = 0; i < 80; i++) {
            mascara.append("*");
        }
        ccTextFormatadoMarca.setMascaraEdicao(mascara.toString());
        ccTextFormatadoMarca.setInformarAlteracao(false);
        
        // Origem
        ccRadioButtonImportado.setInformarAlteracao(false);
        
        // Densidade
        ccTextNumericoDensidade.setInformarAlteracao(false);
        // Density is limited to the range 0 to 9999, and the mask allows four integer digits and
        // three decimals, for example 1234.567.
        ccTextNumericoDensidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoDensidade.setMaiorValor(BigDecimal.valueOf(9999));
        ccTextNumericoDensidade.setMascaraEdicao("####.###");
        
        // Tabela de filhos de caracteristicas
        panelTabelaFilhosCaracteristicas.setTitulosTabela(new String[] {"Característica", "Padrão"});
        // One width per column; both arrays hold two entries, matching the two columns filled by
        // atualizarTabela.
        panelTabelaFilhosCaracteristicas.setLargurasTabela(new int[] {240, 240});
        // The table's add, edit and delete buttons call adicionar, alterar and excluir in turn.
        panelTabelaFilhosCaracteristicas.setAcaoAdicionar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                adicionar();
            }
        });
        panelTabelaFilhosCaracteristicas.setAcaoEditar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                alterar();
            }
        });
        panelTabelaFilhosCaracteristicas.setAcaoEliminar(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                excluir();
            }
        });
    }
    
    /**
     * Opens the characteristic dialog on the held model with -1 instead of a row index. The table
     * is not rebuilt here, so a change appears only after atualizar or setModelo runs.
     */
    private void adicionar() {
        UICaracteristicaParticularProduto uiCaracteristica = new UICaracteristicaParticularProduto(_origem);
        uiCaracteristica.setModelo(-1, _modelo);
        GerenciadorAcoesDesktop.exibirExclusivo(uiCaracteristica);
    }
    
    private void alterar() {
        // The selected table row is passed as the model index; this holds because atualizarTabela
        // fills row i from characteristic i.
        int indice = panelTabelaFilhosCaracteristicas.getLinhaSelecionada();
        UICaracteristicaParticularProduto uiCaracteristica = new UICaracteristicaParticularProduto(_origem);
        uiCaracteristica.setModelo(indice, _modelo);
        GerenciadorAcoesDesktop.exibirExclusivo(uiCaracteristica);
    }
    
    /**
     * Removes each selected index from the model, from the highest down so the lower ones stay
     * valid, then rebuilds the table from the model.
     */
    private void excluir() {
        int[] indices = panelTabelaFilhosCaracteristicas.getIntervaloSelecionado();
        // For a selection of {1, 3}, index 3 is removed first and then 1; going upward, removing 1
        // would shift the old row 3 to index 2.
        for (int i = indices.length - 1; i >= 0; i--) {
            _modelo.eliminaCaracteristicaParticular(indices[i]);
        }
        // Rebuilds the table so it matches the model after the removals.
        atualizarTabela();
    }
    
    /**
     * Clears the table, then, when a model with at least one characteristic is held, fills an n by
     * 2 grid of name and default value; with 3 characteristics the grid is 3 by 2. With no model
     * or no characteristics the table stays empty.
     */
    private void atualizarTabela() {
        // The cast gives the null argument the String[][] type.
        panelTabelaFilhosCaracteristicas.setConteudo((String[][]) null);
        if ((_modelo != null) && (_modelo.getNumeroCaracteristicas() > 0)) {
            String[][] colunas;
            
            colunas = new String[_modelo.getNumeroCaracteristicas()][2];            
            
            for (int i = 0; i < _modelo.getNumeroCaracteristicas(); i++) {
                // A null characteristic leaves its row's two cells null while keeping row numbers
                // aligned with model indices.
                if(_modelo.getCaracteristicaParticular(i) != null) {
                colunas[i][0] = _modelo.getCaracteristicaParticular(i).getCaracteristica().getNome();
                colunas[i][1] = _modelo.getCaracteristicaParticular(i).getPadrao();
                }   
            }
            panelTabelaFilhosCaracteristicas.setConteudo(colunas);
           
        }
    }
    
    /**
     * Component fields created by initComponents and used by the methods above.
     */
    private javax.swing.ButtonGroup buttonGroupOrigem;
    private br.com.codigocerto.swing.CCPesquisaCadastro ccPesquisaCadastroGrupoTrib;
    private br.com.codigocerto.swing.CCPesquisaCadastro ccPesquisaCadastroGrupoTribEntrada;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonImportado;
    private br.com.codigocerto.swing.CCRadioButton ccRadioButtonNacional;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoCodigoNCM;
    private br.com.codigocerto.swing.CCTextFormatado ccTextFormatadoMarca;
    private br.com.codigocerto.swing.CCTextNumerico ccTextNumericoDensidade;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private PanelTabelaFilhos panelTabelaFilhosCaracteristicas;
    
}
