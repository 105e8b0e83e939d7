package ui.swing.movimentos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelTabelaFilhos;

import controles.RegistroEmbalagem;
import controles.RegistroLote;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueMovimento;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;
import modelos.estoque.EstoqueMovimento;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swing.CCPesquisaLote;

import ui.acoes.GeradorAcoesMov;
import ui.swing.Telas;
import ui.swing.dialogos.UIEnvazamentoEtapa;
import ui.swing.dialogos.UIEnvazamentoSaida;
import ui.swing.dialogos.paineis.PanelEnvazamentoSaida;

/**
 * Envazamento, opened from the Movimentos menu (code 3): 20 L of a lot's 100 L in bulk, taken in
 * the entry dialog, go into packages of 5 L entered in the output dialog; the lot's bulk balance
 * falls to 80 and its 5 L packages hold 20; an output of 22 L is refused and not kept. Saved without a lot, it shows the model's message and
 * saves nothing. An entry from a partly used package leaves one leftover however often it is
 * confirmed, and one moved to the bulk balance loses its package.
 */
class UIEnvazamentoTest {

    private static Lote _lote;
    private static long _embalagem;
    private static long _funcionario;

    @BeforeAll
    static void preparar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        long grupo = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado envaze')");
        long produto = inserir("cc_produtos", "insert into cc_produtos (cc_produtos_id, cc_produtos_nome,"
            + " cc_produtos_unidadesmedida_id, cc_produtos_grupostributarios_id) values (?, 'Alcool envaze', 3, " + grupo + ")");
        _embalagem = inserir("cc_embalagens", "insert into cc_embalagens (cc_embalagens_id, cc_embalagens_nome,"
            + " cc_embalagens_unidadesmedida_id, cc_embalagens_grupostributarios_id) values (?, 'Galao envaze', 3, " + grupo + ")");
        _funcionario = inserir("cc_funcionarios", "insert into cc_funcionarios values (?, 'Operador envaze')");
        _lote = lote(new RegistroProduto().getDados(produto));
        // 100 L of the lot in bulk in Atacado.
        entrada(_lote, false);
    }

    /**
     * 23 L taken from 10 L packages leave one leftover of 7 L, which confirming the entry again
     * does not repeat; the entry switched to the bulk balance loses its package.
     */
    @Test
    void entradaEmGaloesAlteradaTemUmaSobraEVoltaAGranel() throws Exception {
        Lote lote = lote(_lote.getProduto());
        entrada(lote, false);
        entrada(lote, true);
        UIEnvazamento tela = abrir(false);
        Telas.naTela(() -> Telas.componente(tela, CCPesquisaLote.class, "Lote").setId(lote.getId()));
        PanelTabelaFilhos entradas = Telas.componente(tela, PanelTabelaFilhos.class, "ItensEntrada");
        JTable saidas = Telas.componente(Telas.componente(tela, PanelTabelaFilhos.class, "ItensSaida"), JTable.class, null);

        entrar(entradas, "BotaoAdicionar", 1, "23");
        assertEquals(1, saidas.getRowCount());
        entrar(entradas, "BotaoEditar", 1, "23");
        assertEquals(1, saidas.getRowCount());
        entrar(entradas, "BotaoEditar", 0, "20");
        assertEquals("Granel", Telas.componente(entradas, JTable.class, null).getValueAt(0, 0));
        Telas.naTela(tela::dispose);
    }

    @Test
    void granelDoLoteEnvazadoEmGaloes() throws Exception {
        UIEnvazamento tela = abrir(true);

        Telas.clicar(Telas.componente(Telas.componente(tela, PanelTabelaFilhos.class, "ItensEntrada"),
            AbstractButton.class, "BotaoAdicionar"));
        UIEnvazamentoEtapa entrada = Telas.esperarFrame(UIEnvazamentoEtapa.class);
        Telas.naTela(() -> {
            Telas.componente(entrada, JTable.class, null).setRowSelectionInterval(0, 0);
            Telas.componente(entrada, CCTextNumerico.class, null).setText("20");
        });
        Telas.clicar(entrada, "BotaoOk");

        Telas.clicar(Telas.componente(Telas.componente(tela, PanelTabelaFilhos.class, "ItensSaida"),
            AbstractButton.class, "BotaoAdicionar"));
        UIEnvazamentoSaida saida = Telas.esperarFrame(UIEnvazamentoSaida.class);
        PanelEnvazamentoSaida painelSaida = Telas.componente(saida, PanelEnvazamentoSaida.class, null);
        Telas.naTela(() -> {
            ((CCPesquisa) campo(painelSaida, "ccPesquisaEmbalagem")).setId(_embalagem);
            ((CCTextNumerico) campo(painelSaida, "ccTextNumericoCapacidade")).setText("5");
            ((CCPesquisa) campo(painelSaida, "ccPesquisaUnidade")).setId(3);
            ((CCTextNumerico) campo(painelSaida, "ccTextNumericoQuantidade")).setText("22");
        });
        // 22 L is no multiple of 5 L: refused, and not kept in the list.
        Telas.clicar(Telas.componente(saida, AbstractButton.class, "BotaoOk"));
        assertEquals("Quantidade incorreta!", Telas.fecharMensagem());
        Telas.naTela(() -> ((CCTextNumerico) campo(painelSaida, "ccTextNumericoQuantidade")).setText("20"));
        Telas.clicar(saida, "BotaoOk");

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        Telas.aguardar();
        assertEquals(1, envazamentos());
        assertEquals(new BigDecimal("80.000"), saldo("is null"));
        assertEquals(new BigDecimal("20.000"), saldo("= " + _embalagem));
        // The saved filling is shown again, with its items.
        assertEquals(1, Telas.componente(Telas.componente(tela, PanelTabelaFilhos.class, "ItensSaida"), JTable.class, null)
            .getRowCount());
        Telas.naTela(tela::dispose);
    }

    @Test
    void semLoteNaoGrava() throws Exception {
        long antes = todos();
        UIEnvazamento tela = abrir(false);
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoGravar"));
        assertEquals("Lote não informado!", Telas.fecharMensagem());
        Telas.aguardar();
        assertEquals(antes, todos());
        Telas.naTela(tela::dispose);
    }

    /**
     * Opens the screen as the menu does and fills the employee, the dates and Atacado as origin
     * and destination, and the lot when asked.
     */
    private static UIEnvazamento abrir(boolean comLote) throws Exception {
        GeradorAcoesMov acoes = new GeradorAcoesMov();
        acoes.setForm(3);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UIEnvazamento tela = Telas.esperarFrame(UIEnvazamento.class);
        Telas.naTela(() -> {
            Telas.componente(tela, CCPesquisa.class, "Funcionario").setId(_funcionario);
            if (comLote) {
                Telas.componente(tela, CCPesquisaLote.class, "Lote").setId(_lote.getId());
            }
            Telas.componente(tela, CCDataField.class, "DataEntrada").setText("10/05/2032");
            Telas.componente(tela, CCDataField.class, "DataSaida").setText("10/05/2032");
            Telas.componente(tela, CCPesquisa.class, "Origem").setId(1);
            Telas.componente(tela, CCPesquisa.class, "Destino").setId(1);
        });
        return tela;
    }

    /** Adds or edits the first entry: the balance in that row and the quantity, confirmed. */
    private static void entrar(PanelTabelaFilhos entradas, String botao, int linha, String quantidade) throws Exception {
        JTable itens = Telas.componente(entradas, JTable.class, null);
        if (itens.getRowCount() > 0) {
            Telas.naTela(() -> itens.setRowSelectionInterval(0, 0));
        }
        Telas.clicar(Telas.componente(entradas, AbstractButton.class, botao));
        UIEnvazamentoEtapa entrada = Telas.esperarFrame(UIEnvazamentoEtapa.class);
        Telas.naTela(() -> {
            Telas.componente(entrada, JTable.class, null).setRowSelectionInterval(linha, linha);
            Telas.componente(entrada, CCTextNumerico.class, null).setText(quantidade);
        });
        Telas.clicar(entrada, "BotaoOk");
    }

    private static Lote lote(Produto p) throws Exception {
        Lote lote = new Lote();
        lote.setProduto(p);
        lote.setAno("2032");
        lote.setNumeroSequencial(System.nanoTime() % 1000000);
        lote.setUnidadeMedida(p.getUnidade());
        new RegistroLote().setDadosInsercao(lote);
        return lote;
    }

    /** 100 L of the lot into Atacado, in bulk or in packages of 10 L. */
    private static void entrada(Lote lote, boolean emGaloes) throws Exception {
        EstoqueMovimento entrada = new EstoqueMovimento();
        entrada.setTipoMovimento(TipoMovimento.ENT);
        entrada.setData(new Date());
        entrada.setCentros(0, 1);
        entrada.setDocumento("TST", 1L);
        entrada.setProduto(lote.getProduto());
        entrada.setLote(lote);
        entrada.setQuantidade(new BigDecimal("100"), new RegistroUnidadeMedida().getDados(3L));
        if (emGaloes) {
            EmbalagemMovimento galoes = new EmbalagemMovimento();
            galoes.setEmbalagem(new RegistroEmbalagem().getDados(_embalagem), BigDecimal.TEN, new BigDecimal("100"));
            entrada.adicionaEmbalagem(galoes);
        }
        new RegistroEstoqueMovimento().setDadosInsercao(entrada);
    }

    private static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /** The lot's balance in Atacado in bulk ("is null") or in a package ("= id"). */
    private static BigDecimal saldo(String embalagem) {
        TabelaBD tabela = ServidorBD.executaQuery("select sum(cc_estoquesaldos_quantidade) as saldo from cc_estoquesaldos"
            + " where cc_estoquesaldos_lotes_id = ? and cc_estoquesaldos_almoxarifados_id = 1"
            + " and cc_estoquesaldos_embalagens_id " + embalagem, _lote.getId());
        return (BigDecimal) tabela.getColuna("saldo");
    }

    private static long envazamentos() {
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_envazamentos"
            + " where cc_envazamentos_lotes_id = ?", _lote.getId()).getColuna("n"));
    }

    private static long todos() {
        return LerCampo.getLong(ServidorBD.executaQuery("select count(*) as n from cc_envazamentos").getColuna("n"));
    }

    private static long inserir(String tabela, String sql) throws Exception {
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
