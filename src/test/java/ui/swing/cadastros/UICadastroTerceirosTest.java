/*
 * Drives the Terceiro, Fornecedor and Segmento registration screens against the database. Each
 * test opens its screen through UICadastrosSimplesTest.abrir and types the fields. adicionar and
 * adicionarConta add rows to the list panels through their dialogs. Each test then saves with
 * gravar, which gives the id, and checks rows through valor or coluna. The Terceiro and Fornecedor
 * tests first delete any record left with the same CPF or CNPJ. The Terceiro and Segmento tests
 * also find the record through the search, change it and delete it.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroContato;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEmail;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroFone;

import controles.RegistroFornecedor;
import controles.RegistroTerceiro;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;
import ui.swing.cadastros.paineis.PanelCadClienteEmail;
import ui.swing.cadastros.paineis.PanelCadTerceiroContaBancaria;

/**
 * The third parties' registrations, opened as the Cadastros menu opens them: a record with its
 * documents and lists is saved, read back from the database and shown again; the Terceiros and
 * Segmentos screens also find it through their search, change and delete it.
 */
class UICadastroTerceirosTest {

    /**
     * Only the desktop and the login are set up here; each test brings its own data.
     */
    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void terceiroComListasGravadoPesquisadoAlteradoExcluido() throws Exception {
        RegistroTerceiro registro = new RegistroTerceiro();
        // The loop keeps deleting until buscarCPF returns null, so it removes every record with
        // this CPF, not just the first.
        for (Terceiro anterior; (anterior = registro.buscarCPF("52998224725")) != null; ) {
            registro.excluir(anterior.getId()); // one left by a failed run would be refused
        }
        UICadastroTerceiro tela = UICadastrosSimplesTest.abrir(UICadastroTerceiro.class);
        Telas.digitar(tela, "Nome", "Transportes Teste Ltda");
        Telas.digitar(tela, "Fantasia", "TransTeste");
        Telas.clicar(tela, "Fisica");
        Telas.digitar(tela, "Identidade", "1234567");
        Telas.digitar(tela, "CPF", "52998224725");
        // The arguments after the panel alternate between a field name and the value typed into
        // that field.
        adicionar(Telas.componente(tela, PanelCadTerceiroEndereco.class, null), "Tipo", "C", "Logradouro", "Rua A", "Numero", "10", "CEP", "90000000",
            "Cidade", "Porto Alegre", "UF", "RS");
        adicionar(Telas.componente(tela, PanelCadTerceiroFone.class, null), "Area", "51", "Numero", "3333-4444");
        adicionar(Telas.componente(tela, PanelCadTerceiroEmail.class, null), "Endereco", "teste@transteste.com");
        adicionar(Telas.componente(tela, PanelCadTerceiroContato.class, null), "Nome", "Ana", "Fone", "9999");
        // adicionarConta fills the bank lookup with code 41, which the checks below read back.
        adicionarConta(Telas.componente(tela, PanelCadTerceiroContaBancaria.class, null));
        String id = UICadastrosSimplesTest.gravar(tela);
        // The CPF is stored as bare digits and shown masked as 529.982.247-25 after the search.
        assertEquals("52998224725", valor("cc_terceirosdocumentos_cpf", "cc_terceirosdocumentos", id));
        assertEquals("3333-4444", valor("cc_terceirosfones_numero", "cc_terceirosfones", id));
        // The code 41 typed into the lookup is saved as the account's bank id.
        assertEquals(41L, LerCampo.getLong(valor("cc_terceiroscontasbancarias_bancos_id", "cc_terceiroscontasbancarias", id)));

        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The filter is a fragment from inside "Transportes Teste Ltda", not its start.
        Telas.digitar(pesquisa, "Filtro", "ansportes tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(id, UICadastrosSimplesTest.texto(tela, "Id"));
        assertEquals("529.982.247-25", UICadastrosSimplesTest.texto(tela, "CPF"));
        assertEquals("1234567", UICadastrosSimplesTest.texto(tela, "Identidade"));
        // Column 6 of the address table holds the city.
        assertEquals("Porto Alegre", linha(tela, PanelCadTerceiroEndereco.class, 6));
        assertEquals("3333-4444", linha(tela, PanelCadTerceiroFone.class, 1));
        assertEquals("teste@transteste.com", linha(tela, PanelCadTerceiroEmail.class, 0));
        assertEquals("Ana", linha(tela, PanelCadTerceiroContato.class, 0));
        // The bank chosen by code 41 is listed by its name, Banrisul.
        assertEquals("Banrisul", linha(tela, PanelCadTerceiroContaBancaria.class, 0));

        Telas.digitar(tela, "Nome", "Transportes Alterado");
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("Transportes Alterado", valor("cc_terceiros_nome", "cc_terceiros", id));
        // The contact row is still there after the second save, so updating the record keeps its
        // lists.
        assertEquals("Ana", valor("cc_terceiroscontatos_nome", "cc_terceiroscontatos", id));

        // Excluir shows a message that fecharMensagem closes. The deletion also removes the phone
        // rows, as the next check shows.
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        Telas.fecharMensagem();
        Telas.aguardar();
        assertNull(valor("cc_terceiros_nome", "cc_terceiros", id));
        assertNull(valor("cc_terceirosfones_numero", "cc_terceirosfones", id));
        Telas.naTela(tela::dispose);
    }

    @Test
    void fornecedorGravadoEExibido() throws Exception {
        RegistroFornecedor registro = new RegistroFornecedor();
        for (Terceiro anterior; (anterior = registro.buscarCNPJ("11444777000161")) != null; ) {
            registro.excluir(anterior.getId()); // one saved by an earlier run would make the screen ask
        }
        // The CNPJ loop above has already run, so this screen starts with no record that shares
        // its CNPJ.
        UICadastroFornecedor tela = UICadastrosSimplesTest.abrir(UICadastroFornecedor.class);
        Telas.digitar(tela, "Nome", "Química Fornecedora SA");
        Telas.digitar(tela, "CNPJ", "11444777000161");
        Telas.digitar(tela, "IE", "123/456");
        adicionar(Telas.componente(tela, PanelCadClienteEmail.class, null), "Endereco", "vendas@quimica.com");
        // The category radio has no component name, so it is found by its text; Serviços is saved
        // as SRV.
        Telas.naTela(radio(tela, "Serviços")::doClick);
        String id = UICadastrosSimplesTest.gravar(tela);
        assertEquals("SRV", valor("cc_fornecedores_categoria", "cc_fornecedores", id));
        // The supplier also has a row in cc_terceiros, read through that table's own id column.
        assertEquals(2L, LerCampo.getLong(valor("cc_terceiros_tipo", "cc_terceiros", id)));

        // reabrir reloads the saved record so the checks read what the screen shows for it.
        UICadastrosSimplesTest.reabrir(tela, id);
        // The CNPJ is shown with its mask, 11.444.777/0001-61.
        assertEquals("11.444.777/0001-61", UICadastrosSimplesTest.texto(tela, "CNPJ"));
        assertEquals("123/456", UICadastrosSimplesTest.texto(tela, "IE"));
        assertEquals("vendas@quimica.com", linha(tela, PanelCadClienteEmail.class, 0));
        assertTrue(radio(tela, "Serviços").isSelected());
        Telas.naTela(tela::dispose);
    }

    @Test
    void segmentoGravadoPesquisadoAlteradoExcluido() throws Exception {
        UICadastroSegmento tela = UICadastrosSimplesTest.abrir(UICadastroSegmento.class);
        Telas.digitar(tela, "Nome", "Indústria teste");
        String id = UICadastrosSimplesTest.gravar(tela);
        // Segments are keyed by their own id, so the shared coluna helper reads them instead of
        // valor.
        assertEquals("Indústria teste", UICadastrosSimplesTest.coluna("cc_segmentos", "nome", id));

        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        // The fragment "stria tes" matches only from inside the saved name.
        Telas.digitar(pesquisa, "Filtro", "stria tes");
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(id, UICadastrosSimplesTest.texto(tela, "Id"));

        Telas.digitar(tela, "Nome", "Indústria alterado");
        Telas.clicar(tela, "BotaoGravar");
        assertEquals("Indústria alterado", UICadastrosSimplesTest.coluna("cc_segmentos", "nome", id));

        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoExcluir"));
        Telas.fecharMensagem();
        Telas.aguardar();
        assertNull(UICadastrosSimplesTest.coluna("cc_segmentos", "nome", id));
        Telas.naTela(tela::dispose);
    }

    /** Adds a child to the list panel through its dialog, typing the named fields. */
    static void adicionar(Container painel, String... camposEValores) throws Exception {
        Telas.clicar(Telas.componente(painel, AbstractButton.class, "BotaoAdicionar"));
        CCDialogoOkCancelar dialogo = Telas.esperarJanela(CCDialogoOkCancelar.class, d -> true);
        for (int i = 0; i < camposEValores.length; i += 2) {
            Telas.digitar(dialogo, camposEValores[i], camposEValores[i + 1]);
        }
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
    }

    /** Adds an account at bank 41 through UIContaBancaria. */
    static void adicionarConta(Container painel) throws Exception {
        Telas.clicar(Telas.componente(painel, AbstractButton.class, "BotaoAdicionar"));
        CCDialogoOkCancelar dialogo = Telas.esperarJanela(CCDialogoOkCancelar.class, d -> true);
        JTextField banco = Telas.componente(Telas.componente(dialogo, CCPesquisa.class, "Banco"), JTextField.class, "Codigo");
        Telas.naTela(() -> {
            banco.setText("41");
            banco.postActionEvent();
        });
        Telas.digitar(dialogo, "Agencia", "0123");
        Telas.digitar(dialogo, "Conta", "45678-9");
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
    }

    /** The first row's value in the column of the list panel's table. */
    static Object linha(Container tela, Class<? extends Container> painel, int coluna) {
        // The panel is found by type inside the screen; the value comes from row 0 of its table
        // named "Tabela".
        return Telas.componente(Telas.componente(tela, painel, null), JTable.class, "Tabela").getValueAt(0, coluna);
    }

    /** The radio button with this text (the screens' panels do not name theirs). */
    static JRadioButton radio(Container raiz, String texto) {
        // Depth-first search in component order. Unlike porTexto, each subtree is searched only
        // once and its match is kept.
        for (Component filho : raiz.getComponents()) {
            if (filho instanceof JRadioButton && texto.equals(((JRadioButton) filho).getText())) {
                return (JRadioButton) filho;
            }
            if (filho instanceof Container) {
                JRadioButton achado = radio((Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** The column of the first row that the query (on the third party's id) gives, null with none. */
    static Object valor(String coluna, String tabela, String id) {
        // cc_terceiros is keyed by its own id, and the other tables by their _terceiros_id column.
        // For example, cc_terceirosfones uses cc_terceirosfones_terceiros_id.
        String chave = tabela.equals("cc_terceiros") ? "cc_terceiros_id" : tabela + "_terceiros_id";
        TabelaBD linhas = ServidorBD.executaQuery("select * from " + tabela + " where " + chave + " = ?", Long.valueOf(id));
        return linhas.primeiro() ? linhas.getColuna(coluna) : null;
    }
}
