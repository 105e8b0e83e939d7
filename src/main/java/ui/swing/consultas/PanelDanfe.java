/*
 * Takes a series and a number, looks up the issued note through RegistroNotaFiscalEmitida, and
 * when one is found builds and displays its DANFE. The owning UIDanfe is the parent of the warning
 * dialog and closes the screen when Fechar is pressed.
 */
package ui.swing.consultas;

import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import relatorios.ImpressaoDANFE;

/**
 * DANFE: the DANFE of the issued NF-e of a series and number shown again.
 */
public class PanelDanfe extends JPanel
{
    /**
     * Set once in the constructor and used by the Fechar action and by the warning in exibir.
     */
    private final UIDanfe _origem;
    private final CCTextFormatado _serie = new CCTextFormatado();
    private final CCTextFormatado _numero = new CCTextFormatado();

    public PanelDanfe(UIDanfe origem)
    {
        _origem = origem;
        initComponents();
    }

    private void initComponents()
    {
        _serie.setName("Serie");
        _serie.setColumns(3);
        _serie.setTamanho(3);
        _numero.setName("Numero");
        _numero.setColumns(9);
        _numero.setTamanho(9);
        JButton exibir = new JButton("Exibir");
        exibir.setName("BotaoExibir");
        // Each button runs its work directly in its action listener; Exibir looks up and prints
        // the note, and Fechar hands control back to the owner.
        exibir.addActionListener(e -> exibir());
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> _origem.encerrar());

        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("Série"));
        campos.add(_serie);
        campos.add(new JLabel("Número"));
        campos.add(_numero);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(exibir);
        botoes.add(fechar);

        setLayout(new BorderLayout());
        add(campos, BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
    }

    /**
     * Shows the DANFE of the note typed; tells when there is none.
     */
    private void exibir()
    {
        // Both fields are trimmed first, so leading or trailing spaces are not passed to the
        // lookup.
        NotaFiscalEEmitida nota = new RegistroNotaFiscalEmitida().getNota(_serie.getText().trim(), _numero.getText().trim());
        // When no note exists for that series and number, a warning is shown and the method stops,
        // leaving the typed values in place to be corrected.
        if (nota == null) {
            Avisos.exibirAviso(_origem, "Nota não encontrada!");
            return;
        }
        // The report is generated first and only then displayed, for the note just found.
        ImpressaoDANFE imp = new ImpressaoDANFE(nota);
        imp.gerar();
        imp.exibir();
    }
}
