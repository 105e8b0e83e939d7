/*
 * Tests form 18 end to end, which lists the notes of an issue date and acts on the selected one.
 * In the first test, two notes with the same issue date are written and that date is searched, and
 * the nine-column table is checked. The selected note is then saved to a temporary folder,
 * including the overwrite question answered Não. It is then e-mailed to a small SMTP server on
 * loopback whose transcript is checked, and its DANFE report text is read from the JasperReports
 * viewer. The second test points the e-mail settings at a closed port and expects an error with no
 * address stored. Helpers find tables and buttons by walking the component tree, and
 * configurarEnvio must run before any send, since it replaces the settings the form reads.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TransacaoBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.formularios.CCSelecionaPasta;
import br.com.codigocerto.ui.swing.dialogos.UIEmail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;

/**
 * Notas Fiscais Emitidas (Movimentos 18): the notes of an issue date listed; the selected one saved
 * as XML to a chosen folder, e-mailed through the SMTP server of the settings, its DANFE shown.
 */
public class UINotasFiscaisEmitidasTest {

    /**
     * JUnit creates this static folder once for the class; saved XML files land here.
     */
    @TempDir
    static Path pasta;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void listaSalvaEnviaEExibeDanfe() throws Exception {
        String chave = NotaEmitidaTeste.chaveNova();
        String numero = NotaEmitidaTeste.numeroNovo();
        String emissao = NotaEmitidaTeste.dataNova();
        String texto = NotaEmitidaTeste.xml(chave, "1", numero, emissao, "99888777000166", "Cliente Emitidas", "150.50");
        NotaEmitidaTeste.gravar(texto, NotaEmitidaTeste.arquivo(chave));
        // This note shares the issue date but has series 2, so the search must return two rows.
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(NotaEmitidaTeste.chaveNova(), "2", NotaEmitidaTeste.numeroNovo(), emissao,
            "99888777000166", "Outro Cliente", "10.00"), "outra-procNFe.xml");

        UINotasFiscaisEmitidas tela = abrir();
        buscar(tela, emissao);
        CCTabela tabela = tabelaNotas(tela);
        assertEquals(2, tabela.getRowCount());
        // Row order is not assumed: the row whose column 1 holds series 1 is the note written
        // first.
        int linha = "1".equals(tabela.getValueAt(0, 1)) ? 0 : 1;
        assertEquals(numero, tabela.getValueAt(linha, 2));
        assertEquals("Cliente Emitidas", tabela.getValueAt(linha, 3));
        assertEquals("99888777000166", tabela.getValueAt(linha, 4));
        // 150.50 in the XML is shown as 150,50.
        assertEquals("150,50", tabela.getValueAt(linha, 5));
        assertEquals("ACME", tabela.getValueAt(linha, 0));
        // Selection is set on the event thread; Salvar, Enviar and DANFE act on the selected row.
        Telas.naTela(() -> tabela.setRowSelectionInterval(linha, linha));

