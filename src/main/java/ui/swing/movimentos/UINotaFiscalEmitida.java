package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

import controles.faturamento.RegistroNotaFiscalEmitida;

/**
 * Consulta de Nota Fiscal Emitida
 */
public class UINotaFiscalEmitida extends CCInternalFrame {
	
	private PanelNotaFiscalEmitida _panel;
	private RegistroNotaFiscalEmitida _regNotaFiscal;
	
	
	/**
	 * Construtor
	 */
	public UINotaFiscalEmitida() {
		super();
		
		// Montar o formulario
		configurar();
		incluirComponentes();
		
		// Definir o Titulo do formulario
		this.setTitle("Consulta Nota Emitida");
	}
	

	/**
	 * encerrar ()
	 * Fecha a tela
	 */
	public void encerrar() {
		fechar();
	}
	
	
	/**
	 * setMouseOcupado ()
	 * Altera o formato do cursor para ocupado ou normal
	 * @param ocupado
	 */
	public void setMouseOcupado(boolean ocupado) {
		// The panel calls this around slow work so the user sees the busy cursor.
		if (ocupado) {
			alterarCursorOcupado();
		}
		else {
			alterarCursorNormal();
		}
	}
	
	
	/**
	 * configurar ()
	 * Cria e configura o panel e os objetos que serao utilizados
	 */
	private void configurar() {
		// Controle
		_panel = new PanelNotaFiscalEmitida();
		_regNotaFiscal = new RegistroNotaFiscalEmitida();
	}
	
	
	/**
	 * incluirComponentes ()
	 * Configura os componente na tela
	 */
	private void incluirComponentes() {
        _panel.setPainelPrincipal(this);
        add(_panel);
	}

}
