/*
 * Exercises the bank remittance and return screens end to end, against a real database and files
 * on disk. The remittance test seeds a client and two receivables on a day of their own and sends
 * them through the screen. It then checks the boleto PDFs, the 400-column file, the batch rows,
 * the new holder and history, and the report frame opened for the batch. The return test writes a
 * return file by hand with linha and feeds it to the screen through its file chooser. It checks
 * which títulos are settled, which only get a history line, and that a second read adds nothing.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.modelos.Titulo.Situacao;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.consultas.PanelImpressaoRemessaBancaria;
import ui.swing.consultas.UIImpressaoRemessaBancaria;

/**
 * Remessa Bancária (Movimentos, code 33) and Retorno Bancário (code 34): the receivables issued on
 * a day sent to Banrisul in a remittance file with their boletos; a return file read, its paid
 * título settled and its refused one only noted in the history.
 */
class UIRemessaRetornoBancarioTest {

    @Test
    void remessaBanrisulComBoletos() throws Exception {
        // Each test starts the desktop and logs in itself; the class has no shared setup.
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        long cliente = cliente("Cliente Remessa Ltda");
        Calendar dia = Calendar.getInstance();
        // Milliseconds are not reset, but only the date part is formatted and compared.
        dia.set(2080, Calendar.JANUARY, 1, 0, 0, 0);
        // Up to 19999 days after 1 January 2080, so the search by emission day finds only these
        // two títulos.
        dia.add(Calendar.DAY_OF_YEAR, (int) (System.nanoTime() % 20000));
        String emissao = new SimpleDateFormat("yyyy-MM-dd").format(dia.getTime());
        // Kept to check the seu número written in the detail record.
        String numeroPrimeiro = numero();
        long primeiro = titulo(cliente, numeroPrimeiro, emissao, "2081-03-10", "120.50");
        long segundo = titulo(cliente, numero(), emissao, "2081-04-10", "80.00");
        // Relative paths under the working directory; mkdirs creates the missing levels and does
        // nothing if they exist.
        File remessa = new File("bancos/banrisul/remessa");
        File boletos = new File("bancos/banrisul/boletos");
        remessa.mkdirs();
        boletos.mkdirs();

        UIRemessaBancaria tela = abrir(33, UIRemessaBancaria.class);
        PanelRemessaBancaria painel = Telas.componente(tela, PanelRemessaBancaria.class, null);
        // The form is driven in one Swing-thread task: bank 41, the first emission option, the
        // day, search, mark all, include.
        Telas.naTela(() -> {
            banco((CCPesquisa) campo(painel, "ccPesquisaBanco"), 41);
            ((CCComboBox) campo(painel, "ccComboBoxEmissao")).setSelectedIndex(0);
            ((CCDataField) campo(painel, "ccDataFieldEmissao")).setDate(dia.getTime());
            ((AbstractButton) campo(painel, "jButtonBuscar")).doClick();
            ((AbstractButton) campo(painel, "jButtonMarcarTodos")).doClick();
            ((AbstractButton) campo(painel, "jButtonIncluirTitulos")).doClick();
        });
        assertEquals(2, ((CCTabela) campo(painel, "ccTabelaTitulosEnvio")).getRowCount());

        // The boletos, one page each in one file, and each one on its own named by its nosso número
        File pdf = new File(boletos, "banrisul.pdf");
        // Removed first so that a file left by an earlier run cannot pass the page count.
        pdf.delete();
        Telas.clicar((AbstractButton) campo(painel, "jButtonGerarBoletos"));
        Telas.aguardar();
        // One page per título: two pages.
        assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
        // The single file is named by the título id zero-padded to eight digits, e.g. id 123 gives
        // 00000123.pdf.
        assertTrue(new File(boletos, String.format("%08d", primeiro) + ".pdf").exists());

        Telas.clicar((AbstractButton) campo(painel, "jButtonGerarRemessa"));
        // Confirmation first; the second message names the file written.
        assertEquals("Gerar remessa?", Telas.fecharMensagem());
        Telas.aguardar();
        String aviso = Telas.fecharMensagem();
        Telas.aguardar();
        assertTrue(aviso.matches("Arquivo banrisul\\.\\d{3,} gerado!"), aviso);
        // "Arquivo " and " gerado!" are eight characters each, so "Arquivo banrisul.007 gerado!"
        // gives banrisul.007, and what follows the nine characters of "banrisul." gives batch 7.
        String nome = aviso.substring(8, aviso.length() - 8);
        int lote = Integer.parseInt(nome.substring(9));

        // One header, one record per título, one trailer
        File arquivo = new File(remessa, nome);
        // Read as ISO-8859-1, so each byte maps to one character and the 400-character length
        // check holds.
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        assertEquals(4, linhas.size());
        assertEquals("0", linhas.get(0).substring(0, 1));
        assertTrue(linhas.get(1).startsWith("1") && linhas.get(2).startsWith("1") && linhas.get(3).startsWith("9"));
        // Every record, header and trailer included, is exactly 400 characters.
        assertTrue(linhas.stream().allMatch(l -> l.length() == 400));
        String detalhe = linhas.get(1);
        // Zero-based columns 110 to 119: the seven-digit invoice number followed by 011.
        assertEquals(numeroPrimeiro + "011", detalhe.substring(110, 120));
        // Columns 120 to 138: the due date 2081-03-10 as ddMMyy (100381), then 120.50 as thirteen
        // digits of cents (0000000012050).
        assertEquals("100381" + "0000000012050", detalhe.substring(120, 139));
        // Columns 62 to 69: the título id padded to eight digits.
        assertEquals(String.format("%08d", primeiro), detalhe.substring(62, 70));

        // The batch recorded, the títulos left with Banrisul (holder 1) with a history line
        assertEquals(2, contar("select count(*) as n from cc_remessasbancariaslotes where cc_remessasbancariaslotes_bancos_id = 41"
            + " and cc_remessasbancariaslotes_data = curdate() and cc_remessasbancariaslotes_lote = ?"
            + " and cc_remessasbancariaslotes_titulosareceber_id in (?, ?)", lote, primeiro, segundo));
        // The second título is reloaded through its record class to check the holder and the first
        // history line written by the remittance.
        TituloAReceber titulo = new RegistroTituloAReceber().getDados(segundo);
        assertEquals(1, titulo.getPortador().getId());
        assertEquals("Alteração de portador [Banrisul]", titulo.getHistorico(0).getDescricao());
        // The send table is cleared once the remittance is written.
        assertEquals(0, ((CCTabela) campo(painel, "ccTabelaTitulosEnvio")).getRowCount());

        // The batch's report opened with it
        UIImpressaoRemessaBancaria relatorio = Telas.esperarFrame(UIImpressaoRemessaBancaria.class);
        // The report frame opened by the remittance carries its bank and batch as parameters.
        PanelImpressaoRemessaBancaria parametros = Telas.componente(relatorio, PanelImpressaoRemessaBancaria.class, null);
        assertEquals(41, parametros.getBanco().getId());
        assertEquals(lote, parametros.getLote());
        Telas.naTela(relatorio::dispose);
        Telas.naTela(tela::dispose);

        // Files before folders, and inner folders before outer ones: File.delete removes only
        // empty folders, so this order lets remessa, boletos, bancos/banrisul and bancos go when
        // nothing else is in them.
        for (File f : new File[] {arquivo, pdf, new File(boletos, String.format("%08d", primeiro) + ".pdf"),
            new File(boletos, String.format("%08d", segundo) + ".pdf"), remessa, boletos, remessa.getParentFile(),
            remessa.getParentFile().getParentFile()}) {
            f.delete();
        }
    }

