/*
 * Drives the received-invoice screen end to end through its NF-e import, against the database the
 * login opens. Each test seeds its data with direct SQL: a supplier and its CNPJ, and for the save
 * test also a product mapped to the supplier's code and a fiscal operation. It then writes an NF-e
 * XML to the temporary folder and opens the screen and the import dialog through abrirTela and
 * abrirDialogo. Finally it checks the dialog's reading, the filled panel, or the stock and
 * payables rows left by saving. Swing work runs through Telas.naTela, and panel fields are reached
 * by reflection through campo.
 */
package ui.swing.dialogos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoItem;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import modelos.NotaFiscalRecebidaProduto;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.paineis.PanelNotaFiscalRecebidaItem;
import ui.swing.movimentos.PanelNotaFiscalRecebida;
import ui.swing.movimentos.UINotaFiscalRecebida;

/**
 * The NF-e import of the received-invoice screen: a supplier's NF-e XML file, typed in the
 * dialog its NF-e button opens, is read (two items, two installments) and fills the screen; a
 * file that is not an NF-e shows its message and fills nothing. An NF-e whose item is mapped to
 * one of our products, given the operation and the item's centre, is saved into the stock and the
 * payables.
 */
class UINFeRecebidaTest {

    /**
     * Id of the centre the saved item is sent to, and the same id the balance query reads.
     */
    private static final int ATACADO = 1;

    /**
     * JUnit fills this static folder once for the class, and every test writes its XML there.
     */
    @TempDir
    static Path _pasta;

