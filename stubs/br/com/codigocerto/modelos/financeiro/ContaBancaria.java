// Replacement of the framework class br.com.codigocerto.modelos.financeiro.ContaBancaria, written
// from this project's callers.
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Modelo;

/**
 * A bank account of a third party: the bank, the agency and the account number.
 */
public class ContaBancaria extends Modelo
{
    private Banco _banco;
    private String _agencia;
    private String _conta;

    public Banco getBanco()
    {
        return _banco;
    }

    public void setBanco(Banco banco)
    {
        _banco = banco;
    }

    public String getAgencia()
    {
        return _agencia;
    }

    public void setAgencia(String agencia)
    {
        _agencia = agencia;
    }

    public String getConta()
    {
        return _conta;
    }

    public void setConta(String conta)
    {
        _conta = conta;
    }

    /**
     * The bank, the agency and the account number are all needed.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_banco == null) {
            setDescricaoErro("Informe o banco.");
        }
        else if (_agencia == null || _agencia.trim().isEmpty()) {
            setDescricaoErro("Informe a agência.");
        }
        else if (_conta == null || _conta.trim().isEmpty()) {
            setDescricaoErro("Informe o número da conta.");
        }
        else {
            return true;
        }
        return false;
    }
}
