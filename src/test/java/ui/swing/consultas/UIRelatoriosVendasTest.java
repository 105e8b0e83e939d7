/*
 * Runs the sales reports of the Consultas menu against one set of rows written once in @BeforeAll.
 * That set is a client with document, address in a new city, and phone; a seller; and a supervisor
 * whose region holds that city. It also has a product, CFOP 5102, an order billed in March 2032
 * and two issued NF-e for the client. Each test opens a report through abrir, fills its filters on
 * the Swing thread, usually through private panel fields read by reflection, and checks the texts
 * returned by visualizar. fechar disposes the screen abrir last recorded, after each test.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.RegistroCliente;
import controles.faturamento.RegistroPedido;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import modelos.faturamento.Pedido;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The sales reports, opened as the Consultas menu opens them: a client of a city in a supervisor's
 * region, an order of his billed in March 2032 by a seller, and the NF-e issued for it (an item of
 * a product, CFOP 5102) beside a cancelled one; each report, filled for them, holds them.
 */
class UIRelatoriosVendasTest {

    /**
     * The period, 01/03/2032 to 31/03/2032, holds the order dates (2032-03-05 and 2032-03-10) and
     * the notes' emission date (2032-03-10).
     */
    private static final String INICIO = "01/03/2032";
    private static final String FIM = "31/03/2032";

    /**
     * The ids are set once in gravar and then read by every test, so the tests share these rows.
     */
    private static long cliente, vendedor, supervisor, produto, pedido, cidade, cfop, regiao;
    /**
     * A suffix taken from the clock goes into every name, so the contains checks match only the
     * rows of this run.
     */
    private static String sufixo;
    /**
     * The screen last opened through abrir; fechar disposes it after each test, so each test must
     * open its screen through abrir.
     */
    private static UIConsultaJasper _tela;

    @BeforeAll
    static void gravar() throws Exception {
        Telas.desktop();
        sufixo = String.valueOf(System.nanoTime() % 100000000);
        // The CNPJ is padded with zeros to 14 digits and is reused by both notes as the recipient
        // document.
        String cnpj = String.format("%014d", System.nanoTime() % 100000000000000L);
        String nomeCidade = "Cidade RV " + sufixo;
        // The IBGE code is put at 9000000 or above and is shared by the city row and both notes.
        long ibge = 9000000 + System.nanoTime() % 1000000;
        cliente = inserirId("cc_terceiros", "insert into cc_terceiros values (?, 'Cliente RV " + sufixo + "', null, 1)");
        comando("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (" + cliente + ", 'J', '" + cnpj + "')");
        comando("insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id, cc_terceirosenderecos_logradouro,"
            + " cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (" + cliente + ", 'Rua RV', '" + nomeCidade + "', 'RS')");
        // This phone number is what the clients report must show.
        comando("insert into cc_terceirosfones (cc_terceirosfones_terceiros_id, cc_terceirosfones_numero) values ("
            + cliente + ", '5133330000')");
        vendedor = inserirId("cc_terceiros", "insert into cc_terceiros values (?, 'Vendedor RV " + sufixo + "', null, 4)");
        supervisor = inserirId("cc_terceiros", "insert into cc_terceiros values (?, 'Supervisor RV " + sufixo + "', null, 4)");
        // The region is given to the supervisor and holds the client's city, so a report by
        // supervisor or by region reaches the client.
        regiao = inserirId("cc_regioesvenda", "insert into cc_regioesvenda values (?, 'Regiao RV " + sufixo + "', null)");
        comando("insert into cc_regioesvendedor (cc_regioesvendedor_vendedor_id, cc_regioesvendedor_regioesvenda_id) values ("
            + supervisor + ", " + regiao + ")");
        comando("insert into cc_regioesvendacidades (cc_regioesvendacidades_regioesvenda_id, cc_regioesvendacidades_cidade)"
            + " values (" + regiao + ", '" + nomeCidade + "')");
        // The city row is the one whose generated id the clients report takes in its Cidade
        // lookup.
        cidade = inserir("insert into cc_cidades (cc_cidades_nome, cc_cidades_codigoibge) values ('" + nomeCidade + "', " + ibge + ")");
        long grupo = inserirId("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado RV')");
        produto = inserirId("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id) values (?, 'Produto RV " + sufixo + "', 2, " + grupo + ")");
        comando("insert ignore into cc_cfops (cc_cfops_codigo, cc_cfops_nome) values ('5102', 'Venda de mercadoria')");
        // The id is read by code because the insert ignore above may not have added a row.
        cfop = LerCampo.getLong(ServidorBD.executaQuery("select cc_cfops_id from cc_cfops where cc_cfops_codigo = '5102'")
            .getColuna("cc_cfops_id"));
        // The order is for the client, with the seller as representante, billed 2032-03-10, with
        // products of 300 and a total of 330.
        pedido = inserir("insert into cc_pedidos (cc_pedidos_terceiros_id, cc_pedidos_data, cc_pedidos_faturamento, cc_pedidos_situacao,"
            + " cc_pedidos_origem, cc_pedidos_representante, cc_pedidos_valorprodutos, cc_pedidos_valortotal) values ("
            + cliente + ", '2032-03-05', '2032-03-10', 6, 1, " + vendedor + ", 300, 330)");
        // Note 7001 has no situation and note 7002 is "Cancelada", so the filters below can be
        // checked to drop the cancelled note.
        nota(cnpj, nomeCidade, ibge, "Venda RV", null, 7001);
        nota(cnpj, nomeCidade, ibge, "Cancelada RV", "Cancelada", 7002);
    }

