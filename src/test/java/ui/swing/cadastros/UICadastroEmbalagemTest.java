/*
 * Inserts a measurement unit and a tax group once for both tests, and each screen's lookups select
 * them by code. The component test saves and checks columns, reopens the record, and follows the
 * unit lookup's link to the unit registration. The package test adds a component through two
 * nested internal frames, first choosing a risk group and then the component and quantity. It
 * confirms both frames, saves the package, and checks the single cc_embalagenscomponentes row and
 * the table shown after reopening.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCLink;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.ui.swing.cadastros.UICadastroUnidadeMedida;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;
import ui.swing.dialogos.UIComponenteEmbalagem;
import ui.swing.dialogos.UIComponenteEmbalagemEdicao;

/**
 * Components and packages, opened as the Cadastros menu opens them: saved with their unit and tax
 * group and shown again; the unit's link opens its registration; a package's components, given
 * through the risk group dialog, are saved and shown again.
 */
class UICadastroEmbalagemTest {

    /**
     * Ids of the rows inserted in entrar, shared by both tests.
     */
    private static long _unidade;
    private static long _grupoTributario;

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        // Each insert's values list begins with the id placeholder that inserir fills.
        _unidade = inserir("cc_unidadesmedida", "insert into cc_unidadesmedida values (?, 'Unidade teste', 'UN')");
        _grupoTributario = inserir("cc_grupostributarios", "insert into cc_grupostributarios values (?, 'Tributado')");
    }

    @Test
    void componenteGravadoEExibidoELinkDaUnidade() throws Exception {
        UICadastroComponente tela = UICadastrosSimplesTest.abrir(UICadastroComponente.class);
        Telas.digitar(tela, "Nome", "Tampa 38mm");
        Telas.digitar(tela, "Codigo", "TAMPA38");
        Telas.digitar(tela, "CodigoNCM", "39235000");
        // Date typed as dd/MM/yyyy and expected back in the same form.
        Telas.digitar(tela, "ValidadeInicio", "01/02/2024");
        escolher(tela, "UnidadeMedida", _unidade);
        escolher(tela, "GrupoTributario", _grupoTributario);
        String id = UICadastrosSimplesTest.gravar(tela);
        assertEquals("39235000", UICadastrosSimplesTest.coluna("cc_componentes", "codigoncm", id));
        // The row must reference the unit chosen by code.
        assertEquals(_unidade, LerCampo.getLong(UICadastrosSimplesTest.coluna("cc_componentes", "unidadesmedida_id", id)));

        UICadastrosSimplesTest.reabrir(tela, id);
        assertEquals("TAMPA38", UICadastrosSimplesTest.texto(tela, "Codigo"));
        assertEquals("01/02/2024", UICadastrosSimplesTest.texto(tela, "ValidadeInicio"));
        assertEquals(_grupoTributario, Telas.componente(tela, CCPesquisa.class, "GrupoTributario").getId());

        // The first CCLink inside the unit lookup is the one clicked.
        CCLink link = Telas.componente(Telas.componente(tela, CCPesquisa.class, "UnidadeMedida"), CCLink.class, null);
        // A synthetic single click, click count 1, dispatched on the event thread; the unit
        // registration must then show as an internal frame.
        Telas.naTela(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        UICadastroUnidadeMedida unidades = Telas.esperarFrame(UICadastroUnidadeMedida.class);
        Telas.naTela(unidades::dispose);
        Telas.naTela(tela::dispose);
    }

    @Test
    void embalagemGravadaComComponentesDoGrupoDeRisco() throws Exception {
        // A component referencing the shared unit and group, for the package dialog to choose.
        long componente = inserir("cc_componentes", "insert into cc_componentes (cc_componentes_id, cc_componentes_nome,"
            + " cc_componentes_unidadesmedida_id, cc_componentes_grupostributarios_id) values (?, 'Rótulo', "
            + _unidade + ", " + _grupoTributario + ")");
        long grupo = inserir("cc_gruposrisco", "insert into cc_gruposrisco values (?, 'Corrosivos', 'Corrosivos')");

        UICadastroEmbalagem tela = UICadastrosSimplesTest.abrir(UICadastroEmbalagem.class);
        Telas.digitar(tela, "Nome", "Bombona 20L");
        Telas.digitar(tela, "Codigo", "BOMB20");
        escolher(tela, "UnidadeMedida", _unidade);
        escolher(tela, "GrupoTributario", _grupoTributario);

        // Adicionar on the package screen opens an internal frame, not a modal window, so the
        // awaiting clicar is used and the frame is polled for.
        Telas.clicar(tela, "BotaoAdicionar");
        UIComponenteEmbalagem dialogo = Telas.esperarFrame(UIComponenteEmbalagem.class);
        escolher(dialogo, "GrupoRisco", grupo);
        // The dialog's Adicionar is queued instead of awaited, and the edit frame is polled for
        // afterwards.
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoAdicionar"));
        UIComponenteEmbalagemEdicao edicao = Telas.esperarFrame(UIComponenteEmbalagemEdicao.class);
        escolher(edicao, "Componente", componente);
        Telas.digitar(edicao, "Quantidade", "2");
        Telas.clicar(Telas.componente(edicao, AbstractButton.class, "BotaoOk"));
        // Lets the edit's OK finish, so the component is in the dialog before the dialog's own OK.
        Telas.aguardar();
        Telas.clicar(dialogo, "BotaoOk");

        String id = UICadastrosSimplesTest.gravar(tela);
        TabelaBD linhas = ServidorBD.executaQuery("select * from cc_embalagenscomponentes"
            + " where cc_embalagenscomponentes_embalagens_id = ?", Long.valueOf(id));
        // Exactly one component row for the package, whose id is the one the screen showed.
        assertEquals(1, linhas.getTotalRegistros());
        assertEquals(grupo, LerCampo.getLong(linhas.getColuna("cc_embalagenscomponentes_gruposrisco_id")));
        assertEquals(componente, LerCampo.getLong(linhas.getColuna("cc_embalagenscomponentes_componentes_id")));
        // BigDecimal.equals compares scale, so the quantity typed as 2 must come back as 2.00.
        assertEquals(new BigDecimal("2.00"), linhas.getColuna("cc_embalagenscomponentes_quantidade"));

        UICadastrosSimplesTest.reabrir(tela, id);
        CCTabela tabela = Telas.componente(tela, CCTabela.class, "Tabela");
        assertEquals(1, tabela.getRowCount());
        // Column 0 of the reopened table shows the risk group's name.
        assertEquals("Corrosivos", tabela.getValueAt(0, 0));
        Telas.naTela(tela::dispose);
    }

    /** Chooses the record by typing its code in the named lookup. */
    static void escolher(Container tela, String pesquisa, long id) throws Exception {
        // The code field is searched inside the named CCPesquisa, so a screen with several lookups
        // reaches the right one.
        JTextField codigo = Telas.componente(Telas.componente(tela, CCPesquisa.class, pesquisa), JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigo.setText(String.valueOf(id));
            // postActionEvent fires the field's action listeners as Enter would, loading the
            // record of that code.
            codigo.postActionEvent();
        });
    }

    /** Inserts a row with the next id of the table and gives the id. */
    static long inserir(String tabela, String sql) throws Exception {
        // Highest id plus one, with the id column named as the table plus _id; the SQL must take
        // this id as its first placeholder.
        TabelaBD ultimo = ServidorBD.executaQuery("select max(" + tabela + "_id) as ultimo from " + tabela);
        long id = LerCampo.getLong(ultimo.getColuna("ultimo")) + 1;
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql)) {
            st.setLong(1, id);
            st.executeUpdate();
        }
        return id;
    }
}
