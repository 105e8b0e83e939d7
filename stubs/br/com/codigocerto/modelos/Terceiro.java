// Replacement of the framework class br.com.codigocerto.modelos.Terceiro, written from this
// project's callers.
package br.com.codigocerto.modelos;

import br.com.codigocerto.modelos.financeiro.ContaBancaria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A third party (customer, supplier, carrier or other, by its tipo: 1 cliente, 2 fornecedor,
 * 3 transportadora, 4 outro) with its documents, e-mails, phones, addresses, contacts and bank
 * accounts.
 */
public class Terceiro extends Modelo
{
    private String _nomeFantasia;
    private int _tipo;
    private DocumentosTerceiro _documentos;
    private final List<Email> _emails = new ArrayList<>();
    private final List<Telefone> _fones = new ArrayList<>();
    private final List<Endereco> _enderecos = new ArrayList<>();
    private final List<Contato> _contatos = new ArrayList<>();
    private final List<ContaBancaria> _contas = new ArrayList<>();

    public String getNomeFantasia()
    {
        return _nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia)
    {
        _nomeFantasia = nomeFantasia;
    }

    public int getTipo()
    {
        return _tipo;
    }

    public void setTipo(int tipo)
    {
        _tipo = tipo;
    }

    public DocumentosTerceiro getDocumentos()
    {
        return _documentos;
    }

    public void setDocumentos(DocumentosTerceiro documentos)
    {
        _documentos = documentos;
    }

    public void adicionaEmail(Email email)
    {
        _emails.add(email);
    }

    public int getNumeroEmails()
    {
        return _emails.size();
    }

    public Email getEmail(int indice)
    {
        return _emails.get(indice);
    }

    public void adicionaFone(Telefone fone)
    {
        _fones.add(fone);
    }

    public int getNumeroFones()
    {
        return _fones.size();
    }

    public Telefone getFone(int indice)
    {
        return _fones.get(indice);
    }

    public void adicionaEndereco(Endereco endereco)
    {
        _enderecos.add(endereco);
    }

    public int getNumeroEnderecos()
    {
        return _enderecos.size();
    }

    public Endereco getEndereco(int indice)
    {
        return _enderecos.get(indice);
    }

    /**
     * The first address of tipo C (comercial), or the first address when none is; null when
     * there is no address.
     */
    public Endereco getEnderecoComercial()
    {
        for (Endereco endereco : _enderecos) {
            if ("C".equals(endereco.getTipo())) {
                return endereco;
            }
        }
        return _enderecos.isEmpty() ? null : _enderecos.get(0);
    }

    /**
     * The main address: the commercial one (see getEnderecoComercial); null when there is none.
     */
    public Endereco getEndereco()
    {
        return getEnderecoComercial();
    }

    /**
     * The first address of tipo E (entrega), or the main address when none is.
     */
    public Endereco getEnderecoEntrega()
    {
        for (Endereco endereco : _enderecos) {
            if ("E".equals(endereco.getTipo())) {
                return endereco;
            }
        }
        return getEndereco();
    }

    /**
     * The ICMS rate, in percent, of a sale to this third party: its state's (Estado.getICMSVenda),
     * the internal 17.00 when it has no address or state.
     */
    public BigDecimal aliquotaICMS()
    {
        if (getEndereco() != null && getEndereco().getEstado() != null) {
            return getEndereco().getEstado().getICMSVenda();
        }
        return new BigDecimal("17.00");
    }

    public void adicionaContato(Contato contato)
    {
        _contatos.add(contato);
    }

    public int getNumeroContatos()
    {
        return _contatos.size();
    }

    public Contato getContato(int indice)
    {
        return _contatos.get(indice);
    }

    public void adicionaContaBancaria(ContaBancaria conta)
    {
        _contas.add(conta);
    }

    public int getNumeroContasBancarias()
    {
        return _contas.size();
    }

    public ContaBancaria getContaBancaria(int indice)
    {
        return _contas.get(indice);
    }

    /**
     * The name must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (getNome() == null || getNome().trim().isEmpty()) {
            setDescricaoErro("Informe o nome do terceiro.");
            return false;
        }
        return true;
    }
}
