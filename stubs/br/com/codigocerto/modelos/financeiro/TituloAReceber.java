// Replacement of the framework class br.com.codigocerto.modelos.financeiro.TituloAReceber, written
// from this project's callers: a receivable (table cc_titulosareceber).
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Endereco;

import java.math.BigDecimal;

/**
 * A título a receber: a bill a client owes, from the installments of a sales invoice.
 */
public class TituloAReceber extends Titulo
{
    private String _serie;
    private String _praca;
    private BigDecimal _valorJuros;
    private BigDecimal _valorMulta;
    private BigDecimal _valorDesconto;

    /**
     * The series of the invoice the título comes from.
     */
    public String getSerie()
    {
        return _serie;
    }

    public void setSerie(String serie)
    {
        _serie = serie;
    }

    /**
     * The place of payment; null when none.
     */
    public String getPraca()
    {
        return _praca;
    }

    public void setPraca(String praca)
    {
        _praca = praca;
    }

    /**
     * Interest, fine and discount of the título; null when none.
     */
    public BigDecimal getValorJuros()
    {
        return _valorJuros;
    }

    public void setValorJuros(BigDecimal valorJuros)
    {
        _valorJuros = valorJuros;
    }

    public BigDecimal getValorMulta()
    {
        return _valorMulta;
    }

    public void setValorMulta(BigDecimal valorMulta)
    {
        _valorMulta = valorMulta;
    }

    public BigDecimal getValorDesconto()
    {
        return _valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto)
    {
        _valorDesconto = valorDesconto;
    }

    /**
     * The sacado's (the third party's) CNPJ, or CPF for a person, as digits; null when it has no
     * documents.
     */
    public String getDocumento()
    {
        DocumentosTerceiro documentos = getTerceiro() == null ? null : getTerceiro().getDocumentos();
        if (documentos == null) {
            return null;
        }
        return "F".equals(documentos.getPessoa()) ? documentos.getCPF().getDocumento() : documentos.getCNPJ().getDocumento();
    }

    /**
     * The street and number of the sacado's main address; the address fields are null when it
     * has none.
     */
    public String getEndereco()
    {
        Endereco endereco = enderecoSacado();
        if (endereco == null || endereco.getLogradouro() == null) {
            return null;
        }
        return endereco.getNumero() == null ? endereco.getLogradouro() : endereco.getLogradouro() + ", " + endereco.getNumero();
    }

    public String getBairro()
    {
        return enderecoSacado() == null ? null : enderecoSacado().getBairro();
    }

    public String getCidade()
    {
        Endereco endereco = enderecoSacado();
        return endereco == null || endereco.getCidade() == null ? null : endereco.getCidade().getNome();
    }

    /**
     * The state's abbreviation, as "RS".
     */
    public String getUf()
    {
        Endereco endereco = enderecoSacado();
        return endereco == null || endereco.getEstado() == null ? null : endereco.getEstado().getSigla();
    }

    public String getCep()
    {
        return enderecoSacado() == null ? null : enderecoSacado().getCep();
    }

    private Endereco enderecoSacado()
    {
        return getTerceiro() == null ? null : getTerceiro().getEndereco();
    }
}
