/*
 * Clears any customer left with the test CNPJ and adds a segment. It then fills the customer
 * screen's documents, e-mail list, NF-e e-mail, segment, rural producer data and finances, and
 * saves. The saved row is read back column by column. The record is then reopened on the same
 * screen and each field is compared again, which shows how the screen formats what the database
 * holds.
 */
package ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.CCPesquisa;

import controles.RegistroCliente;
import controles.faturamento.RegistroSegmento;

import java.math.BigDecimal;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import modelos.faturamento.Segmento;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.swing.Telas;
import ui.swing.cadastros.paineis.PanelCadClienteEmail;

/**
 * The customers' registration, opened as the Cadastros menu opens it: a customer with its
 * documents, e-mails and profile is saved, read back from the database and shown again.
 */
class UICadastroClienteTest {

    @BeforeAll
    static void entrar() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
    }

    @Test
    void clienteComPerfilGravadoEExibido() throws Exception {
        RegistroCliente registro = new RegistroCliente();
        // The loop repeats until buscarCNPJ finds none, so several earlier copies are all removed.
        for (Terceiro anterior; (anterior = registro.buscarCNPJ("33000167000101")) != null; ) {
            registro.excluir(anterior.getId()); // one saved by an earlier run would make the screen ask
        }
        RegistroSegmento regSegmento = new RegistroSegmento();
        Segmento segmento = new Segmento();
        // The segment gets the next free id and is later chosen on the screen by typing that id.
        segmento.setId(regSegmento.buscarUltimoGeral() + 1);
        segmento.setNome("Agro");
        regSegmento.setDadosInsercao(segmento);

        UICadastroCliente tela = UICadastrosSimplesTest.abrir(UICadastroCliente.class);
        Telas.digitar(tela, "Nome", "Cliente Agro Ltda");
        Telas.digitar(tela, "Fantasia", "Agro");
        Telas.digitar(tela, "CNPJ", "33000167000101");
        Telas.digitar(tela, "IE", "0960001234");
        // The e-mail goes into the panel's list and is stored as a cc_terceirosemails row under
        // the customer id.
        UICadastroTerceirosTest.adicionar(Telas.componente(tela, PanelCadClienteEmail.class, null), "Endereco", "compras@agro.com");
        Telas.digitar(tela, "EmailNFe", "nfe@agro.com");
        JTextField codigoSegmento = Telas.componente(Telas.componente(tela, CCPesquisa.class, null), JTextField.class, "Codigo");
        Telas.naTela(() -> {
            codigoSegmento.setText(String.valueOf(segmento.getId()));
            // postActionEvent fires the field's action listeners as Enter would, making the lookup
            // load the segment with that code.
            codigoSegmento.postActionEvent();
        });
        Telas.clicar(tela, "ProdutorRural");
        Telas.digitar(tela, "IERural", "RS123");
        Telas.clicar(tela, "IsencaoICMS");
        // Typed with a decimal comma; the database keeps 1500.75 and the reopened screen shows
        // 1.500,75.
        Telas.digitar(tela, "CapitalSocial", "1500,75");
        Telas.digitar(tela, "InfoFinanceiro", "Pagar antecipado");
        String id = UICadastrosSimplesTest.gravar(tela);
        // BigDecimal.equals also compares scale, so the column must come back with exactly two
        // decimals.
        assertEquals(new BigDecimal("1500.75"), UICadastroTerceirosTest.valor("cc_clientes_capitalsocial", "cc_clientes", id));
        // Read through LerCampo.getLong so it compares as a long with the segment's id.
        assertEquals(segmento.getId(), LerCampo.getLong(UICadastroTerceirosTest.valor("cc_clientes_segmentos_id", "cc_clientes", id)));
        assertEquals("compras@agro.com", UICadastroTerceirosTest.valor("cc_terceirosemails_endereco", "cc_terceirosemails", id));

        UICadastrosSimplesTest.reabrir(tela, id);
        // The CNPJ typed as bare digits is shown back with its punctuation.
        assertEquals("33.000.167/0001-01", UICadastrosSimplesTest.texto(tela, "CNPJ"));
        assertEquals("compras@agro.com", UICadastroTerceirosTest.linha(tela, PanelCadClienteEmail.class, 0));
        assertEquals("nfe@agro.com", UICadastrosSimplesTest.texto(tela, "EmailNFe"));
        assertEquals(segmento.getId(), Telas.componente(tela, CCPesquisa.class, null).getId());
        assertEquals("RS123", UICadastrosSimplesTest.texto(tela, "IERural"));
        assertTrue(Telas.componente(tela, AbstractButton.class, "IsencaoICMS").isSelected());
        assertEquals("1.500,75", UICadastrosSimplesTest.texto(tela, "CapitalSocial"));
        // InfoFinanceiro is searched as any text component, since it need not be a JTextField.
        assertEquals("Pagar antecipado", Telas.componente(tela, javax.swing.text.JTextComponent.class, "InfoFinanceiro").getText());
        Telas.naTela(tela::dispose);
    }
}