        // Saved as XML to the folder typed in the chooser
        salvar(tela, pasta.toString());
        // The saved copy keeps the file name given to gravar, and its text must equal the XML
        // written.
        Path salvo = pasta.resolve(NotaEmitidaTeste.arquivo(chave));
        assertEquals(texto, Files.readString(salvo));
        // Saving again asks before overwriting; answered Não, the file stays as it was
        Files.writeString(salvo, "anterior");
        salvar(tela, pasta.toString());
        // The overwrite question is the dialog that holds a JOptionPane.
        JDialog pergunta = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JOptionPane.class, null) != null);
        assertEquals("Sobrepor " + NotaEmitidaTeste.arquivo(chave) + "?", Telas.componente(pergunta, JOptionPane.class, null).getMessage());
        Telas.clicar(botao(pergunta, "Não"));
        Telas.aguardar();
        assertEquals("anterior", Files.readString(salvo));

        // E-mailed through the SMTP server of the settings
        try (ServerSocket servidor = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            configurarEnvio(servidor.getLocalPort());
            // receber blocks on accept, so it runs as a separate task while the form sends; get
            // waits at most 20 seconds.
            CompletableFuture<String> mensagem = CompletableFuture.supplyAsync(() -> receber(servidor));
            enviar(tela, "compras@cliente.example");
            String recebida = mensagem.get(20, TimeUnit.SECONDS);
            // The transcript holds both the SMTP commands and the message lines, so recipient,
            // subject and attachment name are checked as plain text.
            assertTrue(recebida.contains("RCPT TO:<compras@cliente.example>"), recebida);
            assertTrue(recebida.contains("Subject: ACME NFe" + chave), recebida);
            assertTrue(recebida.contains(NotaEmitidaTeste.arquivo(chave)), recebida);
        }
        // Lets the form finish after sending before the stored address is read back from the
        // database and from column 6.
        Telas.aguardar();
        assertEquals("compras@cliente.example", email(chave));
        assertEquals("compras@cliente.example", tabela.getValueAt(linha, 6));

        // The DANFE
        Telas.naTela(() -> botao(tela, "DANFE").doClick());
        // The report opens in its own internal frame titled DANFE plus the note number.
        List<String> textos = textosRelatorio(tela, "DANFE " + numero);
        assertTrue(textos.contains("Cliente Emitidas"), textos.toString());
        assertTrue(textos.contains(chave), textos.toString());
        assertTrue(textos.contains("Soda caustica"), textos.toString());
    }

    @Test
    void envioQueFalhaAvisaENaoGravaOEmail() throws Exception {
        String chave = NotaEmitidaTeste.chaveNova();
        String emissao = NotaEmitidaTeste.dataNova();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "1", NotaEmitidaTeste.numeroNovo(), emissao, "99888777000166",
            "Cliente Sem Servidor", "20.00"), NotaEmitidaTeste.arquivo(chave));
        int portaFechada;
        // A free port is taken and released at once, so nothing should be listening on it when the
        // form sends.
        try (ServerSocket livre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            portaFechada = livre.getLocalPort();
        }
        configurarEnvio(portaFechada);

        UINotasFiscaisEmitidas tela = abrir();
        buscar(tela, emissao);
        CCTabela tabela = tabelaNotas(tela);
        Telas.naTela(() -> tabela.setRowSelectionInterval(0, 0));
        enviar(tela, "ninguem@cliente.example");
        assertEquals("Erro ao enviar eMail!", Telas.fecharMensagem());
        Telas.aguardar();
        // email gives null for a null column, while the table cell shows an empty string.
        assertEquals(null, email(chave));
        assertEquals("", tabela.getValueAt(0, 6));
    }

    private static UINotasFiscaisEmitidas abrir() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(18);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UINotasFiscaisEmitidas.class);
    }

    private static void buscar(UINotasFiscaisEmitidas tela, String emissao) throws Exception {
        // The first CCDataField found is taken as the issue date field.
        CCDataField data = Telas.componente(tela, CCDataField.class, null);
        // emissao is year-month-day split on dashes and retyped as day/month/year, so yyyy-mm-dd
        // becomes dd/mm/yyyy.
        String[] partes = emissao.split("-");
        // Typing the date and pressing Buscar in one event-thread task means the search sees the
        // new date.
        Telas.naTela(() -> {
            data.setText(partes[2] + "/" + partes[1] + "/" + partes[0]);
            botao(tela, "Buscar").doClick();
        });
    }

    /** The table of the notes: the one with nine columns. */
    private static CCTabela tabelaNotas(UINotasFiscaisEmitidas tela) {
        List<CCTabela> tabelas = new ArrayList<>();
        juntar(tela, tabelas);
        // orElseThrow fails the test when no table has nine columns; with several, the first in
        // walk order is used.
        return tabelas.stream().filter(t -> t.getColumnCount() == 9).findFirst().orElseThrow();
    }

    /**
     * Depth-first walk; a CCTabela is collected and not searched inside.
     */
    private static void juntar(java.awt.Container raiz, List<CCTabela> tabelas) {
        for (java.awt.Component filho : raiz.getComponents()) {
            if (filho instanceof CCTabela) {
                tabelas.add((CCTabela) filho);
            } else if (filho instanceof java.awt.Container) {
                juntar((java.awt.Container) filho, tabelas);
            }
        }
    }

    /**
     * Depth-first search by button text, returning the first match or null. A button whose text
     * differs is still searched as a container.
     */
    static AbstractButton botao(java.awt.Container raiz, String texto) {
        for (java.awt.Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof java.awt.Container) {
                AbstractButton achado = botao((java.awt.Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Presses Salvar arquivo and picks the folder by typing it in the chooser. */
    private static void salvar(UINotasFiscaisEmitidas tela, String caminho) throws Exception {
        Telas.clicar(botao(tela, "Salvar arquivo"));
        escolherPasta(caminho);
    }

    /** Types the folder in the chooser that is showing and presses Selecionar. */
    public static void escolherPasta(String caminho) throws Exception {
        // Waits for the dialog that holds the folder chooser.
        JDialog dialogo = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, CCSelecionaPasta.class, null) != null);
        CCSelecionaPasta seletor = Telas.componente(dialogo, CCSelecionaPasta.class, null);
        // The first text field inside the chooser takes the folder path.
        JTextField nome = Telas.componente(seletor, JTextField.class, null);
        Telas.naTela(() -> nome.setText(caminho));
        Telas.clicar(botao(seletor, "Selecionar"));
        Telas.aguardar();
    }

    /** Presses Enviar arquivo, types the address and confirms. */
    private static void enviar(UINotasFiscaisEmitidas tela, String endereco) throws Exception {
        Telas.clicar(botao(tela, "Enviar arquivo"));
        // Any UIEmail window is accepted; the one just opened is expected.
        UIEmail dialogo = Telas.esperarJanela(UIEmail.class, d -> true);
        Telas.digitar(dialogo, "Endereco", endereco);
        // BotaoOk is looked up through the name argument of Telas.componente, not by its text as
        // botao does.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
    }

    /** The settings of the e-mail: the SMTP server on this machine at the port. */
    private static void configurarEnvio(int porta) throws Exception {
        TransacaoBD transacao = ServidorBD.getTransacao();
        try {
            // Clearing first leaves exactly one settings row after the insert, the one pointing at
            // this port.
            transacao.getConexao().createStatement().executeUpdate("delete from cc_nfeenviosemail");
            try (PreparedStatement st = transacao.getConexao().prepareStatement("insert into cc_nfeenviosemail "
                    + "(cc_nfeenviosemail_servidorsmtp, cc_nfeenviosemail_porta, cc_nfeenviosemail_usuario, cc_nfeenviosemail_senha) "
                    + "values ('127.0.0.1', ?, 'nfe@acme.example', '')")) {
                // The port is written as a string.
                st.setString(1, String.valueOf(porta));
                st.executeUpdate();
            }
            // The commit precedes fechar, and fechar in finally runs even when a statement throws.
            transacao.commit();
        } finally {
            transacao.fechar();
        }
    }

    private static String email(String chave) {
        TabelaBD tabela = ServidorBD.executaQuery("select cc_notasfiscaisemitidas_email from cc_notasfiscaisemitidas "
            + "where cc_notasfiscaisemitidas_chave = ?", chave);
        // Fails the test when no note with that key is recorded.
        assertTrue(tabela.primeiro());
        return (String) tabela.getColuna("cc_notasfiscaisemitidas_email");
    }

    /** A minimal SMTP server: takes one message and gives what the client said. */
    private static String receber(ServerSocket servidor) {
        StringBuilder recebido = new StringBuilder();
        try (Socket cliente = servidor.accept()) {
            // A 20-second read timeout makes a silent client end the loop with an exception
            // instead of hanging.
            cliente.setSoTimeout(20000);
            BufferedReader entrada = new BufferedReader(new InputStreamReader(cliente.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter saida = new PrintWriter(cliente.getOutputStream(), true);
            // The 220 greeting goes first; an SMTP client waits for it before its first command.
            saida.print("220 localhost ESMTP teste\r\n");
            saida.flush();
            String linha;
            while ((linha = entrada.readLine()) != null) {
                recebido.append(linha).append('\n');
                String comando = linha.toUpperCase();
                // After DATA the message lines are read until a line holding only a dot, which
                // ends the message in SMTP.
                if (comando.startsWith("DATA")) {
                    saida.print("354 fim com .\r\n");
                    saida.flush();
                    while ((linha = entrada.readLine()) != null && !linha.equals(".")) {
                        recebido.append(linha).append('\n');
                    }
                    saida.print("250 OK\r\n");
                } else if (comando.startsWith("QUIT")) {
                    // QUIT breaks out before the flush at the loop end, so its reply is flushed
                    // here.
                    saida.print("221 tchau\r\n");
                    saida.flush();
                    break;
                } else {
                    // Every other command, such as EHLO, MAIL or RCPT, gets 250 OK.
                    saida.print("250 OK\r\n");
                }
                saida.flush();
            }
        } catch (Exception e) {
            // The error is added to the transcript, so the assertion messages show it.
            recebido.append("ERRO ").append(e);
        }
        return recebido.toString();
    }

    /** The texts of the report shown in the window of the title, on the desktop of the screen. */
    public static List<String> textosRelatorio(JInternalFrame tela, String titulo) throws Exception {
        JRViewer viewer = null;
        // Polls every 50 ms for up to 20 seconds for an internal frame with the given title on the
        // same desktop.
        long fim = System.currentTimeMillis() + 20000;
        while (viewer == null && System.currentTimeMillis() < fim) {
            for (JInternalFrame frame : tela.getDesktopPane().getAllFrames()) {
                if (titulo.equals(frame.getTitle())) {
                    viewer = Telas.componente(frame, JRViewer.class, "Relatorio");
                }
            }
            Thread.sleep(50);
        }
        // The JasperPrint is reached by reading the private viewerContext field of JRViewer
        // through reflection.
        java.lang.reflect.Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint relatorio = ((JRViewerController) campo.get(viewer)).getJasperPrint();
        List<String> textos = new ArrayList<>();
        for (JRPrintPage pagina : relatorio.getPages()) {
            // Every page is read; only text elements are kept, and frames are searched inside.
            ler(pagina.getElements(), textos);
        }
        return textos;
    }

    private static void ler(List<JRPrintElement> elementos, List<String> textos) {
        for (JRPrintElement elemento : elementos) {
            if (elemento instanceof JRPrintText) {
                // getFullText gives the whole text, even where the printed element was cut short.
                textos.add(((JRPrintText) elemento).getFullText());
            } else if (elemento instanceof JRPrintFrame) {
                ler(((JRPrintFrame) elemento).getElements(), textos);
            }
        }
    }
}
