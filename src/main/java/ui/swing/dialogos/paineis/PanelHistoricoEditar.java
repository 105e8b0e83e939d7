/*
 * Shows a history entry's date, time and user as fixed text and lets its comment be typed.
 * setHistorico fills the fields and then binds the entry. A document listener on the text area
 * copies the whole text into the bound entry on every change. The bound entry is the only state
 * that setHistorico and the listener share, and it is null until the first setHistorico call, so
 * typing before that call changes nothing.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.swing.CCTextArea;
import br.com.codigocerto.swing.CCTextoFixo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelos.Historico;

/**
 * A history entry to write (UIHistoricoEditar): its date, time and user shown, its comment typed;
 * what is typed goes into the entry at once, which the dialog then checks.
 */
@SuppressWarnings("serial")
public class PanelHistoricoEditar extends JPanel
{
    private final CCTextoFixo ccTextoFixoData = new CCTextoFixo();
    private final CCTextoFixo ccTextoFixoUsuario = new CCTextoFixo();
    private final CCTextArea ccTextAreaTexto = new CCTextArea();
    /**
     * The entry being edited. It is null while setHistorico fills the fields, so the text set
     * there is not written back by textoAlterado.
     */
    private Historico _historico;

    public PanelHistoricoEditar()
    {
        super(new BorderLayout(6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextoFixoData.setName("Data");
        ccTextoFixoUsuario.setName("Usuario");
        ccTextAreaTexto.setName("Texto");
        ccTextAreaTexto.setLineWrap(true);
        ccTextAreaTexto.setWrapStyleWord(true);
        ccTextAreaTexto.setInformarAlteracao(false);
        // All three document events lead to the same write-back, so each keystroke, deletion or
        // paste replaces the entry's text with the full contents of the area.
        ccTextAreaTexto.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textoAlterado();
            }
            public void removeUpdate(DocumentEvent e) {
                textoAlterado();
            }
            public void changedUpdate(DocumentEvent e) {
                textoAlterado();
            }
        });

        // A two-column grid filled as label/value pairs; the 0 rows let it grow one pair at a
        // time.
        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Data"));
        campos.add(ccTextoFixoData);
        campos.add(new JLabel("Usuário"));
        campos.add(ccTextoFixoUsuario);
        add(campos, BorderLayout.NORTH);
        JPanel texto = new JPanel(new BorderLayout(4, 4));
        texto.add(new JLabel("Comentário"), BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(ccTextAreaTexto);
        rolagem.setPreferredSize(new Dimension(420, 150));
        texto.add(rolagem, BorderLayout.CENTER);
        add(texto, BorderLayout.CENTER);
    }

    /**
     * Shows the entry, whose text then follows what is typed.
     */
    public void setHistorico(Historico historico)
    {
        // Unbinding first matters because setText below fires the document listener. Without it,
        // the entry shown before would receive the new entry's text.
        _historico = null;
        StringBuilder data = new StringBuilder();
        if (historico.getData() != null) {
            DataHora dataHora = new DataHora();
            dataHora.setData(historico.getData());
            data.append(dataHora.getDataFormatada());
        }
        String hora = historico.getHora();
        // The time is shown only when it has exactly four characters, split after the second:
        // "0930" is appended as " 09:30" after the date. Any other length, or null, leaves only
        // the date.
        if (hora != null && hora.length() == 4) {
            data.append(" ").append(hora, 0, 2).append(":").append(hora.substring(2));
        }
        ccTextoFixoData.setText(data.toString());
        // An entry with no user is shown as "Sistema".
        ccTextoFixoUsuario.setText(historico.getUsuario() == null ? "Sistema" : historico.getUsuario().getNome());
        ccTextAreaTexto.setText(historico.getTexto() == null ? "" : historico.getTexto());
        // The entry is bound only after its text is set, so from here on typing writes into this
        // entry.
        _historico = historico;
    }

    private void textoAlterado()
    {
        if (_historico != null) {
            _historico.setTexto(ccTextAreaTexto.getText());
        }
    }
}
