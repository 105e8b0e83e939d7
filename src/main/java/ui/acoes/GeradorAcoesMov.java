/*
 * Turns a movement screen's code into a menu action. setForm stores the code, and
 * getAcaoExibirForm captures it in a listener. On each click, that listener checks the active
 * user's right to the code in permission group 1, then either shows a fresh screen built by
 * configurar on the desktop or warns "Acesso restrito!". setForm has to be called before
 * getAcaoExibirForm, because the listener keeps the code it saw at that moment.
 */
package ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionListener;

import ui.swing.movimentos.UIAlterarPortador;
import ui.swing.movimentos.UIConhecimento;
import ui.swing.movimentos.UIContasAReceber;
import ui.swing.movimentos.UICorrecaoEstoque;
import ui.swing.movimentos.UICotacoes;
import ui.swing.movimentos.UICredito;
import ui.swing.movimentos.UIDespesa;
import ui.swing.movimentos.UIExpedicao;
import ui.swing.movimentos.UIEnvazamento;
import ui.swing.movimentos.UIFaturamento;
import ui.swing.movimentos.UIForcaVenda;
import ui.swing.movimentos.UIFormacaoPreco;
import ui.swing.movimentos.UIMapaPoliciaFederal;
import ui.swing.movimentos.UIMovimentoListaPrecos;
import ui.swing.movimentos.UIMovimentoLote;
import ui.swing.movimentos.UIMovimentoNotasFiscais;
import ui.swing.movimentos.UIMovimentoPedido;
import ui.swing.movimentos.UINotaFiscalEmitida;
import ui.swing.movimentos.UINotaFiscalRecebida;
import ui.swing.movimentos.UINotasFiscaisEmitidas;
import ui.swing.movimentos.UIOrdensCompra;
import ui.swing.movimentos.UIPagamento;
import ui.swing.movimentos.UIPagamentos;
import ui.swing.movimentos.UIProducao;
import ui.swing.movimentos.UIRemessaBancaria;
import ui.swing.movimentos.UIRetornoBancario;
import ui.swing.movimentos.UISituacaoCliente;
import ui.swing.movimentos.UISituacaoFornecedor;
import ui.swing.movimentos.UITituloPagarEdicao;
import ui.swing.movimentos.UITituloReceberDividir;
import ui.swing.movimentos.UITituloReceberEdicao;
import ui.swing.movimentos.UITransferencia;

/**
 * Same pattern as GeradorAcoesCon, for the movement screens, checked in permission group 1 (the
 * group the movement rights are checked in: 7 is the Título a Pagar, 26 the approval of orders
 * below cost).
 */
public class GeradorAcoesMov
{
    /**
     * The screen's code. It is 0 until setForm is called, and 0 has no case in configurar.
     */
    private int _form;

    public void setForm(int form)
    {
        _form = form;
    }

    public ActionListener getAcaoExibirForm()
    {
        // Copied so that a later setForm on the same generator leaves listeners already handed out
        // unchanged. UIPrincipal creates a new generator per menu item in any case.
        int form = _form;
        return e -> {
            // The right is checked on every click, not when the listener is made, so it applies to
            // whoever is logged in at that moment.
            if (UsuarioAtivo.getPermissao(1, form, true)) {
                // configurar builds a new screen instance on every click, so opening the same item
                // twice creates two instances.
                GerenciadorAcoesDesktop.exibir(configurar(form));
            }
            else {
                GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!");
            }
        };
    }

    // Cria a tela de movimento correspondente ao código
    private static CCInternalFrame configurar(int form)
    {
        // The cases follow the menu's grouping rather than numeric order, which does not matter to
        // a switch. For example, 17 comes before 16, and 7 sits with the payables codes 25 to 31.
        switch (form) {
            case 1:
                return new UIMovimentoLote();
            case 2:
                return new UIProducao();
            case 3:
                return new UIEnvazamento();
            case 4:
                return new UITransferencia();
            case 5:
                return new UICorrecaoEstoque();
            case 6:
                return new UIMapaPoliciaFederal();
            case 8:
                return new UICotacoes();
            case 9:
                return new UIOrdensCompra();
            case 10:
                return new UINotaFiscalRecebida();
            case 11:
                return new UIConhecimento();
            case 12:
                // The orders of the wholesale (origem 1, Atacado), as the screen's default.
                return new UIMovimentoPedido(1);
            case 13:
                return new UIMovimentoListaPrecos();
            case 14:
                return new UIFormacaoPreco();
            case 15:
                return new UIForcaVenda();
            case 17:
                return new UIExpedicao();
            case 16:
                return new UIFaturamento();
            case 18:
                return new UINotasFiscaisEmitidas();
            case 19:
                return new UINotaFiscalEmitida();
            case 20:
                return new UIMovimentoNotasFiscais();
            case 21:
                return new UIContasAReceber();
            case 22:
                return new UITituloReceberEdicao();
            case 23:
                return new UITituloReceberDividir();
            case 24:
                return new UIAlterarPortador();
            case 28:
                return new UICredito();
            case 30:
                return new UISituacaoCliente();
            case 7:
                return new UITituloPagarEdicao();
            case 25:
                return new UIPagamento();
            case 27:
                return new UIPagamentos();
            case 29:
                return new UIDespesa();
            case 31:
                return new UISituacaoFornecedor();
            case 33:
                return new UIRemessaBancaria();
            case 34:
                return new UIRetornoBancario();
            // Any code without a case, such as 0, 26 or 32, gives null.
            default:
                return null;
        }
    }
}
