// Replacement of the framework class br.com.codigocerto.modelos.DocumentosTerceiro, written from
// this project's callers.
package br.com.codigocerto.modelos;

/**
 * A third party's documents: pessoa "J" (company) has CNPJ and state registration, any other
 * (person) identity and CPF.
 */
public class DocumentosTerceiro
{
    private String _pessoa;
    private CNPJ _cnpj;
    private CPF _cpf;
    private String _inscricaoEstadual;
    private String _identidade;

    public String getPessoa()
    {
        return _pessoa;
    }

    public void setPessoa(String pessoa)
    {
        _pessoa = pessoa;
    }

    public CNPJ getCNPJ()
    {
        return _cnpj;
    }

    public void setCNPJ(CNPJ cnpj)
    {
        _cnpj = cnpj;
    }

    public CPF getCPF()
    {
        return _cpf;
    }

    public void setCPF(CPF cpf)
    {
        _cpf = cpf;
    }

    public String getInscricaoEstadual()
    {
        return _inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual)
    {
        _inscricaoEstadual = inscricaoEstadual;
    }

    public String getIdentidade()
    {
        return _identidade;
    }

    public void setIdentidade(String identidade)
    {
        _identidade = identidade;
    }
}
