package ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionListener;

import ui.swing.movimentos.UIConhecimento;
import ui.swing.movimentos.UICorrecaoEstoque;
import ui.swing.movimentos.UICotacoes;
import ui.swing.movimentos.UIEnvazamento;
import ui.swing.movimentos.UIForcaVenda;
import ui.swing.movimentos.UIFormacaoPreco;
import ui.swing.movimentos.UIMapaPoliciaFederal;
import ui.swing.movimentos.UIMovimentoListaPrecos;
import ui.swing.movimentos.UIMovimentoLote;
import ui.swing.movimentos.UIMovimentoPedido;
import ui.swing.movimentos.UINotaFiscalRecebida;
import ui.swing.movimentos.UIOrdensCompra;
import ui.swing.movimentos.UIProducao;
import ui.swing.movimentos.UITransferencia;

/**
 * Same pattern as GeradorAcoesCon, for the movement screens, checked in permission group 1 (the
 * group the movement rights are checked in: 7 is the Título a Pagar, 26 the approval of orders
 * below cost).
 */
public class GeradorAcoesMov
{
    private int _form;

    public void setForm(int form)
    {
        _form = form;
    }

    public ActionListener getAcaoExibirForm()
    {
        int form = _form;
        return e -> {
            if (UsuarioAtivo.getPermissao(1, form, true)) {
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
            default:
                return null;
        }
    }
}
