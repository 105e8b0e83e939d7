package ui.swing.movimentos;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.faturamento.RegistroNotaFiscal;

import java.util.Date;

import modelos.faturamento.NotaFiscal;

/**
 * Controle de Notas Fiscais
 */
public class UIMovimentoNotasFiscais extends CCInternalFrame {
	
	private PanelMovNotasFiscais _panel;
	private RegistroNotaFiscal _regNotaFiscal;
	private String[][] _notas;
	private Date _emissao;
	
	
	/**
	 * Construtor
	 */
	public UIMovimentoNotasFiscais() {
		super();
		
		// Montar o formulario
		configurar();
		incluirComponentes();
		
		// Definir o Titulo do formulario
		this.setTitle("Controle de Notas Fiscais");
	}
	

	/**
	 * encerrar ()
	 * Fecha a tela
	 */
	public void encerrar() {
		fechar();
	}
	
	
	/**
	 * buscarNotas ()
	 * Traz todas as notas fiscais de uma determinada data de emissao
	 * @param emissao
	 */
	public void buscarNotas(Date emissao) {
		// Clears the previous result first, so _notas is null when the search returns no records.
		_notas = null;
		
        StringBuilder dataFormatada = new StringBuilder(FormatacaoSQL.getDadoFormatado(emissao, TiposDadosQuery.DATA));
        // Inserts dashes at positions 5 and 8 of the SQL-formatted date before searching the
        // issue-date column.
        dataFormatada.insert(5, "-");
        dataFormatada.insert(8, "-");
        
		Object[][] registros = _regNotaFiscal.procurarCampo("cc_notasfiscais_emissao", dataFormatada.toString(), "cc_notasfiscais_emissao");
		
		if (registros != null) {
			_emissao = emissao;
			// Each row holds id, third party name, total formatted as "######.##", and status
			// text; any situation other than 0 or 1 leaves the status null.
			_notas = new String[registros.length][4];
			for (int i=0; i < registros.length; i++) {
				NotaFiscal nota = _regNotaFiscal.getDados(LerCampo.getLong(registros[i][0]));
				_notas[i][0] = registros[i][0].toString();
				_notas[i][1] = nota.getTerceiro().getNome();
				_notas[i][2] = FormatoNumerico.aplicar(nota.getValorTotal().toString(), "######.##");
				switch (nota.getSituacao()) {
				case 0 :
					_notas[i][3] = " ";
					break;
				case 1 :
					_notas[i][3] = "Cancelada";
					break;
				}
				
			}
			_panel.setNotasFiscais(_notas);
		}
		else {
			_panel.setNotasFiscais(new String[0][4]);
		}
	}
	
	
	/**
	 * excluirNota ()
	 * Exclui uma nota fiscal que ainda pode ser alterada
	 */
	public void excluirNota(long id) {
		
		if (possivelAlterar(id)) {
			if (Avisos.exibirPergunta(this, "Excluir esta Nota Fiscal?")) {
				_regNotaFiscal.excluir(id);
				// Searches again with the stored date so the deleted invoice disappears from the
				// table.
				buscarNotas(_emissao);
			}
		}
		
	}
	
	
	/**
	 * cancelarNota ()
	 * Confirma o cancelamento da nota fiscal e atualiza a lista
	 */
	public void cancelarNota(long id) {
		
		if (possivelAlterar(id)) {
			if (Avisos.exibirPergunta(this, "Cancelar esta Nota Fiscal?")) {
				buscarNotas(_emissao);
			}
		}
		
	}

	
	/**
	 * possivelAlterar ()
	 * Verifica se a nota ainda pode ser alterada
	 * @param idNota
	 * @return true se possivel alterar ou false caso contrario
	 */
	private boolean possivelAlterar(long idNota) {
		// A missing invoice or any situation other than 0 blocks the change, and the user is
		// warned in both cases.
		boolean ok = true;
		
		NotaFiscal nota = _regNotaFiscal.getDados(idNota);
		if (nota != null) {
			if (nota.getSituacao() != 0) {
				ok = false;
			}
		}
		else {
			ok = false;
		}
		
		// Verifica se a alteracao pode ser efetuada
		if (!ok) {
			GerenciadorAcoesDesktop.exibirAviso("Não foi possível alterar esta Nota Fiscal");
		}
		
		return ok;
	}
	
	
	/**
	 * configurar ()
	 * Cria e configura o panel e os objetos que serao utilizados
	 */
	private void configurar() {
		// Controle
		_panel = new PanelMovNotasFiscais();
		_regNotaFiscal = new RegistroNotaFiscal();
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
