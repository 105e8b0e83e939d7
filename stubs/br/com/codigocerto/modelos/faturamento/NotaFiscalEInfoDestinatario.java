// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoDestinatario,
// written from this project's callers (PanelNotasFiscaisEmitidas, PanelFaturamento).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The receiver of the invoice (element dest), as the XML writes it.
 */
public class NotaFiscalEInfoDestinatario
{
    @XStreamAlias("CNPJ")
    private String _cnpj;

    @XStreamAlias("CPF")
    private String _cpf;

    @XStreamAlias("xNome")
    private String _nome;

    @XStreamAlias("enderDest")
    private Endereco _endereco;

    @XStreamAlias("IE")
    private String _ie;

    @XStreamAlias("email")
    private String _email;

    public String getCNPJ()
    {
        return _cnpj;
    }

    public String getCPF()
    {
        return _cpf;
    }

    /**
     * The receiver's CNPJ, or its CPF when it has none, digits only.
     */
    public String getDocumento()
    {
        return _cnpj != null ? _cnpj : _cpf;
    }

    public String getNome()
    {
        return _nome;
    }

    public String getIE()
    {
        return _ie;
    }

    public String getEmail()
    {
        return _email;
    }

    public String getLogradouro()
    {
        return _endereco == null ? null : _endereco.xLgr;
    }

    public String getNumero()
    {
        return _endereco == null ? null : _endereco.nro;
    }

    public String getComplemento()
    {
        return _endereco == null ? null : _endereco.xCpl;
    }

    public String getBairro()
    {
        return _endereco == null ? null : _endereco.xBairro;
    }

    /**
     * The city's IBGE code (cMun).
     */
    public String getMunicipioCodigo()
    {
        return _endereco == null ? null : _endereco.cMun;
    }

    public String getMunicipio()
    {
        return _endereco == null ? null : _endereco.xMun;
    }

    public String getUF()
    {
        return _endereco == null ? null : _endereco.UF;
    }

    public String getCEP()
    {
        return _endereco == null ? null : _endereco.CEP;
    }

    public String getFone()
    {
        return _endereco == null ? null : _endereco.fone;
    }

    /**
     * The receiver's address (element enderDest), named as the XML names them.
     */
    static class Endereco
    {
        String xLgr;
        String nro;
        String xCpl;
        String xBairro;
        String cMun;
        String xMun;
        String UF;
        String CEP;
        String fone;
    }
}
