/*
 * Drives the two NF-e consultation screens the way the desktop opens them, using note XML files
 * that NotaEmitidaTeste writes for each test. danfeDaNotaDigitada finds a note by series and
 * number and reads the texts of the DANFE report. It then checks the message for a number that has
 * no note. arquivosDoPeriodoGravadosNaPasta searches a one-day period, is refused for a folder
 * that does not exist, and then saves the files into a folder picked in the chooser. Both tests
 * share the desktop started once and the temporary folder.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.swing.Telas;
import ui.swing.movimentos.NotaEmitidaTeste;
import ui.swing.movimentos.UINotasFiscaisEmitidasTest;

/**
 * The consultas of the issued NF-e, opened as GeradorAcoesCon opens them: the DANFE of a note (22)
 * and the files of the notes of a period written to a folder (27).
 */
class UIDanfeNFeTest {

    /**
     * Being static, one temporary folder serves the whole class, and JUnit deletes it after the
     * last test.
     */
    @TempDir
    static Path pasta;

    /**
     * The desktop is started once, before any screen is shown, so that each
     * GerenciadorAcoesDesktop.exibir has a desktop to open in.
     */
    @BeforeAll
    static void desktop() throws Exception {
        Telas.desktop();
    }

    @Test
    void danfeDaNotaDigitada() throws Exception {
        // A fresh key and number keep this note apart from the notes already written, so the
        // lookup by series 1 and this number finds only it.
        String chave = NotaEmitidaTeste.chaveNova();
        String numero = NotaEmitidaTeste.numeroNovo();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "1", numero, NotaEmitidaTeste.dataNova(), "12345678000199",
            "Cliente DANFE", "42.00"), NotaEmitidaTeste.arquivo(chave));
        UIDanfe tela = new UIDanfe();
        // The screen is shown on the Swing thread through Telas.naTela, as every change to a
        // component is in these tests.
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(tela));

        Telas.digitar(tela, "Serie", "1");
        Telas.digitar(tela, "Numero", numero);
        Telas.clicar(tela, "BotaoExibir");
        // The report is located by its title, "DANFE " followed by the typed number, and its texts
        // are returned as a list.
        List<String> textos = UINotasFiscaisEmitidasTest.textosRelatorio(tela, "DANFE " + numero);
        assertTrue(textos.contains("Cliente DANFE"), textos.toString());
        assertTrue(textos.contains(chave), textos.toString());
        assertTrue(textos.contains("143000000000777"), textos.toString());

        // Number 0 is given no note here, so the search must end in the not-found message and not
        // in a report.
        Telas.digitar(tela, "Numero", "0");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExibir"));
        // Telas.fecharMensagem closes the message dialog and returns its text, and Telas.aguardar
        // is called after it before the next step.
        assertEquals("Nota não encontrada!", Telas.fecharMensagem());
        Telas.aguardar();
    }

    @Test
    void arquivosDoPeriodoGravadosNaPasta() throws Exception {
        // Both notes get the same emission date, so a period of that single day holds both of
        // them.
        String emissao = NotaEmitidaTeste.dataNova();
        String chave1 = NotaEmitidaTeste.chaveNova();
        String chave2 = NotaEmitidaTeste.chaveNova();
        String texto1 = NotaEmitidaTeste.xml(chave1, "1", NotaEmitidaTeste.numeroNovo(), emissao, "12345678000199", "Cliente Arquivos", "5.00");
        NotaEmitidaTeste.gravar(texto1, NotaEmitidaTeste.arquivo(chave1));
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave2, "1", NotaEmitidaTeste.numeroNovo(), emissao, "12345678000199",
            "Cliente Arquivos", "6.00"), NotaEmitidaTeste.arquivo(chave2));
        UINFe tela = new UINFe();
        Telas.naTela(() -> GerenciadorAcoesDesktop.exibir(tela));

        // The date is split on "-" and put back in day/month/year order for the fields;
        // "2031-05-02" gives ["2031","05","02"] and is typed as "02/05/2031".
        String[] data = emissao.split("-");
        Telas.digitar(tela, "EmissaoInicio", data[2] + "/" + data[1] + "/" + data[0]);
        Telas.digitar(tela, "EmissaoFim", data[2] + "/" + data[1] + "/" + data[0]);
        Telas.clicar(tela, "BotaoBuscar");
        JTable notas = Telas.componente(tela, JTable.class, "Notas");
        // Exactly two rows are expected, so no other note may carry this emission date.
        assertEquals(2, notas.getRowCount());
        // Column 3 of the result table holds the client name.
        assertEquals("Cliente Arquivos", notas.getValueAt(0, 3));

        // A folder that does not exist is refused
        Telas.digitar(tela, "Pasta", pasta.resolve("nao-existe").toString());
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Pasta não encontrada!", Telas.fecharMensagem());
        Telas.aguardar();

        // The folder chosen in the chooser
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPasta"));
        // escolherPasta answers the chooser that BotaoPasta opened, and the chosen path must then
        // appear in the Pasta field.
        UINotasFiscaisEmitidasTest.escolherPasta(pasta.toString());
        assertEquals(pasta.toString(), Telas.componente(tela, JTextField.class, "Pasta").getText());
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // The message counts the files written, here the two notes of the period.
        assertEquals("2 arquivo(s) gravado(s) em " + pasta, Telas.fecharMensagem());
        Telas.aguardar();
        // The first file must match the XML text written for it byte for byte; for the second,
        // only its presence is checked.
        assertEquals(texto1, Files.readString(pasta.resolve(NotaEmitidaTeste.arquivo(chave1))));
        assertTrue(Files.exists(pasta.resolve(NotaEmitidaTeste.arquivo(chave2))));
    }
}
