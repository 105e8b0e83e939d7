/*
 * Maps a numeric code to a query or report screen and wraps the opening of that screen in an
 * action listener. setForm stores the code, and the listener returned by getAcaoExibirForm reads
 * it on each click. The listener checks the active user's permission with 3 as the first argument,
 * where GeradorAcoes passes 0. It then either shows the screen built by configurar on the desktop
 * or shows a restricted-access warning.
 */
package ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.swing.consultas.UIConsultaProdutos;
import ui.swing.consultas.UIConsultaTerceiros;
import ui.swing.consultas.UIDanfe;
import ui.swing.consultas.UIDiarioAuxiliarCliente;
import ui.swing.consultas.UIEstoqueProduto;
import ui.swing.consultas.UIEtiquetasLote;
import ui.swing.consultas.UIFluxoCaixa;
import ui.swing.consultas.UIImpressaoEstiquetaCliente;
import ui.swing.consultas.UIImpressaoEstiquetaLoteSaida;
import ui.swing.consultas.UIImpressaoFichaLote;
import ui.swing.consultas.UIImpressaoFichaTrans;
import ui.swing.consultas.UIImpressaoRemessaBancaria;
import ui.swing.consultas.UILotesEmAberto;
import ui.swing.consultas.UILotesValidade;
import ui.swing.consultas.UINFe;
import ui.swing.consultas.UIOrdemFabricacao;
import ui.swing.consultas.UIPagamentosEfetuados;
import ui.swing.consultas.UIPendenciasConceito;
import ui.swing.consultas.UIPendenciasPagar;
import ui.swing.consultas.UIPendenciasReceber;
import ui.swing.consultas.UIPortadoresEmAberto;
import ui.swing.consultas.UIPosicaoEstoque;
import ui.swing.consultas.UIPosicaoEstoqueContabil;
import ui.swing.consultas.UIRelatorioAnaliseVenda;
import ui.swing.consultas.UIRelatorioClientes;
import ui.swing.consultas.UIRelatorioComissao;
import ui.swing.consultas.UIRelatorioDuplicatas;
import ui.swing.consultas.UIRelatorioLotesSaida;
import ui.swing.consultas.UIRelatorioNotasRecCFOP;
import ui.swing.consultas.UIRelatorioNotasSaida;
import ui.swing.consultas.UIRelatorioNotasSaidaPeriodo;
import ui.swing.consultas.UIRelatorioPedidos;

public class GeradorAcoesCon
{
	/**
	 * Shared by every listener this instance hands out, so setting a new code after
	 * getAcaoExibirForm changes both which permission an existing listener checks and which screen
	 * it opens.
	 */
	private int _form;
	
	public void setForm( int form )
	{
		_form = form;
	}

	/**
	 * Each call returns a new listener object, but all of them read the same _form, so one
	 * GeradorAcoesCon cannot drive two menu items with different codes at the same time.
	 */
	public ActionListener getAcaoExibirForm()
	{
		class AcaoForm implements ActionListener
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Permission is checked before configurar runs, so a click by a user without
				// access never constructs a screen.
				if ( UsuarioAtivo.getPermissao(3, _form,  true ) )
				{
					// A new screen instance is built on every permitted click and nothing is
					// cached, so two clicks create two separate instances.
					CCInternalFrame frameInterno = configurar();
					GerenciadorAcoesDesktop.exibir( frameInterno );
				}
				else
				{
					GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!"); 
				}
			}
		}
		return new AcaoForm();
	}

	// Cria a tela de consulta correspondente ao código em _form
	private CCInternalFrame configurar()
	{
		// Cases cover 1 to 33 except 24; for example, setForm(22) followed by a permitted click
		// builds UIDanfe. Codes 24, 0, negatives and anything above 33 leave the switch without a
		// match.
		switch ( _form )
		{
			case 1 : return new UIConsultaProdutos();
                        case 2: return new UILotesEmAberto();
                        case 3: return new UIEstoqueProduto();
                        case 4: return new UIPosicaoEstoque();
                        case 5: return new UIPosicaoEstoqueContabil();
                        case 6: return new UIRelatorioNotasSaida();
			case 7:	return new UIRelatorioPedidos();
                        case 8:	return new UIEtiquetasLote();
                        case 9:	return new UIConsultaTerceiros();
                        case 10:	return new UIPortadoresEmAberto();
                        case 11:	return new UIPendenciasReceber();
                        case 12: return new UIOrdemFabricacao();
                        case 13: return new UIImpressaoRemessaBancaria();
                        case 14: return new UIRelatorioAnaliseVenda();         
                        case 15: return new UIPendenciasConceito();                 
                        case 16: return new UIRelatorioNotasSaidaPeriodo();   
                        case 17:       return new UIPendenciasPagar();
                        case 18:   return new UIPagamentosEfetuados();
                        case 19: return new UIImpressaoFichaLote();
                        case 20: return new UIFluxoCaixa();
                        case 21:  return new UIDiarioAuxiliarCliente();
                        case 22:  return new UIDanfe();
                        case 23:  return new UILotesValidade();
                        case 25:  return new UIImpressaoEstiquetaCliente();
                        case 26:  return new UIRelatorioComissao();
                        case 27:  return new UINFe();
                        case 28:  return new UIRelatorioDuplicatas();
                        case 29: return new UIRelatorioClientes();
                        case 30: return new UIRelatorioLotesSaida();
                        case 31: return new UIImpressaoEstiquetaLoteSaida();
                        case 32: return new UIImpressaoFichaTrans();                 
                        case 33: return new UIRelatorioNotasRecCFOP();
		}
		// Reached only when no case matched, and the null goes unchanged to
		// GerenciadorAcoesDesktop.exibir.
		return null;
	}
}