    /**
     * Runs once before all tests: the desktop must exist and a user must be logged in before any
     * screen opens.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void nfeLidaPreencheANota() throws Exception {
        // inserir gives the supplier the id after the current largest, so this test gets a
        // supplier of its own.
        long fornecedor = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome,"
            + " cc_terceiros_tipo) values (?, 'Fornecedor NF-e teste', 2)");
        // A 14-digit CNPJ made of prefix 77 and the id padded to 12 digits; for example, id 42
        // gives "77000000000042". The XML's emitter carries the same CNPJ so the import can find
        // this supplier.
        String cnpj = String.format("77%012d", fornecedor);
        executar("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (" + fornecedor + ", 'J', '" + cnpj + "')");
        Path arquivo = _pasta.resolve("35240311444777000161550010000012341000012345-procNFe.xml");
        Files.write(arquivo, nfe(cnpj).getBytes(StandardCharsets.UTF_8));

        UINotaFiscalRecebida tela = abrirTela();
        UINFeRecebida dialogo = abrirDialogo(tela, arquivo.toString());
        AtomicReference<NotaFiscalEInfo> lida = new AtomicReference<>();
        // The dialog is read on the Swing thread, and the AtomicReference carries the result back
        // to the test thread.
        Telas.naTela(() -> lida.set(dialogo.getNota().getInfo()));
        NotaFiscalEInfo info = lida.get();
        assertEquals("4321", info.getIdent().getNumero());
        assertEquals(cnpj, info.getEmitente().getCNPJ());
        // The invoice total is the products' 100.00 plus 2.75 of IPI.
        assertEquals("102.75", info.getTotal().getValorNota());
        assertEquals(2, info.getNumeroItens());
        NotaFiscalEInfoItem item = info.getItem(0);
        // The first item's values are read as text exactly as the XML gives them: 10 kg at 5.50
        // make 55.00, ICMS of 18% on the 55.00 base is 9.90, and IPI of 5% on it is 2.75.
        assertEquals("A-100|5102|KG|10.0000|55.00|00|55.00|18.00|9.90|2.75", String.join("|", item.getCodigo(),
            item.getCFOP(), item.getUnidade(), item.getQuantidade(), item.getValor(), item.getCST(), item.getICMSBase(),
            item.getICMSPercentual(), item.getICMSValor(), item.getIPIValor()));
        // The second item has only a CSOSN 102 group, which is read into the CST, and no ICMS
        // value, hence null.
        assertEquals("102", info.getItem(1).getCST());
        assertNull(info.getItem(1).getICMSValor());
        // The two installments, 51.37 and 51.38, add up to the 102.75 total; index 1 is the second
        // one.
        assertEquals(2, info.getNumeroParcelas());
        assertEquals("2024-05-15 51.38", info.getParcela(1).getVencimento() + " " + info.getParcela(1).getValor());

        // OK copies the reading into the screen and closes the dialog.
        Telas.clicar(dialogo, "BotaoOk");
        assertTrue(dialogo.isClosed());
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        NotaFiscalRecebidaProduto[] itens = painel.getProdutos();
        assertEquals(2, itens.length);
        // compareTo ignores scale, so 45.00 matches however many decimals the panel keeps; 4 L at
        // 11.25 make 45.00.
        assertEquals("Soda caustica", itens[1].getDescricao());
        assertEquals(0, itens[1].getValorTotal().compareTo(new BigDecimal("45.00")));
        // The IPI rate of 5% and its value of 2.75.
        assertEquals("5.00 2.75", itens[0].getIpiPercentual() + " " + itens[0].getIpiValor());
        // The panel keeps the path of the imported file.
        assertEquals(arquivo.toString(), painel.getArquivo());
        // The invoice number from the XML lands in the screen's Numero field; trim ignores
        // surrounding spaces.
        assertEquals("4321", Telas.componente(tela, JTextComponent.class, "Numero").getText().trim());
        Telas.naTela(tela::dispose);
    }

    @Test
    void nfeImportadaEGravadaEntraNoEstoqueENosTitulos() throws Exception {
        // Prefix 78 keeps this supplier's CNPJ apart from the first test's.
        long fornecedor = inserir("cc_terceiros", "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome,"
            + " cc_terceiros_tipo) values (?, 'Fornecedor NF-e gravada', 2)");
        String cnpj = String.format("78%012d", fornecedor);
        executar("insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id, cc_terceirosdocumentos_pessoa,"
            + " cc_terceirosdocumentos_cnpj) values (" + fornecedor + ", 'J', '" + cnpj + "')");
        // The tax group insert names no columns, so its values follow the table's column order.
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado NF-e gravada')");
        // The product uses unit id 2 and the new tax group.
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Acido NF-e gravada', 2, " + grupo + ")");
        // The supplier's code A-100 is our product.
        executar("insert into cc_produtoscodigos (cc_produtoscodigos_produtos_id, cc_produtoscodigos_terceiros_id,"
            + " cc_produtoscodigos_codigo) values (" + produto + ", " + fornecedor + ", 'A-100')");
        // A fiscal operation with CFOP 1102 is saved so its id can be chosen on the screen.
        CFOP cfop = new CFOP();
        cfop.setCodigo("1102");
        cfop.setNome("Compra para comercialização");
        OperacaoFiscal operacao = new OperacaoFiscal();
        operacao.setNome("Compra NF-e gravada");
        operacao.setCFOP(cfop);
        new RegistroOperacaoFiscal().setDadosInsercao(operacao);
        Path arquivo = _pasta.resolve("compra-procNFe.xml");
        Files.write(arquivo, nfeUmItem(cnpj).getBytes(StandardCharsets.UTF_8));

        UINotaFiscalRecebida tela = abrirTela();
        UINFeRecebida dialogo = abrirDialogo(tela, arquivo.toString());
        Telas.clicar(dialogo, "BotaoOk");
        PanelNotaFiscalRecebida painel = Telas.componente(tela, PanelNotaFiscalRecebida.class, null);
        // The supplier's code A-100 was matched to the seeded product.
        assertEquals(produto, painel.getProdutos()[0].getProduto().getId());
        // The operation is set straight on the panel's search field, reached by reflection, on the
        // Swing thread.
        Telas.naTela(() -> this.<CCPesquisa>campo(painel, "ccPesquisaOperacao").setId(operacao.getId()));

        // The item enters Atacado.
        PanelTabelaFilhos itens = campo(painel, "panelTabelaFilhosItens");
        // The first row is selected so the edit button acts on the imported item.
        Telas.naTela(() -> Telas.componente(itens, JTable.class, "Tabela").setRowSelectionInterval(0, 0));
        Telas.clicar(itens, "BotaoEditar");
        UINotaFiscalRecebidaItem item = Telas.esperarFrame(UINotaFiscalRecebidaItem.class);
        PanelNotaFiscalRecebidaItem painelItem = Telas.componente(item, PanelNotaFiscalRecebidaItem.class, null);
        // The item's destination centre is set in the item dialog before pressing OK.
        Telas.naTela(() -> this.<CCPesquisa>campo(painelItem, "ccPesquisaDestino").setId(ATACADO));
        Telas.clicar(item, "BotaoOk");

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        // Waits for the save's pending Swing work before the database is read.
        Telas.aguardar();

        // The product's balance in that centre must equal the invoice's 10 kg.
        TabelaBD saldo = ServidorBD.executaQuery("select sum(cc_estoquesaldos_quantidade) as v from cc_estoquesaldos"
            + " where cc_estoquesaldos_produtos_id = ? and cc_estoquesaldos_almoxarifados_id = ?", produto, ATACADO);
        assertTrue(saldo.primeiro());
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) saldo.getColuna("v")));
        // group_concat joins each row's due date and value with a space, and the rows with commas
        // in due-date order. It reads this supplier's payables under the XML's invoice number,
        // where two installments of 27.50 make the 55.00 total.
        TabelaBD titulos = ServidorBD.executaQuery("select group_concat(cc_titulosapagar_vencimentodata, ' ',"
            + " cc_titulosapagar_valor order by cc_titulosapagar_vencimentodata) as v from cc_titulosapagar"
            + " where cc_titulosapagar_terceiros_id = ? and cc_titulosapagar_numero = '5678'", fornecedor);
        assertTrue(titulos.primeiro());
        assertEquals("2024-04-20 27.50,2024-05-20 27.50", titulos.getColuna("v"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void arquivoQueNaoENFeMostraAMensagem() throws Exception {
        Path arquivo = _pasta.resolve("evento.xml");
        Files.write(arquivo, "<procEventoNFe versao=\"1.00\"><evento><infEvento/></evento></procEventoNFe>"
            .getBytes(StandardCharsets.UTF_8));
        // Counted beforehand so the test can check afterwards that nothing was saved.
        long notas = notasGravadas();

        UINotaFiscalRecebida tela = abrirTela();
        UINFeRecebida dialogo = abrirDialogo(tela, arquivo.toString());
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        // fecharMensagem returns the message text and closes the message.
        assertEquals("O arquivo " + arquivo + " não é uma NF-e.", Telas.fecharMensagem());
        Telas.aguardar();
        // The dialog stays open so another file can be typed in.
        assertTrue(dialogo.isShowing());
        assertNull(Telas.componente(tela, PanelNotaFiscalRecebida.class, null).getProdutos());
        assertEquals(notas, notasGravadas());
        Telas.naTela(() -> {
            dialogo.dispose();
            tela.dispose();
        });
    }

    private static UINotaFiscalRecebida abrirTela() throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        // Form 10 is the one whose frame is waited for below.
        acoes.setForm(10);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(UINotaFiscalRecebida.class);
    }

    /** Presses the screen's NF-e button and types the file's path in the dialog it opens. */
    private static UINFeRecebida abrirDialogo(UINotaFiscalRecebida tela, String caminho) throws Exception {
        // The button is found by its text "NF-e" and clicked on the Swing thread.
        Telas.naTela(() -> botao(tela, "NF-e").doClick());
        UINFeRecebida dialogo = Telas.esperarFrame(UINFeRecebida.class);
        Telas.digitar(dialogo, "Arquivo", caminho);
        return dialogo;
    }