    @Test
    void retornoLiquidaOPagoEAnotaORecusado() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        long cliente = cliente("Cliente Retorno Ltda");
        String pagoNumero = numero();
        String recusadoNumero = numero();
        // Both títulos share the dates and have the values used in the lines written below.
        long pago = titulo(cliente, pagoNumero, "2031-02-01", "2031-03-01", "150.00");
        long recusado = titulo(cliente, recusadoNumero, "2031-02-01", "2031-03-01", "90.00");
        // A fresh temporary folder, removed together with the file at the end.
        Path pasta = Files.createTempDirectory("retorno");
        File arquivo = pasta.resolve("banrisul.ret").toFile();
        // Six lines: a header, three details with sequences 2 to 4, one line of no known type and
        // a trailer; the third detail carries a number that the test expects to match no título.
        Files.write(arquivo.toPath(), Arrays.asList(
            "02RETORNO01COBRANCA",
            linha("000000012345", "06", "050331", pagoNumero, "0000000015000", "0000000000150", 2),
            linha("000000012346", "03", "050331", recusadoNumero, "0000000009000", "0000000000000", 3),
            linha("000000012347", "06", "050331", "9999999", "0000000001000", "0000000000000", 4),
            "LINHA QUE O RETORNO NAO CONHECE",
            "9"), StandardCharsets.ISO_8859_1);

