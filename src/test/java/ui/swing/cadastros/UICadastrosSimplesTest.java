/*
 * Drives the small registration screens the way a user would: each test opens a screen, types into
 * its named fields, saves, and then checks the stored row with a direct query. The helpers are
 * used in a fixed order. abrir turns the screen class into its form number through CODIGOS and
 * waits for the frame. gravar takes the code from the Id field. coluna reads one column by the
 * tables' naming pattern. reabrir types that code back into a fresh record to prove the screen
 * shows what was stored. Direct changes to components are wrapped in Telas.naTela, as the other
 * helpers here do.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;

import controles.faturamento.RegistroRepresentante;

import java.math.BigDecimal;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import modelos.faturamento.Representante;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.acoes.GeradorAcoes;
import ui.swing.Telas;

/**
 * The small registrations, each opened as the Cadastros menu opens it: a record with its fields
 * filled is saved, read back from the database and shown again by its code. The groups' screen
 * also finds it through its search, changes and deletes it.
 */
class UICadastrosSimplesTest {

    /**
     * Runs once for the whole class, before any screen is opened: the desktop first, then the
     * admin login that every test's screens run under.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void grupoGravadoPesquisadoAlteradoExcluido() throws Exception {
        UICadastroGrupo tela = abrir(UICadastroGrupo.class);
        Telas.digitar(tela, "Nome", "Solventes teste");
        // The code comes from the Id field before the save, so the assertion below finds the row
        // the screen has just written.
        String id = gravar(tela);
        assertEquals("Solventes teste", coluna("cc_grupos", "nome", id));

        // Starting a new record first means that the Id and Nome checked after the search can only
        // come from the search's choice.
        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        // The predicate accepts any search window, so the first UIPesquisarCadastro that appears
        // is used.
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The filter is a fragment from inside the saved name ("Sol-ventes tes-te"), so the test
        // relies on the search matching within the name and not only at its start.
        Telas.digitar(pesquisa, "Filtro", "ventes tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        // The fields are read only after Telas.aguardar, once the choice made in the search window
        // has had its effect on the screen.
        Telas.aguardar();
        assertEquals(id, texto(tela, "Id"));
        assertEquals("Solventes teste", texto(tela, "Nome"));

        Telas.digitar(tela, "Nome", "Solventes alterado");
        // The record was loaded by the search, so saving again must change the same row; the code
        // id is unchanged and is reused for the check.
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("Solventes alterado", coluna("cc_grupos", "nome", id));

        // Deleting shows a message that has to be dismissed before the row can be checked; once
        // the row is gone, coluna returns null.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        Telas.fecharMensagem();
        Telas.aguardar();
        assertNull(coluna("cc_grupos", "nome", id));
        Telas.naTela(tela::dispose);
    }

    @Test
    void grupoRiscoGravadoEExibido() throws Exception {
        UICadastroGrupoRisco tela = abrir(UICadastroGrupoRisco.class);
        Telas.digitar(tela, "Nome", "Inflamáveis");
        Telas.digitar(tela, "Ficha", "Inflamaveis");
        String id = gravar(tela);
        assertEquals("Inflamaveis", coluna("cc_gruposrisco", "ficha", id));
        reabrir(tela, id);
        assertEquals("Inflamáveis", texto(tela, "Nome"));
        assertEquals("Inflamaveis", texto(tela, "Ficha"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void paisGravadoEExibido() throws Exception {
        UICadastroPais tela = abrir(UICadastroPais.class);
        Telas.digitar(tela, "Nome", "Brasil");
        // The amount is typed with a decimal comma, and the column must hold 12.50.
        // BigDecimal.equals also compares scale, so the stored value must have exactly two
        // decimals.
        Telas.digitar(tela, "Imposto", "12,50");
        // The leading zero must survive, so the BACEN code is compared as the string "01058" and
        // not as a number.
        Telas.digitar(tela, "CodigoBACEN", "01058");
        String id = gravar(tela);
        assertEquals(new BigDecimal("12.50"), coluna("cc_paises", "imposto", id));
        assertEquals("01058", coluna("cc_paises", "bacen", id));
        reabrir(tela, id);
        // After reloading, the screen formats the stored 12.50 back with a comma, as it was typed.
        assertEquals("12,50", texto(tela, "Imposto"));
        assertEquals("01058", texto(tela, "CodigoBACEN"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void representanteGravadoEExibido() throws Exception {
        UICadastroRepresentante tela = abrir(UICadastroRepresentante.class);
        Telas.digitar(tela, "Nome", "João Vendas");
        Telas.digitar(tela, "ComissaoPercentual", "5,25");
        String id = gravar(tela);
        assertEquals(new BigDecimal("5.25"), coluna("cc_representantes", "comissaopercentual", id));
        reabrir(tela, id);
        assertEquals("5,25", texto(tela, "ComissaoPercentual"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void despesaPadraoGravadaEExibida() throws Exception {
        UICadastroDespesaPadrao tela = abrir(UICadastroDespesaPadrao.class);
        Telas.digitar(tela, "Nome", "Frete");
        String id = gravar(tela);
        assertEquals("Frete", coluna("cc_despesaspadrao", "nome", id));
        reabrir(tela, id);
        assertEquals("Frete", texto(tela, "Nome"));
        Telas.naTela(tela::dispose);
    }

    @Test
    void regiaoVendaGravadaComRepresentante() throws Exception {
        // The representative is inserted directly, with the code one above the last one in use, so
        // that the region's lookup has a record to find.
        RegistroRepresentante regRepresentante = new RegistroRepresentante();
        Representante representante = new Representante();
        representante.setId(regRepresentante.buscarUltimoGeral() + 1);
        representante.setNome("Maria Região");
        regRepresentante.setDadosInsercao(representante);

        UICadastroRegiaoVenda tela = abrir(UICadastroRegiaoVenda.class);
        Telas.digitar(tela, "Nome", "Sul");
        // The Representante lookup is a CCPesquisa. Its inner Codigo field is what the user types
        // in, and the same instance is asked for its id after reloading.
        CCPesquisa pesquisa = Telas.componente(tela, CCPesquisa.class, "Representante");
        JTextField codigo = Telas.componente(pesquisa, JTextField.class, "Codigo");
        // Setting the text and posting the action event behaves like typing the code and pressing
        // Enter, which makes the lookup load the representative.
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(representante.getId()));
            codigo.postActionEvent();
        });
        String id = gravar(tela);
        // The foreign key column is read as a long through LerCampo, so it compares with the id
        // whatever numeric type the driver returns.
        assertEquals(representante.getId(), LerCampo.getLong(coluna("cc_regioesvenda", "representantes_id", id)));
        reabrir(tela, id);
        // After reabrir, the same lookup instance must hold the representative read back from the
        // saved region.
        assertEquals(representante.getId(), pesquisa.getId());
        Telas.naTela(tela::dispose);
    }

    /**
     * Form numbers for GeradorAcoes.setForm, keyed by screen class. abrir looks the number up
     * here, so a screen must be listed before a test can open it.
     */
    private static final Map<Class<?>, Integer> CODIGOS = Map.ofEntries(
        Map.entry(UICadastroGrupo.class, 1), Map.entry(UICadastroCaracteristicaProduto.class, 3),
        Map.entry(UICadastroEmbalagem.class, 4), Map.entry(UICadastroComponente.class, 5),
        Map.entry(UICadastroGrupoRisco.class, 8), Map.entry(UICadastroSegmento.class, 11),
        Map.entry(UICadastroPais.class, 12), Map.entry(UICadastroCliente.class, 13),
        Map.entry(UICadastroTerceiro.class, 14), Map.entry(UICadastroRepresentante.class, 16),
        Map.entry(UICadastroDespesaPadrao.class, 17), Map.entry(UICadastroFornecedor.class, 19),
        Map.entry(UICadastroRegiaoVenda.class, 20));

