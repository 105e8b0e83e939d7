/*
 * Lets the user type or pick the path of an XML file, and turns that file into a NotaFiscalE. The
 * path lives only in the text field. getNota reads the path through getArquivo, parses the file
 * with ler, and keeps the result together with the path it came from, so repeated calls for the
 * same path reuse the invoice. escolherArquivo, run by the search button, only fills the field;
 * nothing is read until getNota is called.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.botoes.BotaoPesquisar;
import br.com.codigocerto.xml.GeradorXML;

import com.thoughtworks.xstream.XStreamException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The XML file of a supplier's NF-e, typed or picked, as UINFeRecebida asks for it, and the
 * invoice read from it.
 */
public class PanelNFeRecebida extends JPanel
{
    private final CCTextFormatado ccTextFormatadoArquivo = new CCTextFormatado();
    private final BotaoPesquisar botaoArquivo = new BotaoPesquisar();
    /**
     * The trimmed path that _nota was read from; together with _nota it works as the cache key.
     */
    private String _arquivoLido;
    private NotaFiscalE _nota;

    public PanelNFeRecebida()
    {
        JLabel jLabel1 = new JLabel("Arquivo");
        ccTextFormatadoArquivo.setName("Arquivo");
        ccTextFormatadoArquivo.setColumns(40);
        botaoArquivo.setName("BotaoArquivo");
        botaoArquivo.addActionListener(e -> escolherArquivo());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Only the text field grows with the panel's width; the label and the button keep their
        // preferred size.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoArquivo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(botaoArquivo));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(ccTextFormatadoArquivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(botaoArquivo));
    }

    /**
     * The path of the XML file, as typed or picked.
     */
    public String getArquivo()
    {
        return ccTextFormatadoArquivo.getText().trim();
    }

    /**
     * The invoice in the file, read once per file; null, after a message, when the file cannot
     * be read or holds no NF-e.
     */
    public NotaFiscalE getNota()
    {
        String arquivo = getArquivo();
        // Reads again when the path changed or the last read gave null, so a failing file is read,
        // and its message shown, on every call. With the same path and a kept invoice, the file is
        // not read again even if it changed on disk.
        if (_nota == null || !arquivo.equals(_arquivoLido)) {
            _nota = ler(arquivo);
            _arquivoLido = arquivo;
        }
        return _nota;
    }

    private NotaFiscalE ler(String arquivo)
    {
        NotaFiscalE nota = null;
        try {
            String texto = new String(Files.readAllBytes(Paths.get(arquivo)), StandardCharsets.UTF_8);
            GeradorXML xml = new GeradorXML();
            // Registers NotaFiscalE's annotations on this fresh GeradorXML before it parses; each
            // read builds its own GeradorXML.
            xml.processarAnnotations(NotaFiscalE.class);
            nota = xml.xml2Object(texto, NotaFiscalE.class);
            // Parsed XML without the info part is not taken as an NF-e; nota is cleared so the
            // caller gets null, as with a parse failure.
            if (nota == null || nota.getInfo() == null) {
                nota = null;
                GerenciadorAcoesDesktop.exibirAviso("O arquivo " + arquivo + " não é uma NF-e.");
            }
        }
        catch (IOException e) {
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível ler o arquivo " + arquivo + ".");
        }
        catch (XStreamException e) {
            GerenciadorAcoesDesktop.exibirAviso("O arquivo " + arquivo + " não é uma NF-e.");
        }
        return nota;
    }

    private void escolherArquivo()
    {
        JFileChooser dialogoArquivo = new JFileChooser();
        dialogoArquivo.setFileFilter(new FileNameExtensionFilter("NF-e (*.xml)", "xml"));
        if (dialogoArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Cancelling the chooser leaves the field as it was.
            ccTextFormatadoArquivo.setText(dialogoArquivo.getSelectedFile().getPath());
        }
    }
}