        UIRetornoBancario tela = abrir(34, UIRetornoBancario.class);
        PanelRetornoBancario painel = Telas.componente(tela, PanelRetornoBancario.class, null);
        // Bank 41 is chosen before the file is read.
        Telas.naTela(() -> banco((CCPesquisa) campo(painel, "ccPesquisaBanco"), 41));
        CCTabela tabela = (CCTabela) campo(painel, "ccTabelaSelecao");
        ler(painel, arquivo);
        // Only the detail lines (starting with 1) are rows; the unknown título is shown unmarked
        assertEquals(3, tabela.getRowCount());
        // Column 10 shows the occurrence text: 06 on the paid line, 03 on the refused one.
        assertEquals("Liquidação Normal", tabela.getValueAt(0, 10));
        assertEquals("Entrada Rejeitada", tabela.getValueAt(1, 10));
        // For the unknown título, column 2 shows the message and the mark in column 0 is N.
        assertEquals("Título não encontrado", tabela.getValueAt(2, 2));
        assertEquals("N", tabela.getValueAt(2, 0));

        Telas.naTela(() -> ((AbstractButton) campo(painel, "jButtonAtualizarTitulos")).doClick());
        // After the update only one row is left in the table.
        assertEquals(1, tabela.getRowCount());
        RegistroTituloAReceber reg = new RegistroTituloAReceber();
        TituloAReceber liquidado = reg.getDados(pago);
        assertEquals(Situacao.Liquidado, liquidado.getSituacao());
        // The settlement date comes from the occurrence date 050331 read as ddMMyy: 2031-03-05.
        assertEquals("2031-03-05", new SimpleDateFormat("yyyy-MM-dd").format(liquidado.getDataSituacao()));
        assertEquals(1, liquidado.getNumeroPagamentos());
        assertEquals(TituloPagamento.Tipo.Quitado, liquidado.getPagamento(0).getTipo());
        // Value 0000000015000 and interest 0000000000150 are cents: 150.00 paid, with 1.50 of
        // interest.
        assertEquals(0, new BigDecimal("150.00").compareTo(liquidado.getPagamento(0).getValor()));
        assertEquals(0, new BigDecimal("1.50").compareTo(liquidado.getPagamento(0).getJuros()));
        assertEquals("Liquidação Normal", liquidado.getHistorico(0).getDescricao());
        TituloAReceber naoPago = reg.getDados(recusado);
        // The refused título stays open with no payment, only the history line.
        assertEquals(Situacao.Aberto, naoPago.getSituacao());
        assertEquals(0, naoPago.getNumeroPagamentos());
        assertEquals("Entrada Rejeitada", naoPago.getHistorico(0).getDescricao());

