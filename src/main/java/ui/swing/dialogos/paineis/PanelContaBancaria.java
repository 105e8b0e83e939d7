/*
 * Edits a ContaBancaria through a bank search and two masked text fields, laid out as label and
 * field pairs. setModelo copies an account into the fields, and getModelo builds a new account
 * from them, so the panel holds no account between calls.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.financeiro.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.financeiro.Banco;
import br.com.codigocerto.modelos.financeiro.ContaBancaria;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextFormatado;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of a bank account: the bank (from the banks' search), the agency and the number.
 */
public class PanelContaBancaria extends JPanel
{
    private final CCPesquisa ccPesquisaBanco = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoAgencia = new CCTextFormatado();
    private final CCTextFormatado ccTextFormatadoConta = new CCTextFormatado();

    public PanelContaBancaria()
    {
        // Zero rows with two columns puts each label beside its field, which makes three rows for
        // the six components added below.
        super(new GridLayout(0, 2, 4, 4));
        ccPesquisaBanco.setName("Banco");
        ccPesquisaBanco.setModeloPesquisa(new GeradorPesquisaCad(24).getModeloPesquisa());
        ccTextFormatadoAgencia.setName("Agencia");
        // The two masks are 10 and 20 places long, matching the column widths set next.
        ccTextFormatadoAgencia.setMascaraEdicao("**********");
        ccTextFormatadoAgencia.setColumns(10);
        ccTextFormatadoConta.setName("Conta");
        ccTextFormatadoConta.setMascaraEdicao("********************");
        ccTextFormatadoConta.setColumns(20);
        add(new JLabel("Banco"));
        add(ccPesquisaBanco);
        add(new JLabel("Agência"));
        add(ccTextFormatadoAgencia);
        add(new JLabel("Conta"));
        add(ccTextFormatadoConta);
    }

    public void setModelo(ContaBancaria conta)
    {
        ccPesquisaBanco.setModelo(conta.getBanco());
        ccTextFormatadoAgencia.setText(conta.getAgencia());
        ccTextFormatadoConta.setText(conta.getConta());
    }

    /**
     * A new account with what the fields hold; its bank is null when none was chosen.
     */
    public ContaBancaria getModelo()
    {
        ContaBancaria conta = new ContaBancaria();
        conta.setBanco((Banco) ccPesquisaBanco.getModelo());
        // Agency and number are trimmed, so spaces around them never reach the account.
        conta.setAgencia(ccTextFormatadoAgencia.getText().trim());
        conta.setConta(ccTextFormatadoConta.getText().trim());
        return conta;
    }
}
