/*
 * Edits one EmbalagemMovimento: the user picks a package in a search field and types its capacity
 * and quantity. setModelo copies an existing movement into the fields. getModelo reads the fields
 * back and stores them in the movement through a single setEmbalagem call. The constructor runs
 * initComponents and then configurar, which sets masks, bounds and the search model on the
 * components that initComponents created. The movement object is shared between the two methods,
 * so a caller that passes one in gets that same instance back with the edited values.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.formularios.CCPanel;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import modelos.Embalagem;
import modelos.EmbalagemMovimento;

public class PanelEmbalagemEdicao extends CCPanel {

    /**
     * Holds the caller's object itself, not a copy, so getModelo writes the edited values into the
     * instance given to setModelo.
     */
    private EmbalagemMovimento _modelo;
    private CCPesquisa ccPesquisaEmbalagem;
    private CCTextNumerico ccTextNumericoCapacidade;
    private CCTextNumerico ccTextNumericoQuantidade;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JLabel jLabel7;

    public PanelEmbalagemEdicao(CCInternalFrame origem) {
        super(origem);
        // configurar must come after initComponents: it sets masks and bounds on field objects
        // that only exist once initComponents has created them.
        initComponents();
        configurar();
    }

    private void initComponents() {
        jLabel7 = new JLabel();
        ccPesquisaEmbalagem = new CCPesquisa();
        jLabel6 = new JLabel();
        ccTextNumericoCapacidade = new CCTextNumerico();
        jLabel1 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();

        jLabel7.setText("Embalagem");

        jLabel6.setText("Capacidade");

        ccTextNumericoCapacidade.setText("cCTextNumerico1");

        jLabel1.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");
        ccTextNumericoQuantidade.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ccTextNumericoQuantidadeFocusLost(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels share one column, aligned at its trailing edge. The search field stretches to
        // fill the remaining width, while both numeric fields stay fixed at 91 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel6, Alignment.TRAILING)
                    .addComponent(jLabel7, Alignment.TRAILING)
                    .addComponent(jLabel1, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void ccTextNumericoQuantidadeFocusLost(FocusEvent evt) {
    }

    public void setModelo(EmbalagemMovimento embalagem){
        // A null argument starts a fresh, empty movement. The fields are not cleared, so anything
        // still shown in them is written into the new movement on the next getModelo call.
        if (embalagem != null){
            _modelo = embalagem;
            // A non-null movement must already have a package, because its id is read without a
            // null check.
            ccPesquisaEmbalagem.setId(_modelo.getEmbalagem().getId());
            ccTextNumericoCapacidade.setValue(_modelo.getCapacidade());
            ccTextNumericoQuantidade.setValue(_modelo.getQuantidade());
        }else{
            _modelo = new  EmbalagemMovimento();
        }
    }

    public EmbalagemMovimento getModelo(){
        // Covers a getModelo call made before any setModelo, so there is always a movement to
        // fill.
        if (_modelo == null){
            _modelo = new EmbalagemMovimento();
        }
        // The cast relies on the search field's model, built in configurar, returning Embalagem
        // objects. Capacity and quantity are read as BigDecimal from the numeric fields.
        Embalagem embalagem = (Embalagem)ccPesquisaEmbalagem.getModelo();
        BigDecimal capacidade = ccTextNumericoCapacidade.getDecimalValue();
        BigDecimal quantidade = ccTextNumericoQuantidade.getDecimalValue();

        // Package, capacity and quantity are set together in one call. Every getModelo call
        // overwrites all three with the current field contents.
        _modelo.setEmbalagem(embalagem, capacidade, quantidade);

        return _modelo;
    }

    private void configurar(){
        // Quantity allows six integer positions and three decimal positions, which matches the
        // bound of 999999. A value such as 125.5 fits inside the range of 0 to 999999.
        final String MASCARA_QUANTIDADE = "######.###";
        final BigDecimal MAIOR_QUANTIDADE = new BigDecimal(999999);
        final BigDecimal MENOR_QUANTIDADE = BigDecimal.ZERO;

        // Capacity has only integer positions. Its range of 0 to 99999 matches the five positions
        // in the mask.
        final String MASCARA_CAPACIDADE = "#####";
        final BigDecimal MAIOR_CAPACIDADE = new BigDecimal(99999);
        final BigDecimal MENOR_CAPACIDADE = BigDecimal.ZERO;

        ccTextNumericoQuantidade.setMascaraEdicao(MASCARA_QUANTIDADE);
        ccTextNumericoQuantidade.setMaiorValor(MAIOR_QUANTIDADE);
        ccTextNumericoQuantidade.setMenorValor(MENOR_QUANTIDADE);
        ccTextNumericoQuantidade.setInformarAlteracao(false);

        ccTextNumericoCapacidade.setMascaraEdicao(MASCARA_CAPACIDADE);
        ccTextNumericoCapacidade.setMaiorValor(MAIOR_CAPACIDADE);
        ccTextNumericoCapacidade.setMenorValor(MENOR_CAPACIDADE);
        ccTextNumericoCapacidade.setInformarAlteracao(false);

        GeradorPesquisaCad pesquisaLocal = new GeradorPesquisaCad();
        pesquisaLocal = new GeradorPesquisaCad();
        // Code 4 is the same code that PanelEnvazamentoSaida passes to build its own package
        // search.
        pesquisaLocal.setCadastro(4);

        ccPesquisaEmbalagem.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccPesquisaEmbalagem.setInformarAlteracao(false);
    }
}
