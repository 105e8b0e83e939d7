/*
 * Records a manual stock correction for one lot, as either an entry or an exit, through a form of
 * lookups and numeric fields. The constructor builds the widgets, then configurar sets value
 * limits, lookup models and a listener. Picking a lot fills the unit and the cost from the
 * product's average cost. Gravar asks for confirmation, opens a database transaction, turns the
 * fields into an EstoqueMovimento with a packaging line and a cost record, and stores it through
 * RegistroEstoqueMovimento. It commits on success, rolls back on refusal or error, and clears the
 * form only after a commit.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.Formatos;
import controles.estoque.RegistroEstoqueMovimento;
import controles.estoque.RegistroPrecoCusto;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.Embalagem;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;
import modelos.estoque.PrecoCusto;

import swing.CCPesquisaLote;

public class PanelCorrecaoEstoque extends JPanel {

    /**
     * Created once per panel and used only by the lot listener in configurar, to look up the
     * average cost of the selected lot's product.
     */
    private RegistroPrecoCusto _regCusto = new RegistroPrecoCusto();

    /**
     * initComponents must run first, because configurar dereferences the component fields, which
     * stay null until initComponents creates them.
     */
    public PanelCorrecaoEstoque() {
        initComponents();
        configurar();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        ccRadioButtonEntrada = new CCRadioButton();
        ccRadioButtonSaida = new CCRadioButton();
        jLabel1 = new JLabel();
        ccPesquisaCentro = new CCPesquisa();
        jLabel2 = new JLabel();
        ccPesquisaLote = new CCPesquisaLote();
        jLabel3 = new JLabel();
        ccPesquisaEmbalagem = new CCPesquisa();
        ccTextNumericoCapacidade = new CCTextNumerico();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        ccTextNumericoQuantidade = new CCTextNumerico();
        jLabel6 = new JLabel();
        ccPesquisaUnidade = new CCPesquisa();
        jLabel7 = new JLabel();
        ccTextNumericoCusto = new CCTextNumerico();
        jButtonLimpar = new JButton();
        jButtonGravar = new JButton();
        // Both radio buttons share buttonGroup1, so selecting one clears the other. Entrada starts
        // selected, so gravar records an entry unless Saída is chosen.
        buttonGroup1.add(ccRadioButtonEntrada);
        ccRadioButtonEntrada.setSelected(true);
        ccRadioButtonEntrada.setText("Entrada");

        buttonGroup1.add(ccRadioButtonSaida);
        ccRadioButtonSaida.setText("Saída");

        jLabel1.setText("Centro");

        jLabel2.setText("Lote");

        jLabel3.setText("Embalagem");

        ccTextNumericoCapacidade.setText("cCTextNumerico1");

        jLabel4.setText("Capacidade");

        jLabel5.setText("Quantidade");

        ccTextNumericoQuantidade.setText("cCTextNumerico1");

        jLabel6.setText("Unidade");

        jLabel7.setText("Custo");

        ccTextNumericoCusto.setText("cCTextNumerico1");

        jButtonLimpar.setText("Limpar");
        // Each button listener only forwards to a private handler, which keeps the behaviour
        // outside the generated block.
        jButtonLimpar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonLimparActionPerformed(evt);
            }
        });

        jButtonGravar.setText("Gravar");
        jButtonGravar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGravarActionPerformed(evt);
            }
        });

        // Horizontally, the labels form a right-aligned column beside a column of inputs. The cost
        // field is placed by a fixed 96-pixel gap, and the buttons sit on a row with a stretchable
        // gap between them. A maximum of 32767 lets a component or gap grow freely.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(ccPesquisaCentro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ccPesquisaLote, 0, 0, 32767))
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(ccTextNumericoQuantidade, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                        .addComponent(ccTextNumericoCapacidade, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 92, 32767))
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(61, 32767))
            .addGroup(layout.createSequentialGroup()
                .addGap(96, 96, 96)
                .addComponent(ccTextNumericoCusto, GroupLayout.DEFAULT_SIZE, 92, 32767)
                .addContainerGap(362, 32767))
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(ccRadioButtonEntrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ccRadioButtonSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(404, 404, 404))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonLimpar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 375, 32767)
                .addComponent(jButtonGravar)
                .addContainerGap())
        );
        // Vertically, each label sits on its own row with its input, the radio buttons above and
        // the buttons below, after a gap of at least 30 that absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccRadioButtonEntrada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccRadioButtonSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(ccPesquisaCentro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(ccPesquisaLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(ccPesquisaEmbalagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextNumericoCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextNumericoQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(ccPesquisaUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(ccTextNumericoCusto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, 32767)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonLimpar)
                    .addComponent(jButtonGravar))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only clears the form. Centre and entry/exit choice are left as they were by limparDados.
     */
    private void jButtonLimparActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonLimparActionPerformed
        limparDados();

    }//GEN-LAST:event_jButtonLimparActionPerformed

    /**
     * Delegates to gravar, which itself asks for confirmation before touching the database.
     */
    private void jButtonGravarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonGravarActionPerformed
        gravar();
    }//GEN-LAST:event_jButtonGravarActionPerformed

    /**
     * Cost accepts 0 up to Formatos.MAIOR_VALOR with up to four decimal places in its mask.
     * Capacity and quantity accept 0 to 999999 with two decimals.
     */
    private void configurar() {
        ccTextNumericoCusto.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCusto.setMaiorValor(Formatos.MAIOR_VALOR);
        ccTextNumericoCusto.setMascaraEdicao("######.####");
        ccTextNumericoCusto.setInformarAlteracao(false);
        ccTextNumericoCapacidade.setMascaraEdicao("#########.##");
        ccTextNumericoCapacidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoCapacidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCapacidade.setInformarAlteracao(false);
        ccTextNumericoQuantidade.setMascaraEdicao("#########.##");
        ccTextNumericoQuantidade.setMaiorValor(BigDecimal.valueOf(999999));
        ccTextNumericoQuantidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoQuantidade.setInformarAlteracao(false);
        ccRadioButtonEntrada.setInformarAlteracao(false);
        ccRadioButtonSaida.setInformarAlteracao(false);
        GeradorPesquisaCad pesquisaLocal = new GeradorPesquisaCad(4);
        ccPesquisaEmbalagem.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccPesquisaEmbalagem.setInformarAlteracao(false);
        pesquisaLocal = new GeradorPesquisaCad(10);
        ccPesquisaCentro.setModeloPesquisa(pesquisaLocal.getModeloPesquisa());
        ccPesquisaCentro.setInformarAlteracao(false);
        // The unit lookup uses the library's GeradorPesquisaCad, not the project's class of the
        // same name imported above, hence the fully qualified name.
        br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad pesquisa;
        pesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad(5);
        ccPesquisaUnidade.setModeloPesquisa(pesquisa.getModeloPesquisa());
        ccPesquisaUnidade.setInformarAlteracao(false);
        ccPesquisaLote.setInformarAlteracao(false);
        // When a lot is picked, its product's own unit is preselected and the cost field is filled
        // with that product's average cost. The user may still change both before saving. The cast
        // assumes the lot lookup's model is a Lote.
        ccPesquisaLote.adicionarAcao(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                Produto produto = ((Lote) ccPesquisaLote.getModelo()).getProduto();
                ccPesquisaUnidade.setModelo(produto.getUnidade());
                ccTextNumericoCusto.setValue(_regCusto.getCustoMedio(produto));
            }
        });
    }

    /**
     * Lot, packaging and unit are reset through an id of 0, and the numeric fields are emptied.
     * The centre and the entry/exit choice are kept, so several corrections for one centre need
     * not re-enter them. Focus returns to the lot lookup for the next entry.
     */
    private void limparDados() {
        ccPesquisaLote.setId(0L);
        ccPesquisaEmbalagem.setId(0L);
        ccPesquisaUnidade.setId(0L);
        ccTextNumericoCapacidade.setText("");
        ccTextNumericoCusto.setText("");
        ccPesquisaLote.requestFocusInWindow();
        ccTextNumericoQuantidade.setText("");
    }

    /**
     * Nothing is read or written unless the user answers yes to the confirmation.
     */
    private void gravar() {
        if (Avisos.exibirPergunta(this, "Incluir correção de estoque?")) {
            // The transaction is obtained before the try, so the finally block can close it on
            // every path below.
            TransacaoBD trans = ServidorBD.getTransacao();
            try {
            RegistroEstoqueMovimento regEstoque = new RegistroEstoqueMovimento(trans);
            Date hoje = new Date();
            DataHora dataHora = new DataHora();
            dataHora.setData(hoje);
            // The selected centre's id is narrowed from its model's id to int for setCentros.
            int centro = (int) ccPesquisaCentro.getModelo().getId();
            EstoqueMovimento movimento = new EstoqueMovimento();
            // The radio choice alone decides the movement type: ENT when Entrada is selected,
            // otherwise SAI.
            if (ccRadioButtonEntrada.isSelected()) {
                movimento.setTipoMovimento(br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento.ENT);
            } else {
                movimento.setTipoMovimento(br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento.SAI);
            }
            movimento.setData(hoje);
            movimento.setCentros(0, centro);
            // The document is typed "COR". Its number is today's date formatted by FormatacaoSQL
            // as a NUMBER value, keeping the eight characters from index 1 through 8 (substring(1,
            // 9) skips index 0), parsed as a Long.
            movimento.setDocumento("COR", Long.valueOf(FormatacaoSQL.getDadoFormatado(hoje, TiposDadosQuery.NUMERO).substring(1, 9)));
            Produto produto = ((Lote) ccPesquisaLote.getModelo()).getProduto();
            boolean ok = true;
            // A quantity in a unit other than the product's own is refused when the product has no
            // minimum density. In that case only the product's id and name go to standard output,
            // ok becomes false and the user sees no message.
            if (produto.getUnidade().getId() != ((UnidadeMedida) ccPesquisaUnidade.getModelo()).getId() && produto.getDensidadeMinima() == null) {
                System.out.println(produto.getId() + " " + produto.getNome());
                ok = false;
            }
            // When refused, neither commit nor rollback runs here; the transaction is only closed
            // in finally.
            if (ok) {
                movimento.setProduto(produto);
                // The quantity is stored together with the unit chosen in the form, which may
                // differ from the product's unit when the density check above passed.
                movimento.setQuantidade(ccTextNumericoQuantidade.getDecimalValue(), (UnidadeMedida) ccPesquisaUnidade.getModelo());
                // A packaging line is added only when a packaging was chosen. It carries the
                // packaging, the capacity field and the same quantity used for the movement.
                if (ccPesquisaEmbalagem.getModelo() != null) {
                    EmbalagemMovimento emb = new EmbalagemMovimento();
                    emb.setEmbalagem((Embalagem) ccPesquisaEmbalagem.getModelo(), ccTextNumericoCapacidade.getDecimalValue(), ccTextNumericoQuantidade.getDecimalValue());
                    movimento.adicionaEmbalagem(emb);
                }
                movimento.setLote((Lote) ccPesquisaLote.getModelo());
                //dados de custo de correcao
                BigDecimal custoMedio = ccTextNumericoCusto.getDecimalValue();
                // The correction's cost record is dated today for the lot's product. The typed
                // cost fills the first three cost slots and the fourth is zero.
                PrecoCusto custo = new PrecoCusto(hoje, produto);
                custo.setCusto(custoMedio, custoMedio, custoMedio, BigDecimal.ZERO);
                movimento.setCusto(custo);

                // setDadosInsercao reports success as a boolean. True commits, confirms to the
                // user and clears the form; false rolls back and leaves the fields as typed so the
                // user can retry.
                if (regEstoque.setDadosInsercao(movimento)) {
                    trans.commit();
                    Avisos.exibirAviso(this, "Correção inserida.");
                    limparDados();
                } else {
                    trans.rollback();
                }
            }

            } catch (RuntimeException e) {
                // Runtime errors roll the transaction back and are rethrown unchanged, so the
                // caller still sees the failure; finally closes the transaction afterwards.
                trans.rollback();
                throw e;
            } finally {
            // The transaction is closed on every path that opened it: after a commit, after a
            // rollback, after an error, and when the unit check stopped the save without either.
            trans.fechar();
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private CCPesquisa ccPesquisaCentro;
    private CCPesquisa ccPesquisaEmbalagem;
    /**
     * The lot lookup is the project's CCPesquisaLote rather than a plain CCPesquisa. Its
     * adicionarAcao hook is where configurar attaches the unit and cost autofill.
     */
    private CCPesquisaLote ccPesquisaLote;
    private CCPesquisa ccPesquisaUnidade;
    private CCRadioButton ccRadioButtonEntrada;
    private CCRadioButton ccRadioButtonSaida;
    /**
     * The capacity value is read only when a packaging is chosen, and is passed into the packaging
     * line.
     */
    private CCTextNumerico ccTextNumericoCapacidade;
    /**
     * The cost value is filled automatically on lot selection, and whatever it holds at save time
     * becomes three of the cost record's values.
     */
    private CCTextNumerico ccTextNumericoCusto;
    /**
     * The quantity value is used twice when saving: for the movement itself and for its packaging
     * line.
     */
    private CCTextNumerico ccTextNumericoQuantidade;
    private JButton jButtonGravar;
    private JButton jButtonLimpar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    // End of variables declaration//GEN-END:variables
}
