/*
 * Opens the fiscal operation registration through screen 20 and saves an operation with CFOP 2102.
 * A left join on the CFOP table then confirms that the code was stored and that the within-state
 * flag is false. The test then clears the form and finds the operation again by its full name in
 * the search. It checks that the form shows the same id, the CFOP and an unchecked DentroEstado
 * box.
 */
package br.com.codigocerto.ui.swing.cadastros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * The framework's fiscal operations (screen and search 20), opened as the invoice's lookups open
 * it: an operation out of the state is saved with its CFOP and found again through the search.
 */
class UICadastroOperacaoFiscalTest {

    @Test
    void operacaoGravadaComCFOPEPesquisada() throws Exception {
        Telas.desktop();
        UsuarioAtivo.login("admin", "admin");
        GeradorAcoes acoes = new GeradorAcoes();
        acoes.setForm(20);
        Telas.naTela(() -> acoes.getAcaoExibirForm().actionPerformed(null));
        UICadastroOperacaoFiscal tela = Telas.esperarFrame(UICadastroOperacaoFiscal.class);

        // Adding System.nanoTime makes the name differ on each run, so searching by the full name
        // matches this operation and not one left by an earlier run.
        String nome = "Compra interestadual " + System.nanoTime();
        Telas.digitar(tela, "Nome", nome);
        Telas.digitar(tela, "CFOP", "2102");
        Telas.digitar(tela, "CFOPNome", "Compra fora do estado");
        String id = Telas.componente(tela, JTextField.class, "Id").getText();
        Telas.clicar(tela, "BotaoGravar");
        // The left join keeps the operation row even when no CFOP is linked. A missing link then
        // shows up as a null cc_cfops_codigo, which fails the assertion.
        TabelaBD linha = ServidorBD.executaQuery("select * from cc_operacoesfiscais left join cc_cfops"
            + " on cc_cfops_id = cc_operacoesfiscais_cfops_id where cc_operacoesfiscais_id = ?", Long.valueOf(id));
        // primeiro positions the table on the operation's row before getColuna reads from it.
        linha.primeiro();
        assertEquals("2102", linha.getColuna("cc_cfops_codigo"));
        // The flag comes back as a Boolean, so it is compared with Boolean.FALSE.
        assertEquals(Boolean.FALSE, linha.getColuna("cc_operacoesfiscais_dentroestado"));

        // Clearing the form before the search means the checks below only pass if the search
        // reloads this operation.
        Telas.clicar(tela, "BotaoNovo");
        Telas.clicar(Telas.componente(tela, AbstractButton.class, "BotaoPesquisar"));
        UIPesquisarCadastro pesquisa = Telas.esperarJanela(UIPesquisarCadastro.class, p -> true);
        Telas.digitar(pesquisa, "Filtro", nome);
        Telas.clicar(Telas.componente(pesquisa, AbstractButton.class, "BotaoOk"));
        Telas.aguardar();
        assertEquals(id, Telas.componente(tela, JTextField.class, "Id").getText());
        assertEquals("2102", Telas.componente(tela, JTextField.class, "CFOP").getText());
        // DentroEstado is a CCCheckbox, and isSelected shows that the unchecked flag was loaded
        // back onto the form.
        assertEquals(false, Telas.componente(tela, CCCheckbox.class, "DentroEstado").isSelected());
        Telas.naTela(tela::dispose);
    }
}