        // The same file read again: the occurrences already noted add nothing
        ler(painel, arquivo);
        // After the second read and update, the history and payment counts stay at one.
        Telas.naTela(() -> ((AbstractButton) campo(painel, "jButtonAtualizarTitulos")).doClick());
        assertEquals(1, reg.getDados(pago).getNumeroHistoricos());
        assertEquals(1, reg.getDados(pago).getNumeroPagamentos());
        assertEquals(1, reg.getDados(recusado).getNumeroHistoricos());
        Telas.naTela(tela::dispose);
        // The file goes before its folder, which must be empty to be deleted.
        arquivo.delete();
        pasta.toFile().delete();
    }

    /**
     * A detail line of the return (400 positions): nosso número at 63, occurrence at 109 with its
     * date, seu número (number, installment 01, series 1) at 117, due date at 147, value at 153,
     * interest at 280, sequence at 395.
     */
    private static String linha(String nossoNumero, String ocorrencia, String data, String numero, String valor, String juros,
        int sequencia) {
        // Positions given to colocar are 1-based, as in the layout; every unfilled column stays a
        // space.
        char[] linha = new char[400];
        Arrays.fill(linha, ' ');
        colocar(linha, 1, "1");
        colocar(linha, 63, nossoNumero);
        colocar(linha, 109, ocorrencia + data);
        // The invoice number left-padded with zeros to seven digits, then 011: "123" becomes
        // 0000123011.
        colocar(linha, 117, String.format("%7s", numero).replace(' ', '0') + "011");
        // The same due date, 010331, is written in every line.
        colocar(linha, 147, "010331");
        colocar(linha, 153, valor);
        colocar(linha, 280, juros);
        // The sequence zero-padded to six digits fills columns 395 to 400, the end of the line.
        colocar(linha, 395, String.format("%06d", sequencia));
        return new String(linha);
    }

    private static void colocar(char[] linha, int posicao, String texto) {
        // Copies the text from zero-based index posicao - 1; text running past column 400 throws
        // IndexOutOfBoundsException.
        texto.getChars(0, texto.length(), linha, posicao - 1);
    }

    /** Buscar, and the file chosen in the dialog it opens. */
    private static void ler(PanelRetornoBancario painel, File arquivo) throws Exception {
        Telas.clicar((AbstractButton) campo(painel, "jButtonBuscar"));
        // Matches any dialog that contains a JFileChooser.
        JDialog dialogo = Telas.esperarJanela(JDialog.class, d -> Telas.componente(d, JFileChooser.class, null) != null);
        JFileChooser escolha = Telas.componente(dialogo, JFileChooser.class, null);
        Telas.naTela(() -> {
            escolha.setSelectedFile(arquivo);
            // approveSelection confirms the chosen file as the Open button would, on the Swing
            // thread.
            escolha.approveSelection();
        });
        // Waits for the screen to finish reading before the caller checks the table.
        Telas.aguardar();
    }

    private static <T extends br.com.codigocerto.swing.CCInternalFrame> T abrir(int codigo, Class<T> tipo) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(codigo);
        // The form code picks the frame to open, which is then awaited by its type.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(tipo);
    }

    private static void banco(CCPesquisa pesquisa, long banco) {
        // The lookup's code field is filled and then fired with postActionEvent, as Enter would
        // fire it.
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        codigo.setText(String.valueOf(banco));
        codigo.postActionEvent();
    }

    private static String numero() {
        // Seven digits, 1000000 to 9999999, for a non-negative nanoTime, matching the seven-digit
        // field of seu número.
        return String.valueOf(1000000 + System.nanoTime() % 9000000);
    }

    /** A client with its CNPJ and an address in RS. */
    private static long cliente(String nome) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(cc_terceiros_id) as ultimo from cc_terceiros");
        // The id is the highest plus one and bound explicitly, so the key comando returns is not
        // used here.
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        comando("insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_tipo) values (?, ?, 1)", id, nome);
        // The document and address rows are keyed by the same client id.
        comando("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (?, 'J', '11222333000181')", id);
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_numero, cc_terceirosenderecos_bairro, cc_terceirosenderecos_cep, cc_terceirosenderecos_tipo,"
            + " cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (?, 'Rua dos Andradas', '100', 'Centro', '90020000',"
            + " 'C', 'Porto Alegre', 'RS')", id);
        return id;
    }

    /** A receivable of the invoice of this number (series 1, installment 1) held by Carteira (8). */
    private static long titulo(long cliente, String numero, String emissao, String vencimento, String valor) throws Exception {
        // Returns the generated id of the new receivable; number and dates are bound as text, the
        // value as BigDecimal.
        return comando("insert into cc_titulosareceber (cc_titulosareceber_terceiros_id, cc_titulosareceber_numero,"
            + " cc_titulosareceber_serie, cc_titulosareceber_parcela, cc_titulosareceber_emissao, cc_titulosareceber_especie,"
            + " cc_titulosareceber_origem, cc_titulosareceber_vencimentotipo, cc_titulosareceber_vencimentodata,"
            + " cc_titulosareceber_valor, cc_titulosareceber_portadores_id) values (?, ?, '1', 1, ?, 'DUP', 'NFE', 'D', ?, ?, 8)",
            cliente, numero, emissao, vencimento, new BigDecimal(valor));
    }

    private static long contar(String sql, Object... valores) {
        TabelaBD tabela = ServidorBD.executaQuery(sql, valores);
        // Moves to the single row of the count before reading n.
        tabela.primeiro();
        return LerCampo.getLong(tabela.getColuna("n"));
    }

    /** Runs the statement with the values; gives the generated key, if any. */
    private static long comando(String sql, Object... valores) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < valores.length; i++) {
                // Parameters are bound in order with setObject, starting at index 1.
                st.setObject(i + 1, valores[i]);
            }
            st.executeUpdate();
            try (java.sql.ResultSet chave = st.getGeneratedKeys()) {
                // Returns 0 when the statement produced no key, as for tables keyed by hand.
                return chave.next() ? chave.getLong(1) : 0;
            }
        }
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        // Only the runtime class's own fields are found, not inherited ones.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }
}