    /**
     * Depth-first search in component order: the first button with exactly this text wins, and
     * null comes back when none matches. Buttons are containers too, so a button that does not
     * match is also searched inside.
     */
    private static AbstractButton botao(Container raiz, String texto) {
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton achado = botao((Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** A supplier's authorized NF-e (nfeProc, layout 4.00): two items, two installments. */
    private static String nfe(String cnpj) {
        // The items' 55.00 and 45.00 make the 100.00 of products. ICMS of 9.90 and IPI of 2.75
        // apply only to the first item, and the IPI brings the invoice to 102.75, split into 51.37
        // and 51.38.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
            + "<infNFe Id=\"NFe35240311444777000161550010000043211000012345\" versao=\"4.00\">"
            + "<ide><cUF>35</cUF><natOp>Venda de mercadoria</natOp><mod>55</mod><serie>1</serie><nNF>4321</nNF>"
            + "<dhEmi>2024-03-15T10:30:00-03:00</dhEmi><tpNF>1</tpNF></ide>"
            + "<emit><CNPJ>" + cnpj + "</CNPJ><xNome>Fornecedor NF-e teste</xNome><enderEmit><UF>SP</UF></enderEmit></emit>"
            + "<dest><CNPJ>33000167000101</CNPJ></dest>"
            + "<det nItem=\"1\"><prod><cProd>A-100</cProd><cEAN>SEM GTIN</cEAN><xProd>Acido sulfurico</xProd><CFOP>5102</CFOP>"
            + "<uCom>KG</uCom><qCom>10.0000</qCom><vUnCom>5.5000000000</vUnCom><vProd>55.00</vProd></prod>"
            + "<imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST><modBC>3</modBC><vBC>55.00</vBC><pICMS>18.00</pICMS>"
            + "<vICMS>9.90</vICMS></ICMS00></ICMS><IPI><cEnq>999</cEnq><IPITrib><CST>50</CST><vBC>55.00</vBC>"
            + "<pIPI>5.00</pIPI><vIPI>2.75</vIPI></IPITrib></IPI></imposto></det>"
            + "<det nItem=\"2\"><prod><cProd>B-200</cProd><xProd>Soda caustica</xProd><CFOP>5102</CFOP><uCom>L</uCom>"
            + "<qCom>4.0000</qCom><vUnCom>11.2500000000</vUnCom><vProd>45.00</vProd></prod>"
            + "<imposto><ICMS><ICMSSN102><orig>0</orig><CSOSN>102</CSOSN></ICMSSN102></ICMS></imposto></det>"
            + "<total><ICMSTot><vBC>55.00</vBC><vICMS>9.90</vICMS><vBCST>0.00</vBCST><vST>0.00</vST><vProd>100.00</vProd>"
            + "<vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>0.00</vDesc><vIPI>2.75</vIPI><vOutro>0.00</vOutro>"
            + "<vNF>102.75</vNF></ICMSTot></total>"
            + "<cobr><fat><nFat>4321</nFat></fat><dup><nDup>001</nDup><dVenc>2024-04-15</dVenc><vDup>51.37</vDup></dup>"
            + "<dup><nDup>002</nDup><dVenc>2024-05-15</dVenc><vDup>51.38</vDup></dup></cobr>"
            + "</infNFe><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo/></Signature></NFe>"
            + "<protNFe versao=\"4.00\"><infProt><cStat>100</cStat></infProt></protNFe></nfeProc>";
    }

    /** A supplier's NF-e of one item (10 kg of its code A-100 at 55.00, ICMS 18%) in two installments. */
    private static String nfeUmItem(String cnpj) {
        // Carries what the save needs: the emitter's CNPJ, one item with the code mapped in the
        // test, and two installments of 27.50 that make its 55.00.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
            + "<infNFe Id=\"NFe35240311444777000161550010000056781000056789\" versao=\"4.00\">"
            + "<ide><natOp>Venda de mercadoria</natOp><mod>55</mod><serie>1</serie><nNF>5678</nNF>"
            + "<dhEmi>2024-03-20T09:00:00-03:00</dhEmi><tpNF>1</tpNF></ide><emit><CNPJ>" + cnpj + "</CNPJ></emit>"
            + "<det nItem=\"1\"><prod><cProd>A-100</cProd><xProd>Acido sulfurico</xProd><CFOP>5102</CFOP><uCom>KG</uCom>"
            + "<qCom>10.0000</qCom><vUnCom>5.5000000000</vUnCom><vProd>55.00</vProd></prod><imposto><ICMS><ICMS00>"
            + "<orig>0</orig><CST>00</CST><vBC>55.00</vBC><pICMS>18.00</pICMS><vICMS>9.90</vICMS></ICMS00></ICMS></imposto></det>"
            + "<total><ICMSTot><vBC>55.00</vBC><vICMS>9.90</vICMS><vBCST>0.00</vBCST><vST>0.00</vST><vProd>55.00</vProd>"
            + "<vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>0.00</vDesc><vIPI>0.00</vIPI><vOutro>0.00</vOutro>"
            + "<vNF>55.00</vNF></ICMSTot></total>"
            + "<cobr><dup><nDup>001</nDup><dVenc>2024-04-20</dVenc><vDup>27.50</vDup></dup>"
            + "<dup><nDup>002</nDup><dVenc>2024-05-20</dVenc><vDup>27.50</vDup></dup></cobr>"
            + "</infNFe></NFe><protNFe versao=\"4.00\"><infProt><cStat>100</cStat></infProt></protNFe></nfeProc>";
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(Object objeto, String nome) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and a missing name throws NoSuchFieldException. The unchecked cast fails only
        // where the caller uses the value as the wrong type.
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return (T) campo.get(objeto);
    }

    private static long notasGravadas() throws Exception {
        // count(*) gives one row even when the table is empty.
        TabelaBD tabela = ServidorBD.executaQuery("select count(*) as total from cc_notasfiscaisrecebidas");
        return LerCampo.getLong(tabela.getColuna("total"));
    }

    /**
     * The SQL runs as given, with no parameters, so callers build the ids into the text;
     * try-with-resources closes the statement.
     */
    private static void executar(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.executeUpdate();
        }
    }

    private static long inserir(String tabela, String sql) throws Exception {
        // The next id is the largest plus 1, so 41 gives 42. The SQL must have this id as its only
        // placeholder, bound at position 1.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