    @AfterEach
    void fechar() throws Exception {
        // Disposing on the Swing thread closes the report screen before the next test opens
        // another.
        Telas.naTela(_tela::dispose);
    }

    @Test
    void notasFiscaisDeSaidaEVendas() throws Exception {
        UIRelatorioNotasSaida tela = abrir(new UIRelatorioNotasSaida());
        // With only the period set, both notes and the word "Cancelada" are expected, before the
        // Vendas checkbox narrows the list.
        periodo(Telas.componente(tela, PanelRelatorioNotasSaida.class, null));
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo) && textos.contains("Venda RV") && textos.contains("Cancelada"), textos.toString());
        // Only the sale that stands
        Telas.naTela(() -> ((CCCheckbox) campo(Telas.componente(tela, PanelRelatorioNotasSaida.class, null), "ccCheckboxVendas"))
            .setSelected(true));
        textos = UIConsultasCadastrosTest.visualizar(tela);
        // With ccCheckboxVendas ticked, only number 7001 may remain.
        assertTrue(textos.contains("7001") && !textos.contains("7002"), textos.toString());
    }

    @Test
    void relacaoDePedidos() throws Exception {
        UIRelatorioPedidos tela = abrir(new UIRelatorioPedidos());
        PanelRelatorioPedidos painel = Telas.componente(tela, PanelRelatorioPedidos.class, null);
        // The filters are client, seller, situation index 7 and a billing start of 01/03/2032; the
        // order must match all of them.
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painel, "ccPesquisaCliente")).setId(cliente);
            ((CCPesquisa) campo(painel, "ccPesquisaVendedor")).setId(vendedor);
            ((CCComboBox<?>) campo(painel, "ccComboBoxSituação")).setSelectedIndex(7);
            ((CCDataField) campo(painel, "ccDataFieldFaturamentoInicio")).setText(INICIO);
        });
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains(String.valueOf(pedido)) && textos.contains("Cliente RV " + sufixo), textos.toString());
        assertTrue(textos.contains("Atendido") && textos.contains("Atacado"));
        // At situation index 2 the same order must drop out of the listing.
        Telas.naTela(() -> ((CCComboBox<?>) campo(painel, "ccComboBoxSituação")).setSelectedIndex(2));
        assertFalse(UIConsultasCadastrosTest.visualizar(tela).contains(String.valueOf(pedido)));
    }

    /** An order saved now, as Pedidos saves it, is listed for the period today to today. */
    @Test
    void pedidoDeHojeNaRelacaoDeHojeAHoje() throws Exception {
        // The order gets only the client and origin 1 before RegistroPedido stores it, and it is
        // then looked for by the id that the insert gives it.
        Pedido hoje = new Pedido();
        hoje.setTerceiro(new RegistroCliente().getDados(cliente));
        hoje.setOrigem(1);
        assertTrue(new RegistroPedido().setDadosInsercao(hoje));
        UIRelatorioPedidos tela = abrir(new UIRelatorioPedidos());
        PanelRelatorioPedidos painel = Telas.componente(tela, PanelRelatorioPedidos.class, null);
        // Today's date in dd/MM/yyyy is used as both the start and the end of the emission range.
        String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painel, "ccPesquisaCliente")).setId(cliente);
            ((CCDataField) campo(painel, "ccDataFieldEmissaoInicio")).setText(data);
            ((CCDataField) campo(painel, "ccDataFieldEmissaoFim")).setText(data);
        });
        assertTrue(UIConsultasCadastrosTest.visualizar(tela).contains(String.valueOf(hoje.getId())));
    }

    @Test
    void analiseDeVendasPorProdutoEPorCliente() throws Exception {
        UIRelatorioAnaliseVenda tela = abrir(new UIRelatorioAnaliseVenda());
        // EmissaoInicio and EmissaoFim are typed by name through Telas.digitar, with no
        // reflection.
        Telas.digitar(tela, "EmissaoInicio", INICIO);
        Telas.digitar(tela, "EmissaoFim", FIM);
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Produto RV " + sufixo) && textos.contains("Total do período"), textos.toString());
        // Selecting the Cliente radio regroups the analysis by client, so the product name must
        // then be absent.
        Telas.naTela(() -> Telas.componente(tela, CCRadioButton.class, "Cliente").setSelected(true));
        textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo) && !textos.contains("Produto RV " + sufixo), textos.toString());
        Telas.naTela(() -> Telas.componente(tela, CCCheckbox.class, "Grafico").setSelected(true));
        // With the chart ticked, the total is looked for as a text that starts with "Total do
        // período: ".
        assertTrue(UIConsultasCadastrosTest.visualizar(tela).stream().anyMatch(t -> t.startsWith("Total do período: ")));
    }

    @Test
    void notasPorPeriodoDoClienteEProdutoComSumario() throws Exception {
        UIRelatorioNotasSaidaPeriodo tela = abrir(new UIRelatorioNotasSaidaPeriodo());
        PanelRelatorioNotasSaidaPeriodo painel = Telas.componente(tela, PanelRelatorioNotasSaidaPeriodo.class, null);
        periodo(painel);
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painel, "ccPesquisaCliente")).setId(cliente);
            ((CCPesquisa) campo(painel, "ccPesquisaCFOP")).setId(cfop);
        });
        // The product is chosen by typing its code and posting Enter through escolher, while the
        // client and the CFOP are set with setId.
        escolher(campo(painel, "ccPesquisaProduto"), produto);
        Telas.naTela(() -> ((CCCheckbox) campo(painel, "ccCheckboxSumario")).setSelected(true));
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo) && textos.contains("7001") && textos.contains("5102"), textos.toString());
        // The summary checkbox adds a line that names the product.
        assertTrue(textos.contains("Sumário do produto: Produto RV " + sufixo));
    }

    @Test
    void comissaoDoVendedorEDoSupervisor() throws Exception {
        UIRelatorioComissao tela = abrir(new UIRelatorioComissao());
        PanelRelatorioComissao painel = Telas.componente(tela, PanelRelatorioComissao.class, null);
        periodo(painel);
        // With only the period set, the seller and the order number are expected in the report.
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Vendedor RV " + sufixo) && textos.contains(String.valueOf(pedido)), textos.toString());
        Telas.naTela(() -> {
            ((CCRadioButton) campo(painel, "ccRadioButtonVendedor")).setSelected(true);
            ((CCPesquisa) campo(painel, "ccPesquisaVendedor")).setId(vendedor);
        });
        textos = UIConsultasCadastrosTest.visualizar(tela);
        // The header gives the seller's name and the period with two-digit years.
        assertTrue(textos.contains("Vendedor RV " + sufixo + " - Período de 01/03/32 ate 31/03/32"), textos.toString());
        assertTrue(textos.contains("Cliente RV " + sufixo));
        Telas.naTela(() -> {
            ((CCRadioButton) campo(painel, "ccRadioButtonSupervisor")).setSelected(true);
            ((CCPesquisa) campo(painel, "ccPesquisaSupervisor")).setId(supervisor);
        });
        textos = UIConsultasCadastrosTest.visualizar(tela);
        // The supervisor's report is titled by his region and lists the client of the region's
        // city.
        assertTrue(textos.contains("Região Regiao RV " + sufixo) && textos.contains("Cliente RV " + sufixo), textos.toString());
    }

    @Test
    void relacaoDeClientesDaCidadeComProdutos() throws Exception {
        UIRelatorioClientes tela = abrir(new UIRelatorioClientes());
        Telas.digitar(tela, "EmissaoInicio", INICIO);
        Telas.digitar(tela, "EmissaoFim", FIM);
        // The city is set by the generated id of the cc_cidades row.
        Telas.naTela(() -> Telas.componente(tela, CCPesquisa.class, "Cidade").setId(cidade));
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo) && textos.contains("5133330000"), textos.toString());
        Telas.naTela(() -> Telas.componente(tela, CCCheckbox.class, "ExibirProdutos").setSelected(true));
        textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo) && textos.contains("Produto RV " + sufixo), textos.toString());
        // by the region, whose cities hold the client's
        Telas.naTela(() -> {
            Telas.componente(tela, CCCheckbox.class, "ExibirProdutos").setSelected(false);
            // setId(0) clears the city, so only the region filter picks the client.
            Telas.componente(tela, CCPesquisa.class, "Cidade").setId(0);
            Telas.componente(tela, CCPesquisa.class, "Regiao").setId(regiao);
        });
        textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Cliente RV " + sufixo), textos.toString());
    }

    @Test
    void notasPorCFOP() throws Exception {
        UIRelatorioNotasSaidaCFOP tela = abrir(new UIRelatorioNotasSaidaCFOP());
        PanelRelatorioNotasSaidaCFOP painel = Telas.componente(tela, PanelRelatorioNotasSaidaCFOP.class, null);
        periodo(painel);
        Telas.naTela(() -> ((CCPesquisa) campo(painel, "ccPesquisaCFOP")).setId(cfop));
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        // Only the standing note, 7001, carries the CFOP; the cancelled 7002 must be absent.
        assertTrue(textos.contains("5102") && textos.contains("7001") && !textos.contains("7002"), textos.toString());
    }

    @Test
    void notasPorProduto() throws Exception {
        UIRelatorioNotasSaidaProduto tela = abrir(new UIRelatorioNotasSaidaProduto());
        PanelRelatorioNotasSaidaProduto painel = Telas.componente(tela, PanelRelatorioNotasSaidaProduto.class, null);
        periodo(painel);
        Telas.naTela(() -> ((CCPesquisa) campo(painel, "ccPesquisaProduto")).setId(produto));
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Produto RV " + sufixo) && textos.contains("Cliente RV " + sufixo), textos.toString());
        // A line ending in " - " and the product name is expected, with the product shown after
        // its code.
        assertTrue(textos.stream().anyMatch(t -> t.endsWith(" - Produto RV " + sufixo)));
    }

    /**
     * _tela is set before the screen is opened, so fechar disposes it even if opening fails.
     */
    private static <T extends UIConsultaJasper> T abrir(T tela) throws Exception {
        _tela = tela;
        return UIConsultasCadastrosTest.abrir(tela);
    }

    /** The panel's emission range: March 2032. */
    private static void periodo(JPanel painel) throws Exception {
        Telas.naTela(() -> {
            ((CCDataField) campo(painel, "ccDataFieldEmissaoInicio")).setText(INICIO);
            ((CCDataField) campo(painel, "ccDataFieldEmissaoFim")).setText(FIM);
        });
    }

    /** Types the code in the lookup and presses Enter, as the user chooses a record. */
    private static void escolher(Object pesquisa, long id) throws Exception {
        // The Codigo field is found outside the Swing thread; the text is set and Enter is posted
        // on it.
        JTextField codigo = Telas.componente((CCPesquisa) pesquisa, JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            codigo.postActionEvent();
        });
    }

    /** An issued NF-e of the client, of 10 KG of the product (CFOP 5102), in situation given. */
    private static void nota(String cnpj, String nomeCidade, long ibge, String natureza, String situacao, int numero) throws Exception {
        // The key is the clock padded with zeros to 44 digits, and the file name is built from it.
        String chave = String.format("%044d", System.nanoTime());
        // A note with no situation gets total 330; one with a situation gets that text and total
        // 0. The xml column stays empty.
        long emitida = inserir("insert into cc_notasfiscaisemitidas (cc_notasfiscaisemitidas_chave, cc_notasfiscaisemitidas_arquivo,"
            + " cc_notasfiscaisemitidas_xml, cc_notasfiscaisemitidas_situacao, cc_notasfiscaisemitidas_total) values ('" + chave
            + "', '" + chave + "-procNFe.xml', '', " + (situacao == null ? "null, 330" : "'" + situacao + "', 0") + ")");
        // Both notes carry emission 2032-03-10, total 330 and a recipient with the client's CNPJ,
        // name and city, so the client filters find them.
        long info = inserir("insert into cc_notasfiscaisemitidasinfo (cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id,"
            + " cc_notasfiscaisemitidasinfo_serie, cc_notasfiscaisemitidasinfo_numero, cc_notasfiscaisemitidasinfo_emissao,"
            + " cc_notasfiscaisemitidasinfo_naturezaoperacao, cc_notasfiscaisemitidasinfo_valortotal,"
            + " cc_notasfiscaisemitidasinfo_destinatariocnpj, cc_notasfiscaisemitidasinfo_destinatarionome,"
            + " cc_notasfiscaisemitidasinfo_destinatariologradouro, cc_notasfiscaisemitidasinfo_destinatarionumero,"
            + " cc_notasfiscaisemitidasinfo_destinatariomunicipionome, cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo)"
            + " values (" + emitida + ", '1', " + numero + ", '2032-03-10', '" + natureza + "', 330, '" + cnpj + "', 'Cliente RV "
            + sufixo + "', 'Rua RV', '10', '" + nomeCidade + "', " + ibge + ")");
        // The item code is the product id as text, and 10 × 30 = 300 equals the order's product
        // value.
        comando("insert into cc_notasfiscaisemitidasitem (cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id,"
            + " cc_notasfiscaisemitidasitem_codigo, cc_notasfiscaisemitidasitem_descricao, cc_notasfiscaisemitidasitem_cfop,"
            + " cc_notasfiscaisemitidasitem_unidade, cc_notasfiscaisemitidasitem_quantidade, cc_notasfiscaisemitidasitem_valorunitario,"
            + " cc_notasfiscaisemitidasitem_valortotal) values (" + info + ", '" + produto + "', 'Produto RV " + sufixo
            + "', '5102', 'KG', 10, 30, 300)");
    }

    @SuppressWarnings("unchecked")
    private static <T> T campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(objeto);
    }

    /**
     * Runs the statement and ignores the key that inserir returns.
     */
    private static void comando(String sql) throws Exception {
        inserir(sql);
    }

    /** Runs the insert and gives the id it generated (0 for a table keyed by hand). */
    private static long inserir(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            st.executeUpdate();
            try (ResultSet chave = st.getGeneratedKeys()) {
                return chave.next() ? chave.getLong(1) : 0;
            }
        }
    }

    /** Inserts the row of a table keyed by hand with the next id; gives it. */
    private static long inserirId(String tabela, String sql) throws Exception {
        // sql must take the id as its first and only placeholder, which is bound below.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
