/*
 * Dialog for one installment of a received invoice: number, value, and due type with its date.
 * Setters fill both the cached fields and the panel. Getters return the cached fields, which
 * verificarOk refreshes from the panel before it validates.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;
import java.util.Date;

import ui.swing.dialogos.paineis.PanelNotaFiscalRecebidaParcela;

@SuppressWarnings("serial")
public class UINotaFiscalRecebidaParcela extends CCDialogoOkCancelar {

	private PanelNotaFiscalRecebidaParcela _panel;
	private int _numero = 1;
	/**
	 * "D" is the due type that requires a date; see verificarOk.
	 */
	private String _tipoVencimento = "D";
	private Date _dataVencimento;
	private BigDecimal _valor;

	public UINotaFiscalRecebidaParcela() {
		incluirComponentes();
		setTitle("Parcela");
		setLocationRelativeTo(null);
	}

	public void setNumero(int numero) {
		_numero = numero;
		_panel.setNumero(numero);
	}

	public int getNumero() {
		return _numero;
	}

	public void setValor(BigDecimal valor) {
		_valor = valor;
		_panel.setValor(valor);
	}

	public BigDecimal getValor() {
		return _valor;
	}

	public void setVencimento(String tipo, Date data) {
		_dataVencimento = data;
		_tipoVencimento = tipo;
		_panel.setVencimento(tipo, data);
	}

	public String getTipoVencimento() {
		return _tipoVencimento;
	}

	public Date getDataVencimento() {
		return _dataVencimento;
	}

	@Override
	protected boolean verificarOk() {
		// The fields are overwritten before the checks, so they hold the panel's values even when
		// OK is refused.
		_numero = _panel.getNumero();
		_valor = _panel.getValor();
		_tipoVencimento = _panel.getTipoVencimento();
		_dataVencimento = _panel.getDataVencimento();
		boolean ok = true;
		if (_valor == null) {
			GerenciadorAcoesDesktop.exibirAviso("Valor não informado!");
			ok = false;
		}
		// The ok guard skips this check when the value is null. compareTo ignores scale, so 0.00
		// is refused as well as 0.
		if (ok && (_valor.compareTo(BigDecimal.ZERO) == 0)) {
			GerenciadorAcoesDesktop.exibirAviso("Valor não informado!");
			ok = false;
		}
		// A date is required only for type "D"; other types accept a null date.
		if (ok && _tipoVencimento.equals("D")
				&& (_dataVencimento == null)) {
			GerenciadorAcoesDesktop.exibirAviso("Data de vencimento não informada!");
			ok = false;
		}
		return ok;
	}

	private void incluirComponentes() {
		_panel = new PanelNotaFiscalRecebidaParcela();
		inserirPanelDialogo(_panel);
		pack();
	}
}
