/*
 * Starts from a known state by deleting every third party left with CNPJ 11444777000161. It finds
 * them through RegistroTerceiro, set to tipo 3 and the carriers view. The test then opens screen
 * 13, saves a carrier with that CNPJ and checks that cc_terceiros_tipo is stored as 3. Finally it
 * clears the form, finds the carrier again by its unique name and checks that the form shows the
 * same id and the formatted CNPJ.
 */
package br.com.codigocerto.ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroTerceiro;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The framework's carriers (screen and search 13), opened as the purchase order's lookup opens
 * it: a carrier is saved as a third party of tipo 3 and found again through the search.
 */
class UICadastroTransportadoraTest {

    @Test
    void transportadoraGravadaEPesquisada() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        RegistroTerceiro registro = new RegistroTerceiro();
        registro.setTipoTerceiro(3);
        registro.setView("cc_view_transportadoras");
        // The search runs again after each deletion until it returns null, so any number of
        // leftovers with this CNPJ are all removed.
        for (Terceiro anterior; (anterior = registro.buscarCNPJ("11444777000161")) != null; ) {
            registro.excluir(anterior.getId()); // one left by an earlier run would be refused
        }
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(13);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UICadastroTransportadora tela = Telas.esperarFrame(UICadastroTransportadora.class);

        // The nanoTime suffix makes the name unique, so the search by this name lands on this
        // carrier.
        String nome = "Transportadora " + System.nanoTime();
        Telas.digitar(tela, "Nome", nome);
        Telas.digitar(tela, "CNPJ", "11444777000161");
        String id = Telas.componente(tela, JTextField.class, "Id").getText();
        Telas.clicar(tela, "BotaoGravar");
        // LerCampo.getLong turns the tipo column into a long, so it compares directly with 3.
        assertEquals(3, LerCampo.getLong(ServidorBD.executaQuery("select cc_terceiros_tipo from cc_terceiros"
            + " where cc_terceiros_id = ?", Long.valueOf(id)).getColuna("cc_terceiros_tipo")));

        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        Telas.digitar(pesquisa, "Filtro", nome);
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(id, Telas.componente(tela, JTextField.class, "Id").getText());
        // The digits stored as 11444777000161 come back on the form masked as 11.444.777/0001-61.
        assertEquals("11.444.777/0001-61", Telas.componente(tela, JTextField.class, "CNPJ").getText());
        Telas.naTela(tela::dispose);
    }
}
