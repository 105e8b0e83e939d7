/*
 * Drives the package components screen as a user would: it shows PanelCadEmbalagemComponentes in a
 * desktop frame, opens the components dialog from it and then the editing dialog, and confirms a
 * component with a quantity but no risk group chosen. The refusal is checked three ways: by its
 * message, by the editing dialog still showing, and by the dialog's component list staying empty.
 * The editing dialog is then cancelled and both windows are disposed.
 */
package ui.swing.dialogos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;
import ui.swing.cadastros.paineis.PanelCadEmbalagemComponentes;

/**
 * A package component given before its risk group is chosen is refused with a message, and stays
 * out of the package's list (which groups the components by their risk group).
 */
class UIComponenteEmbalagemTest {

    @Test
    void componenteSemGrupoDeRiscoRecusado() throws Exception {
        Telas.desktop();
        CCInternalFrame embalagem = new CCInternalFrame();
        Telas.naTela(() -> {
            embalagem.add(new PanelCadEmbalagemComponentes());
            GerenciadorAcoesDesktop.exibir(embalagem);
        });
        Telas.clicar(embalagem, "BotaoAdicionar");
        UIComponenteEmbalagem dialogo = Telas.esperarFrame(UIComponenteEmbalagem.class);
        Telas.clicar(Telas.componente(dialogo, AbstractButton.class, "BotaoAdicionar"));
        UIComponenteEmbalagemEdicao edicao = Telas.esperarFrame(UIComponenteEmbalagemEdicao.class);
        // Only Quantidade is typed, so the risk group is still unchosen when Ok is pressed.
        Telas.digitar(edicao, "Quantidade", "1");
        Telas.clicar(Telas.componente(edicao, AbstractButton.class, "BotaoOk"));

        assertEquals("Informe o grupo de risco.", Telas.fecharMensagem());
        Telas.aguardar();
        assertTrue(edicao.isShowing());
        assertTrue(dialogo.getComponentes().isEmpty());
        Telas.clicar(Telas.componente(edicao, AbstractButton.class, "BotaoCancelar"));
        Telas.aguardar();
        Telas.naTela(() -> {
            dialogo.dispose();
            embalagem.dispose();
        });
    }
}
