/*
 * Shows lots that still have an open balance, in an internal frame. The panel gets this frame as
 * its origin. The frame offers buscarLotesEmAberto, which loads a product's open balances into the
 * panel, and exibirHistorico, which opens a lot's history dialog.
 */
package ui.swing.consultas;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.estoque.RegistroEstoqueLoteSaldo;

import modelos.Lote;
import modelos.Produto;

import ui.swing.dialogos.UILotesEmAbertoHistorico;

@SuppressWarnings("serial")
public class UILotesEmAberto extends CCInternalFrame {

    private PanelLotesEmAberto _panel;

    public UILotesEmAberto() {
	configurar();
	setTitle("Lotes Com Saldo em Aberto");
    }

    public void encerrar() {
	fechar();
    }

    public void buscarLotesEmAberto(Produto produto) {
	alterarCursorOcupado();
	RegistroEstoqueLoteSaldo regSaldo = new RegistroEstoqueLoteSaldo(
		ServidorBD.getTransacao());
	// The balances come from a register bound to the current ServidorBD transaction and go
	// straight to the panel's list.
	_panel.exibirLista(regSaldo.getSaldosEmAberto(produto));
	alterarCursorNormal();
    }

    public void exibirHistorico(Lote lote) {
	// The history dialog gets this frame as its owner and is shown through exibirExclusivo.
	UILotesEmAbertoHistorico uiHisto = new UILotesEmAbertoHistorico(this);
	uiHisto.setLote(lote);
	GerenciadorAcoesDesktop.exibirExclusivo(uiHisto);
    }

    private void configurar() {
	_panel = new PanelLotesEmAberto();
	_panel.setOrigem(this);

	add(_panel);
	pack();
    }
}