    /** Opens the screen as its item of the Cadastros menu does, through ui.acoes.GeradorAcoes. */
    static <T extends UICadastro> T abrir(Class<T> tipo) throws Exception {
        // A fresh GeradorAcoes is used each time, so the form number set here cannot carry over
        // from another test.
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(CODIGOS.get(tipo));
        // The action is fired with a null event, so the action must not read its event.
        // Telas.esperarFrame then waits for the frame of the requested class.
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        return Telas.esperarFrame(tipo);
    }

    /** Saves the record and gives its code. */
    static String gravar(UICadastro tela) throws Exception {
        // The Id is read before clicking Gravar, so the returned code is the one the screen held
        // when it saved.
        String id = texto(tela, "Id");
        Telas.clicar(tela, "BotaoGravar");
        return id;
    }

    /** Begins a new record, then loads the saved one by typing its code. */
    static void reabrir(UICadastro tela, String id) throws Exception {
        // Starting a new record means that the values checked afterwards come from loading the
        // code and not from what was typed before the save.
        Telas.clicar(tela, "BotaoNovo");
        JTextField campoId = Telas.componente(tela, JTextField.class, "Id");
        // Typing the code and posting the action event is the same Enter the user would press in
        // the Id field to load a record.
        Telas.naTela(() -> {
            campoId.setText(id);
            campoId.postActionEvent();
        });
    }

    /**
     * Finds the JTextField with the given component name and returns its current text.
     */
    static String texto(UICadastro tela, String nome) {
        return Telas.componente(tela, JTextField.class, nome).getText();
    }

    static Object coluna(String tabela, String campo, String id) {
        // The table name also prefixes its columns. For example, coluna("cc_paises", "imposto",
        // "7") queries cc_paises where cc_paises_id = 7 and reads cc_paises_imposto. A code that
        // is not numeric fails in Long.valueOf.
        TabelaBD linhas = ServidorBD.executaQuery("select * from " + tabela + " where " + tabela + "_id = ?", Long.valueOf(id));
        // When no row is found the result is null, which is how the delete test proves the row is
        // gone.
        return linhas.primeiro() ? linhas.getColuna(tabela + "_" + campo) : null;
    }
}
