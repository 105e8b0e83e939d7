/*
 * Builds received invoices by direct SQL, generates the Polícia Federal map through the screen
 * opened by menu code 6, and checks the text file it writes. entrar creates the unit, tax group
 * and supplier once for the class. The test adds products, invoices and items, and then reads the
 * file's records with doProduto. Records are matched by fixed character positions, so the checks
 * depend on the file's column layout.
 */
package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCDataField;

import java.awt.Component;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;

/**
 * The Polícia Federal map: the controlled products received by invoices entered in the period go
 * into the file, summed per product, and its invoice lines once per product and unit (the given query
 * groups them); a product received outside the period and one not controlled do not.
 */
class UIMapaPoliciaFederalTest {

    /**
     * Shared by every product, invoice and item, so all quantities in the file share the unit KG.
     */
    private static long _unidade;
    private static long _grupoTributario;
    private static long _fornecedor;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // The abbreviation KG is the unit text that appears in the file's records.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Quilo teste', 'KG')");
        _grupoTributario = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado teste')");
        _fornecedor = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome,"
            + " cc_terceiros_tipo) values (?, 'Fornecedor PF teste', 2)");
    }

    @Test
    void arquivoComOsControladosRecebidosNoPeriodo() throws Exception {
        // Only the controlado product should appear: Agua is not controlled, and Tolueno's invoice
        // is dated 2001-04-02, outside March.
        long controlado = produto("Acetona PF", true);
        long livre = produto("Agua PF", false);
        long foraPeriodo = produto("Tolueno PF", true);
        long nota1 = nota("2001-03-10");
        long nota2 = nota("2001-03-20");
        long nota3 = nota("2001-04-02");
        item(nota1, controlado, "10.5");
        item(nota1, livre, "4");
        item(nota2, controlado, "2");
        item(nota3, foraPeriodo, "7");

        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(6);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIMapaPoliciaFederal tela = Telas.esperarFrame(UIMapaPoliciaFederal.class);
        PanelMapaPoliciaFederal painel = Telas.componente(tela, PanelMapaPoliciaFederal.class, null);
        // The fields are direct children of the panel. The first two date fields in component
        // order are used as start and end, and the file name asserted below bears this out.
        List<Component> campos = List.of(painel.getComponents());
        List<CCDataField> datas = campos.stream().filter(c -> c instanceof CCDataField).map(c -> (CCDataField) c)
            .collect(Collectors.toList());
        Telas.naTela(() -> {
            datas.get(0).setText("01/03/2001");
            datas.get(1).setText("31/03/2001");
        });
        // The button is found by its text. findFirst().get() throws NoSuchElementException if no
        // such button exists.
        Telas.clicar(campos.stream().filter(c -> c instanceof JButton && "Gerar arquivo".equals(((JButton) c).getText()))
            .map(c -> (JButton) c).findFirst().get());
        assertEquals("Arquivo MAPAPF_20010301_20010331.TXT gerado!", Telas.fecharMensagem());
        Telas.naTela(tela::dispose);

        // The file lands in the working directory, with its name built from the period's start and
        // end dates.
        Path arquivo = Paths.get("MAPAPF_20010301_20010331.TXT");
        List<String> linhas = Files.readAllLines(arquivo, StandardCharsets.ISO_8859_1);
        // The file is deleted before any assertion, so a failed check does not leave it behind.
        Files.delete(arquivo);
        assertTrue(linhas.get(0).startsWith("100000000000000EMPRESA EXEMPLO LTDA"));
        // Characters 307 to 331 of the header hold the start and end dates as ddMMyyyy, followed
        // by the flag text.
        assertEquals("01032001" + "31032001" + "NNNNSNNNN", linhas.get(0).substring(307, 332));
        List<String> registros = doProduto(linhas, controlado);
        // One record 2 plus one record 3 per invoice item: nota1 and nota2 each hold one item of
        // the controlled product.
        assertEquals(3, registros.size());
        assertTrue(registros.get(0).startsWith("2"));
        // The record 2 total is 10.5 + 2 = 12.500. The record 3 lines below are sorted before
        // comparing, so the check does not depend on their order in the file.
        assertTrue(registros.get(0).endsWith(String.format("%-6s%15s", "KG", "12.500")));
        // one record 3 per invoice item: product id 10, name 70, unit 6, quantity 15
        assertEquals(List.of(String.format("3%010d", nota1 + 500000) + String.format("%-6s%15s", "KG", "10.500"),
            String.format("3%010d", nota2 + 500000) + String.format("%-6s%15s", "KG", "2.000")),
            registros.subList(1, 3).stream().map(l -> l.substring(0, 11) + l.substring(194)).sorted().collect(Collectors.toList()));
        // Neither the uncontrolled product nor the one received in April has any record 2 or
        // record 3.
        assertTrue(doProduto(linhas, livre).isEmpty());
        assertTrue(doProduto(linhas, foraPeriodo).isEmpty());
    }

    /** The records 2 and 3 of this product, in the file's order. */
    private static List<String> doProduto(List<String> linhas, long produto) {
        // A record 2 starts with "2" and the 10-digit id. A record 3 carries the id at characters
        // 114 to 123, the same width.
        String id = String.format("%010d", produto);
        return linhas.stream().filter(l -> l.startsWith("2" + id) || (l.startsWith("3") && l.substring(114, 124).equals(id)))
            .collect(Collectors.toList());
    }

    private static long produto(String nome, boolean policiaFederal) throws Exception {
        // The boolean is concatenated as the literal true or false in the SQL.
        return inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id, cc_produtos_policiafederal) values (?, '" + nome + "', " + _unidade + ", "
            + _grupoTributario + ", " + policiaFederal + ")");
    }

    /** An invoice entered (and issued) on the date, numbered with its id plus 500000. */
    private static long nota(String entrada) throws Exception {
        // This reads the same maximum that inserir reads next, so the number equals the new id
        // plus 500000: with a maximum of 41, id 42 gets number 500042.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(cc_notasfiscaisrecebidas_id) as ultimo from cc_notasfiscaisrecebidas");
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        return inserir("cc_notasfiscaisrecebidas", "insert into cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_id,"
            + " cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero, cc_notasfiscaisrecebidas_serie,"
            + " cc_notasfiscaisrecebidas_emissao, cc_notasfiscaisrecebidas_entrada) values (?, " + _fornecedor + ", "
            + (id + 500000) + ", '1', '" + entrada + "', '" + entrada + "')");
    }

    private static void item(long nota, long produto, String quantidade) throws Exception {
        // The item takes the shared unit, and its quantity is passed as a BigDecimal so "10.5" is
        // stored exactly.
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement("insert into cc_notasfiscaisrecebidasprodutos"
            + " (cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id, cc_notasfiscaisrecebidasprodutos_produtos_id,"
            + " cc_notasfiscaisrecebidasprodutos_unidadesmedida_id, cc_notasfiscaisrecebidasprodutos_quantidade)"
            + " values (?, ?, ?, ?)")) {
            st.setLong(1, nota);
            st.setLong(2, produto);
            st.setLong(3, _unidade);
            st.setBigDecimal(4, new BigDecimal(quantidade));
            st.executeUpdate();
        }
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The largest id plus one, bound to the SQL's first parameter and returned to the caller.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
