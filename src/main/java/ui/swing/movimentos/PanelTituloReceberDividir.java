/*
 * Swing panel that splits one receivable into two. Typing a key (series, number or installment
 * field firing its action) runs buscar, which clears the screen, loads the matching título, shows
 * it in read-only fields and keeps it in _modelo. Dividir works only on that kept título: it
 * validates the typed value and date, builds a new installment carrying the remainder, adds a
 * history line to both, then saves the update and the insert in one transaction and reloads the
 * screen. Fechar hands closing back to the owning window.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.formularios.Avisos;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Splits a receivable in two (UITituloReceberDividir): the título is looked up by origin, series,
 * number and installment as in PanelTituloReceberEdicao; the value typed stays with it and the
 * rest goes to a new installment of the same document, due on the date typed. Only a título with
 * nothing paid is split, and the value kept must be above zero and below its value.
 */
@SuppressWarnings("serial")
public class PanelTituloReceberDividir extends JPanel
{
    /**
     * Owning window; this panel only calls its encerrar method, from the Fechar button.
     */
    private final UITituloReceberDividir _origem;
    /**
     * Título currently on screen, set only by exibir and reset to null by limpar; dividir does
     * nothing while it is null, and it changes this object in memory before saving.
     */
    private TituloAReceber _modelo;

    private final CCComboBox<String> ccComboBoxOrigem = new CCComboBox<>();
    private final CCTextFormatado ccTextFormatadoSerie = new CCTextFormatado();
    private final CCTextFormatado ccTextFormatadoNumero = new CCTextFormatado();
    private final CCTextFormatado ccTextFormatadoParcela = new CCTextFormatado();
    private final CCTextoFixo ccTextoFixoCliente = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoValor = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoAberto = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoVencimento = new CCTextoFixo();
    private final CCTextNumerico ccTextNumericoValor = new CCTextNumerico();
    private final CCDataField ccDataFieldVencimento = new CCDataField();
    private final JButton jButtonDividir = new JButton("Dividir");
    private final JButton jButtonFechar = new JButton("Fechar");

