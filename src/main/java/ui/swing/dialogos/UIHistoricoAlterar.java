package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import modelos.Historico;

import ui.swing.dialogos.paineis.PanelHistoricoAlterar;

public class UIHistoricoAlterar extends CCDialogoOkCancelar {
    private PanelHistoricoAlterar _panel;

    private Historico _modelo;

    public UIHistoricoAlterar() {
        configurar();
        setTitle("Alterar comentário");
    }

    public void setHistorico (Historico historico){
      _modelo = historico;
      _panel.setHistorico(_modelo);
    }

    private void configurar() {
        _panel = new PanelHistoricoAlterar();

        add(_panel);
        pack();
    }

    /**
     * Faz a validacao dos dados do modelo.
     * Caso esteja de acordo com as regras de negocio, retorna <b>true</b>;
     * caso contrario, exibe um aviso com a descricao do erro.
     *
     * @return Se os dados do modelo sao consistentes ou nao.
     */
    @Override
    protected boolean verificarOk() {
        boolean ok = false;

        // With no historico set, OK is refused silently, without a warning.
        if (_modelo != null) {
            if (_modelo.getDadosConsistentes()) {
                ok = true;
            } else {
                GerenciadorAcoesDesktop.exibirAviso(_modelo.getDescricaoErro());
            }
        }

        return ok;
    }
}
