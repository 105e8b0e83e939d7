/*
 * Shows a lot's CaracteristicaLote entries as a two-column text table, lets single entries be
 * replaced by index, and passes the whole array to a UIMovimentoLote when OK is pressed. Unlike
 * the other dialogs, it handles OK and Cancel itself and records in _ok whether OK succeeded,
 * which isOk reports. setOrigem must be called before OK, because verificarOk dereferences the
 * owner.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCInternalDialog;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.CaracteristicaLote;

import ui.swing.dialogos.paineis.PanelLoteCaracteristicas;
import ui.swing.movimentos.UIMovimentoLote;

/**
 * Dialogo para exibir e alterar as caracteristicas de um lote.
 *
 */
public class UILoteCaracteristicas extends CCInternalDialog {

    PanelLoteCaracteristicas _panel;
    boolean _ok = false;
    UIMovimentoLote _origem;
    /**
     * Stays null until a non-empty array is given. getCaracteristica and alterarCaracteristica
     * index into it directly.
     */
    CaracteristicaLote[] _listaCaracteristicas = null;

    public UILoteCaracteristicas() {
        configurar();
        setTitle("Características");
    }

    public void setOrigem(UIMovimentoLote origem) {
        _origem = origem;
    }

    /**
     * The array reference is kept, not copied, so changes made through alterarCaracteristica also
     * show in the caller's array. An empty array sends null to the panel and leaves the previously
     * stored array in place.
     */
    public void setCaracteristicas(CaracteristicaLote[] caracs) {

        String[][] lista = null;
        if (caracs.length > 0) {
            _listaCaracteristicas = caracs;
            lista = new String[caracs.length][2];

            for (int i = 0; i < caracs.length; i++) {
                // Column 0 holds the characteristic name and column 1 its evaluation; each row
                // matches the same array index.
                // A characteristic typed as free text has no linked one and shows its description.
                lista[i][0] = caracs[i].getCaracteristica() != null
                        ? caracs[i].getCaracteristica().getCaracteristica().getNome() : caracs[i].getDescricao();
                lista[i][1] = caracs[i].getAvaliacao();
            }
        }

        _panel.setConteudo(lista);
    }

    /**
     * An index at or past the end returns null. For example, with 3 entries, index 3 gives null.
     * The array must already be set.
     */
    public CaracteristicaLote getCaracteristica(int indice){

        CaracteristicaLote carac = null;

        if (indice < _listaCaracteristicas.length){
            carac  = _listaCaracteristicas[indice];
        }

        return carac;

    }

    public CaracteristicaLote[] getCaracteristicas() {
        return _listaCaracteristicas;
    }

    public void visualizar() {
        GerenciadorAcoesDesktop.exibir(this);
    }

    public boolean isOk() {
        return _ok;
    }

    /**
     * The entry is replaced in place and the whole table is rebuilt, so the row order stays
     * matched to the array.
     */
    public void alterarCaracteristica(int indice, CaracteristicaLote carac){

        _listaCaracteristicas[indice] = carac;

        setCaracteristicas(_listaCaracteristicas);
    }

    /**
     * Always succeeds. It hands the current array, with any replacements, to the owner.
     */
    protected boolean verificarOk() {
        boolean ok = true;

        _origem.setCaracteristicas(_listaCaracteristicas);

        return ok;
    }

    /**
     * _ok becomes true and the dialog closes only when verificarOk succeeds.
     */
    public void sair() {
        if (verificarOk()) {
            _ok = true;
            fechar();
        }
    }

    /**
     * Closes without updating the owner, and leaves _ok false.
     */
    protected void cancelar() {
        fechar();
    }

    private void configurar() {
        _panel = new PanelLoteCaracteristicas();
        _panel.setOrigem(_origem);
        _panel.setBase(this);

        add(_panel);

        JPanel panelBotoes = new JPanel(new BorderLayout());
        PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
        panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
        add(panelBotoes, BorderLayout.SOUTH);

        panelOkCancelar.botaoCancelar().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cancelar();
            }
        });

        panelOkCancelar.botaoOk().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                sair();
            }
        });

        pack();
    }

}