    public PanelTituloReceberDividir(UITituloReceberDividir origem)
    {
        _origem = origem;
        configurar();
        JLabel jLabel1 = new JLabel("Origem");
        JLabel jLabel2 = new JLabel("S\u00e9rie");
        JLabel jLabel3 = new JLabel("N\u00famero");
        JLabel jLabel4 = new JLabel("Parcela");
        JLabel jLabel5 = new JLabel("Cliente");
        JLabel jLabel6 = new JLabel("Valor");
        JLabel jLabel7 = new JLabel("Em aberto");
        JLabel jLabel8 = new JLabel("Vencimento");
        JLabel jLabel9 = new JLabel("Valor que fica no t\u00edtulo");
        JLabel jLabel10 = new JLabel("Vencimento da nova parcela");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1).addComponent(ccComboBoxOrigem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2).addComponent(ccTextFormatadoSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3).addComponent(ccTextFormatadoNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4).addComponent(ccTextFormatadoParcela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5).addComponent(jLabel6).addComponent(jLabel7).addComponent(jLabel8).addComponent(jLabel9).addComponent(jLabel10))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ccTextoFixoCliente, 300, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ccTextoFixoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextoFixoAberto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextoFixoVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccTextNumericoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccDataFieldVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jButtonDividir).addComponent(jButtonFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1).addComponent(ccComboBoxOrigem).addComponent(jLabel2).addComponent(ccTextFormatadoSerie)
                .addComponent(jLabel3).addComponent(ccTextFormatadoNumero).addComponent(jLabel4).addComponent(ccTextFormatadoParcela))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(ccTextoFixoCliente))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6).addComponent(ccTextoFixoValor))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(ccTextoFixoAberto))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel8).addComponent(ccTextoFixoVencimento))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9).addComponent(ccTextNumericoValor))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel10).addComponent(ccDataFieldVencimento))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonDividir).addComponent(jButtonFechar)));
    }

    private void configurar()
    {
        ccComboBoxOrigem.setName("Origem");
        // The model preselects its first entry, so getSelectedItem in buscar is not null; the
        // chosen string goes to the lookup as it is.
        ccComboBoxOrigem.setModel(new DefaultComboBoxModel<>(new String[] {"NFE", "NF"}));
        ccTextFormatadoSerie.setName("Serie");
        ccTextFormatadoSerie.setInformarAlteracao(false);
        // The series, number and installment masks allow three, nine and two positions.
        ccTextFormatadoSerie.setMascaraEdicao("###");
        ccTextFormatadoSerie.setColumns(3);
        ccTextFormatadoNumero.setName("Numero");
        ccTextFormatadoNumero.setInformarAlteracao(false);
        ccTextFormatadoNumero.setMascaraEdicao("#########");
        ccTextFormatadoNumero.setColumns(9);
        ccTextFormatadoParcela.setName("Parcela");
        ccTextFormatadoParcela.setInformarAlteracao(false);
        ccTextFormatadoParcela.setMascaraEdicao("##");
        ccTextFormatadoParcela.setColumns(2);
        // Only the three text fields start a lookup; picking another origin in the combo does not
        // reload until one of them fires.
        ccTextFormatadoSerie.addActionListener(e -> buscar());
        ccTextFormatadoNumero.addActionListener(e -> buscar());
        ccTextFormatadoParcela.addActionListener(e -> buscar());
        ccTextoFixoCliente.setName("Cliente");
        ccTextoFixoValor.setName("ValorTitulo");
        ccTextoFixoValor.setColumns(10);
        ccTextoFixoAberto.setName("Aberto");
        ccTextoFixoAberto.setColumns(10);
        ccTextoFixoVencimento.setName("VencimentoTitulo");
        ccTextoFixoVencimento.setColumns(10);
        ccTextNumericoValor.setName("Valor");
        ccTextNumericoValor.setInformarAlteracao(false);
        // Eight integer and two decimal positions for the value that stays in the título.
        ccTextNumericoValor.setMascaraEdicao("########.##");
        ccTextNumericoValor.setColumns(10);
        ccDataFieldVencimento.setName("Vencimento");
        jButtonDividir.setName("Dividir");
        jButtonDividir.addActionListener(e -> dividir());
        jButtonFechar.setName("Fechar");
        // Closing is delegated to the owner, not done by the panel itself.
        jButtonFechar.addActionListener(e -> _origem.encerrar());
    }

    /**
     * Looks up the título of the key typed and shows it; the fields are cleared when none.
     */
    private void buscar()
    {
        // Clearing first means a key with no match leaves empty fields and a null _modelo, never
        // the previous título.
        limpar();
        // Key fields are trimmed before the lookup.
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(ccComboBoxOrigem.getSelectedItem().toString(),
            ccTextFormatadoSerie.getText().trim(), ccTextFormatadoNumero.getText().trim(), ccTextFormatadoParcela.getText().trim());
        if (titulo != null) {
            exibir(titulo);
        }
    }

    private void exibir(TituloAReceber titulo)
    {
        // A single space is the same blank placeholder that limpar writes.
        ccTextoFixoCliente.setText(titulo.getTerceiro() == null ? " " : titulo.getTerceiro().getNome());
        ccTextoFixoValor.setText(FormatoNumerico.aplicar(titulo.getValor(), "#######.##"));
        ccTextoFixoAberto.setText(FormatoNumerico.aplicar(titulo.getValorEmAberto(), "#######.##"));
        ccTextoFixoVencimento.setText(titulo.getVencimentoDescricao());
        // Assigned only after all fields are shown, so _modelo always matches what is displayed.
        _modelo = titulo;
    }

    private void limpar()
    {
        ccTextoFixoCliente.setText(" ");
        ccTextoFixoValor.setText(" ");
        ccTextoFixoAberto.setText(" ");
        ccTextoFixoVencimento.setText(" ");
        // The split inputs are emptied too, so a value typed for one título is not reused for the
        // next.
        ccTextNumericoValor.setText("");
        ccDataFieldVencimento.setDate(null);
        _modelo = null;
    }

    /**
     * Keeps the value typed in the título and inserts a new installment with the rest, both with a
     * history line, in one transaction.
     */
    private void dividir()
    {
        if (_modelo == null) {
            return;
        }
        BigDecimal valor = ccTextNumericoValor.getDecimalValue();
        Date vencimento = ccDataFieldVencimento.getDate();
        // compareTo ignores scale, so 100.0 and 100.00 count as equal; any real difference between
        // open and full value means something was paid and the split is refused.
        if (_modelo.getValorEmAberto().compareTo(_modelo.getValor()) != 0) {
            Avisos.exibirAviso(this, "T\u00edtulo com pagamento n\u00e3o pode ser dividido!");
            return;
        }
        // Example with a título of 100.00: typing 30.00 passes and leaves 70.00 for the new
        // installment; 0 or 100.00 is rejected, so neither part can be zero.
        if (valor.signum() <= 0 || valor.compareTo(_modelo.getValor()) >= 0) {
            Avisos.exibirAviso(this, "Valor deve ser maior que zero e menor que o valor do t\u00edtulo!");
            return;
        }
        if (vencimento == null) {
            Avisos.exibirAviso(this, "Vencimento n\u00e3o informado!");
            return;
        }
        RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
        // Taken from the full value before _modelo.setValor lowers it.
        BigDecimal resto = _modelo.getValor().subtract(valor);

        TituloAReceber novo = new TituloAReceber();
        novo.setTerceiro(_modelo.getTerceiro());
        novo.setPortador(_modelo.getPortador());
        novo.setOrigem(_modelo.getOrigem());
        novo.setSerie(_modelo.getSerie());
        novo.setNumero(_modelo.getNumero());
        // The installment number is asked of the registry for the same document as _modelo.
        novo.setParcela(regTitulo.getProximaParcela(_modelo));
        novo.setEspecie(_modelo.getEspecie());
        novo.setEmissao(_modelo.getEmissao());
        novo.setPraca(_modelo.getPraca());
        novo.setTipoVencimento("D");
        novo.setDataVencimento(vencimento);
        novo.setValor(resto);

        // Used only to format the new due date for the history text.
        DataHora data = new DataHora();
        data.setData(vencimento);
        TituloHistorico histo = new TituloHistorico();
        histo.setData(new Date());
        // The new installment records which number and installment it came from.
        histo.setDescricao("Gerado da divis\u00e3o do t\u00edtulo " + _modelo.getNumero() + "/" + _modelo.getParcela());
        novo.adicionaHistorico(histo);

        histo = new TituloHistorico();
        histo.setData(new Date());
        // Needs novo.getParcela, so it must come after setParcela.
        histo.setDescricao("T\u00edtulo dividido: parcela " + novo.getParcela() + " no valor de "
            + FormatoNumerico.aplicar(resto, "######.##") + " com vencimento em " + data.getDataFormatada());
        _modelo.adicionaHistorico(histo);
        // The título is reduced in memory here; if saving fails it stays changed until buscar
        // reloads it.
        _modelo.setValor(valor);

        TransacaoBD transacao = ServidorBD.getTransacao();
        regTitulo.setTransacao(transacao);
        // With &&, the insert is tried only when the update succeeded; one false result rolls back
        // both, so neither change is kept.
        boolean ok = regTitulo.setDadosAlteracao(_modelo) && regTitulo.setDadosInsercao(novo);
        if (ok) {
            transacao.commit();
        } else {
            transacao.rollback();
        }
        // The transaction is closed on both paths, after commit or rollback.
        transacao.fechar();
        if (ok) {
            Avisos.exibirAviso(this, "T\u00edtulo dividido! Nova parcela " + novo.getParcela() + ".");
            // Reloaded by id so the screen shows the saved values; the typed value and date stay
            // in their fields.
            exibir(new RegistroTituloAReceber().getDados(_modelo.getId()));
        } else {
            Avisos.exibirAviso(this, regTitulo.getDescricaoErro());
            // A fresh lookup by the typed key replaces the changed _modelo with what is stored.
            buscar();
        }
        // Focus goes back to the number field, ready for the next lookup.
        ccTextFormatadoNumero.requestFocusInWindow();
    }
}
