/*
 * Internal frame for editing the evaluation of one lot characteristic at a known position in a lot
 * movement screen. The caller sets the origin, then the characteristic and its position, which
 * fills the panel. Pressing OK writes the panel's evaluation into that same CaracteristicaLote
 * object, passes it to the origin's alterarCaracteristica at that position, and closes with isOk
 * true. Cancel only closes, so isOk stays false.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.CaracteristicaLote;

import ui.swing.dialogos.paineis.PanelLoteCaracteristicasEdicao;
import ui.swing.movimentos.UIMovimentoLote;

@SuppressWarnings("serial")
public class UILoteCaracteristicasEdicao extends CCInternalFrame {

    PanelLoteCaracteristicasEdicao _panel;
    boolean _ok;
    /**
     * Stays -1 until setCaracteristicaLote supplies the position in the origin's list.
     */
    int _indice;
    UIMovimentoLote _origem;
    CaracteristicaLote _carac;

    public UILoteCaracteristicasEdicao() {
        _ok = false;
        _indice = -1;
        configurar();
        setTitle("Característica");
    }

    public void setOrigem(UIMovimentoLote origem) {
        _origem = origem;
    }

    /**
     * Must run before OK or getCaracteristica, since both use _carac. When the item links a
     * registered characteristic, the panel shows that characteristic's pattern and name; otherwise
     * it shows the item's own pattern and free-text description.
     */
    public void setCaracteristicaLote(int pos, CaracteristicaLote carac) {
        _indice = pos;
        _carac = carac;
        if (carac.getCaracteristica() != null) {
            _panel.setPadrao(carac.getCaracteristica().getPadrao());
            _panel.setCaracteristica(carac.getCaracteristica().getCaracteristica().getNome());
        } else {
            _panel.setPadrao(carac.getPadrao());
            _panel.setCaracteristica(carac.getDescricao());
        }
        _panel.setAvaliacao(carac.getAvaliacao());
    }

    /**
     * Not a plain getter: each call copies the panel's current evaluation into the held object.
     */
    public CaracteristicaLote getCaracteristica() {
        return construirCaracteristicaLote();
    }

    public void visualizar() {
        GerenciadorAcoesDesktop.exibir(this);
    }

    public boolean isOk() {
        return _ok;
    }

    /**
     * Needs setOrigem first. It always returns true, so sair always marks OK and closes.
     */
    protected boolean verificarOk() {
        CaracteristicaLote carac = construirCaracteristicaLote();
        _origem.alterarCaracteristica(_indice, carac);
        return true;
    }

    /**
     * Changes the object given to setCaracteristicaLote and returns that same instance. Norm and
     * pattern are refreshed from the linked characteristic only when one exists.
     */
    private CaracteristicaLote construirCaracteristicaLote() {
        _carac.setAvaliacao(_panel.getAvaliacao());
        if (_carac.getCaracteristica() != null) {
            _carac.setNorma(_carac.getCaracteristica().getNorma());
            _carac.setPadrao(_carac.getCaracteristica().getPadrao());
        }
        return _carac;
    }

    public void sair() {
        if (verificarOk()) {
            _ok = true;
            fechar();
        }
    }

    protected void cancelar() {
        fechar();
    }

    private void configurar() {
        _panel = new PanelLoteCaracteristicasEdicao();
        add(_panel);
        JPanel panelBotoes = new JPanel(new BorderLayout());
        PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
        panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
        add(panelBotoes, BorderLayout.SOUTH);
        panelOkCancelar.botaoCancelar().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                cancelar();
            }
        });
        panelOkCancelar.botaoOk().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                sair();
            }
        });
        pack();
    }
}
