/*
 * Turns a numeric form code into Swing action listeners that open a registration screen. The
 * caller stores the code with setForm and then takes a listener from getAcaoExibirForm or
 * getAcaoExibirDialogo. On each click the listener checks the active user's permission for that
 * code. If it is granted, the listener builds the screen with configurar and shows it on the
 * desktop; otherwise it shows a restricted-access warning.
 */
package ui.acoes;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.swing.cadastros.UICadastroCaracteristicaProduto;
import ui.swing.cadastros.UICadastroCliente;
import ui.swing.cadastros.UICadastroComponente;
import ui.swing.cadastros.UICadastroDespesaPadrao;
import ui.swing.cadastros.UICadastroEmbalagem;
import ui.swing.cadastros.UICadastroFornecedor;
import ui.swing.cadastros.UICadastroGrupo;
import ui.swing.cadastros.UICadastroGrupoRisco;
import ui.swing.cadastros.UICadastroPais;
import ui.swing.cadastros.UICadastroProduto;
import ui.swing.cadastros.UICadastroRegiaoVenda;
import ui.swing.cadastros.UICadastroRepresentante;
import ui.swing.cadastros.UICadastroSegmento;
import ui.swing.cadastros.UICadastroTerceiro;

public class GeradorAcoes
{
	/**
	 * Read when a listener fires, not when it is created, so every listener from this instance
	 * follows the latest setForm call.
	 */
	private int _form;
	
	public void setForm( int form )
	{
		_form = form;
	}

	public ActionListener getAcaoExibirForm()
	{
		// The local class reads _form through the enclosing instance, so calling setForm(2) after
		// getting the listener makes a later permitted click open UICadastroProduto.
		class AcaoForm implements ActionListener
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				if ( UsuarioAtivo.getPermissao( 0, _form,  true ) )
				{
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

        
        
	/**
	 * Differs from getAcaoExibirForm only in handing the screen to exibirDialogo instead of
	 * exibir.
	 */
	public ActionListener getAcaoExibirDialogo()
	{
		class AcaoForm implements ActionListener
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Same permission check as getAcaoExibirForm.
				if ( UsuarioAtivo.getPermissao( 0, _form,  true ) )
				{
					CCInternalFrame frameInterno = configurar();
                                
					GerenciadorAcoesDesktop.exibirDialogo( frameInterno );
				}
				else
				{
					GerenciadorAcoesDesktop.exibirAviso("Acesso restrito!"); 
				}
			}
		}
                
		return new AcaoForm();
	}
        
           

	// Cria a tela de cadastro correspondente ao código em _form
	private CCInternalFrame configurar()
	{          
		// Codes without a case, such as 6, 7, 9 or 10, fall to default and return null, and that
		// null is then passed to the desktop call.
		switch ( _form )
		{
			case 1: return new UICadastroGrupo();
			case 2: return new UICadastroProduto();
			case 3: return new UICadastroCaracteristicaProduto();
			case 4: return new UICadastroEmbalagem();
			case 5: return new UICadastroComponente();
			case 8: return new UICadastroGrupoRisco();
			case 11: return new UICadastroSegmento();
			case 12: return new UICadastroPais();
			case 13: return new UICadastroCliente();
			case 14: return new UICadastroTerceiro();
			case 16: return new UICadastroRepresentante();
			case 17: return new UICadastroDespesaPadrao();
			case 19: return new UICadastroFornecedor();
			case 20: return new UICadastroRegiaoVenda();			
			default: return null;
		}
	}
}
