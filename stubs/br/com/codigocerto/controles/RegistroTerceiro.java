// Replacement of the framework class br.com.codigocerto.controles.RegistroTerceiro, written from
// this project's callers: the third parties in cc_terceiros, their documents and their lists.
package br.com.codigocerto.controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.modelos.Contato;
import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Email;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.Telefone;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.Banco;
import br.com.codigocerto.modelos.financeiro.ContaBancaria;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Reads a third party through the view given by setView (else through cc_terceiros with its
 * documents), only of the type given by setTipoTerceiro (0 is any type), and writes it with its
 * documents (cc_terceirosdocumentos) and lists (cc_terceirosemails, cc_terceirosfones,
 * cc_terceirosenderecos, cc_terceiroscontatos, cc_terceiroscontasbancarias).
 */
public class RegistroTerceiro extends Registro<Terceiro>
{
    private int _tipoTerceiro;
    private String _view = "cc_terceiros left join cc_terceirosdocumentos"
        + " on cc_terceirosdocumentos_terceiros_id = cc_terceiros_id";

    public void setTipoTerceiro(int tipo)
    {
        _tipoTerceiro = tipo;
    }

    /**
     * The view that the third parties are read through; it has the columns of cc_terceiros and
     * cc_terceirosdocumentos.
     */
    public void setView(String view)
    {
        _view = view;
    }

    @Override
    protected String getTabela()
    {
        return "cc_terceiros";
    }

    @Override
    public Terceiro getDados(long id)
    {
        TabelaBD tabela = ler("cc_terceiros_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Terceiro terceiro = criarModelo();
        lerDados(tabela, terceiro);
        return terceiro;
    }

    /**
     * The third party with this CNPJ (its digits; a quoted SQL literal is also taken), null when
     * there is none.
     */
    public Terceiro buscarCNPJ(String cnpj)
    {
        return buscar("cc_terceirosdocumentos_cnpj = ?", cnpj);
    }

    /**
     * The third party with this CPF, null when there is none.
     */
    public Terceiro buscarCPF(String cpf)
    {
        return buscar("cc_terceirosdocumentos_cpf = ?", cpf);
    }

    /**
     * The model that getDados fills.
     */
    protected Terceiro criarModelo()
    {
        return new Terceiro();
    }

    /**
     * Fills the model from the row read and from its lists.
     */
    protected void lerDados(TabelaBD tabela, Terceiro terceiro)
    {
        long id = LerCampo.getLong(tabela.getColuna("cc_terceiros_id"));
        terceiro.setId(id);
        terceiro.setNome((String) tabela.getColuna("cc_terceiros_nome"));
        terceiro.setNomeFantasia((String) tabela.getColuna("cc_terceiros_nomefantasia"));
        terceiro.setTipo((int) LerCampo.getLong(tabela.getColuna("cc_terceiros_tipo")));
        if (tabela.getColuna("cc_terceirosdocumentos_pessoa") != null) {
            DocumentosTerceiro documentos = new DocumentosTerceiro();
            documentos.setPessoa((String) tabela.getColuna("cc_terceirosdocumentos_pessoa"));
            documentos.setCNPJ(new CNPJ((String) tabela.getColuna("cc_terceirosdocumentos_cnpj")));
            documentos.setCPF(new CPF((String) tabela.getColuna("cc_terceirosdocumentos_cpf")));
            documentos.setInscricaoEstadual((String) tabela.getColuna("cc_terceirosdocumentos_ie"));
            documentos.setIdentidade((String) tabela.getColuna("cc_terceirosdocumentos_identidade"));
            terceiro.setDocumentos(documentos);
        }

        TabelaBD lista = consulta("select * from cc_terceirosemails where cc_terceirosemails_terceiros_id = ?"
            + " order by cc_terceirosemails_id", id);
        for (boolean linha = lista.primeiro(); linha; linha = lista.proximo()) {
            Email email = new Email();
            email.setEndereco((String) lista.getColuna("cc_terceirosemails_endereco"));
            terceiro.adicionaEmail(email);
        }
        lista = consulta("select * from cc_terceirosfones where cc_terceirosfones_terceiros_id = ?"
            + " order by cc_terceirosfones_id", id);
        for (boolean linha = lista.primeiro(); linha; linha = lista.proximo()) {
            Telefone fone = new Telefone();
            fone.setArea((String) lista.getColuna("cc_terceirosfones_area"));
            fone.setNumero((String) lista.getColuna("cc_terceirosfones_numero"));
            terceiro.adicionaFone(fone);
        }
        lista = consulta("select * from cc_terceirosenderecos where cc_terceirosenderecos_terceiros_id = ?"
            + " order by cc_terceirosenderecos_id", id);
        for (boolean linha = lista.primeiro(); linha; linha = lista.proximo()) {
            Endereco endereco = new Endereco();
            endereco.setLogradouro((String) lista.getColuna("cc_terceirosenderecos_logradouro"));
            endereco.setNumero((String) lista.getColuna("cc_terceirosenderecos_numero"));
            endereco.setComplemento((String) lista.getColuna("cc_terceirosenderecos_complemento"));
            endereco.setBairro((String) lista.getColuna("cc_terceirosenderecos_bairro"));
            endereco.setCep((String) lista.getColuna("cc_terceirosenderecos_cep"));
            endereco.setTipo((String) lista.getColuna("cc_terceirosenderecos_tipo"));
            Cidade cidade = new Cidade();
            cidade.setNome((String) lista.getColuna("cc_terceirosenderecos_cidade"));
            endereco.setCidade(cidade);
            Estado estado = new Estado();
            estado.setSigla((String) lista.getColuna("cc_terceirosenderecos_uf"));
            endereco.setEstado(estado);
            terceiro.adicionaEndereco(endereco);
        }
        lista = consulta("select * from cc_terceiroscontatos where cc_terceiroscontatos_terceiros_id = ?"
            + " order by cc_terceiroscontatos_id", id);
        for (boolean linha = lista.primeiro(); linha; linha = lista.proximo()) {
            Contato contato = new Contato();
            contato.setNome((String) lista.getColuna("cc_terceiroscontatos_nome"));
            contato.setFone((String) lista.getColuna("cc_terceiroscontatos_fone"));
            contato.setEmail((String) lista.getColuna("cc_terceiroscontatos_email"));
            terceiro.adicionaContato(contato);
        }
        lista = consulta("select * from cc_terceiroscontasbancarias"
            + " join cc_bancos on cc_bancos_id = cc_terceiroscontasbancarias_bancos_id"
            + " where cc_terceiroscontasbancarias_terceiros_id = ? order by cc_terceiroscontasbancarias_id", id);
        for (boolean linha = lista.primeiro(); linha; linha = lista.proximo()) {
            Banco banco = new Banco();
            banco.setId(LerCampo.getLong(lista.getColuna("cc_bancos_id")));
            banco.setNome((String) lista.getColuna("cc_bancos_nome"));
            ContaBancaria conta = new ContaBancaria();
            conta.setBanco(banco);
            conta.setAgencia((String) lista.getColuna("cc_terceiroscontasbancarias_agencia"));
            conta.setConta((String) lista.getColuna("cc_terceiroscontasbancarias_conta"));
            terceiro.adicionaContaBancaria(conta);
        }
    }

    @Override
    protected void inserir(Connection conexao, Terceiro terceiro) throws SQLException
    {
        comando(conexao, "insert into cc_terceiros (cc_terceiros_id, cc_terceiros_nome, cc_terceiros_nomefantasia,"
            + " cc_terceiros_tipo) values (?, ?, ?, ?)",
            terceiro.getId(), terceiro.getNome(), terceiro.getNomeFantasia(), terceiro.getTipo());
        inserirFilhos(conexao, terceiro);
    }

    @Override
    protected void alterar(Connection conexao, Terceiro terceiro) throws SQLException
    {
        long id = terceiro.getId();
        comando(conexao, "update cc_terceiros set cc_terceiros_nome = ?, cc_terceiros_nomefantasia = ?,"
            + " cc_terceiros_tipo = ? where cc_terceiros_id = ?",
            terceiro.getNome(), terceiro.getNomeFantasia(), terceiro.getTipo(), id);
        comando(conexao, "delete from cc_terceirosdocumentos where cc_terceirosdocumentos_terceiros_id = ?", id);
        comando(conexao, "delete from cc_terceirosemails where cc_terceirosemails_terceiros_id = ?", id);
        comando(conexao, "delete from cc_terceirosfones where cc_terceirosfones_terceiros_id = ?", id);
        comando(conexao, "delete from cc_terceirosenderecos where cc_terceirosenderecos_terceiros_id = ?", id);
        comando(conexao, "delete from cc_terceiroscontatos where cc_terceiroscontatos_terceiros_id = ?", id);
        comando(conexao, "delete from cc_terceiroscontasbancarias where cc_terceiroscontasbancarias_terceiros_id = ?", id);
        inserirFilhos(conexao, terceiro);
    }

    private void inserirFilhos(Connection conexao, Terceiro terceiro) throws SQLException
    {
        long id = terceiro.getId();
        DocumentosTerceiro documentos = terceiro.getDocumentos();
        if (documentos != null) {
            comando(conexao, "insert into cc_terceirosdocumentos (cc_terceirosdocumentos_terceiros_id,"
                + " cc_terceirosdocumentos_pessoa, cc_terceirosdocumentos_cnpj, cc_terceirosdocumentos_cpf,"
                + " cc_terceirosdocumentos_ie, cc_terceirosdocumentos_identidade) values (?, ?, ?, ?, ?, ?)",
                id, documentos.getPessoa(),
                documentos.getCNPJ() == null ? null : vazioNulo(documentos.getCNPJ().getDocumento()),
                documentos.getCPF() == null ? null : vazioNulo(documentos.getCPF().getDocumento()),
                vazioNulo(documentos.getInscricaoEstadual()), vazioNulo(documentos.getIdentidade()));
        }
        for (int i = 0; i < terceiro.getNumeroEmails(); i++) {
            comando(conexao, "insert into cc_terceirosemails (cc_terceirosemails_terceiros_id, cc_terceirosemails_endereco)"
                + " values (?, ?)", id, terceiro.getEmail(i).getEndereco());
        }
        for (int i = 0; i < terceiro.getNumeroFones(); i++) {
            Telefone fone = terceiro.getFone(i);
            comando(conexao, "insert into cc_terceirosfones (cc_terceirosfones_terceiros_id, cc_terceirosfones_area,"
                + " cc_terceirosfones_numero) values (?, ?, ?)", id, fone.getArea(), fone.getNumero());
        }
        for (int i = 0; i < terceiro.getNumeroEnderecos(); i++) {
            Endereco endereco = terceiro.getEndereco(i);
            comando(conexao, "insert into cc_terceirosenderecos (cc_terceirosenderecos_terceiros_id,"
                + " cc_terceirosenderecos_logradouro, cc_terceirosenderecos_numero, cc_terceirosenderecos_complemento,"
                + " cc_terceirosenderecos_bairro, cc_terceirosenderecos_cep, cc_terceirosenderecos_tipo,"
                + " cc_terceirosenderecos_cidade, cc_terceirosenderecos_uf) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, endereco.getLogradouro(), endereco.getNumero(), endereco.getComplemento(), endereco.getBairro(),
                endereco.getCep(), endereco.getTipo(), endereco.getCidade() == null ? null : endereco.getCidade().getNome(),
                endereco.getEstado() == null ? null : endereco.getEstado().getSigla());
        }
        for (int i = 0; i < terceiro.getNumeroContatos(); i++) {
            Contato contato = terceiro.getContato(i);
            comando(conexao, "insert into cc_terceiroscontatos (cc_terceiroscontatos_terceiros_id, cc_terceiroscontatos_nome,"
                + " cc_terceiroscontatos_fone, cc_terceiroscontatos_email) values (?, ?, ?, ?)",
                id, contato.getNome(), contato.getFone(), contato.getEmail());
        }
        for (int i = 0; i < terceiro.getNumeroContasBancarias(); i++) {
            ContaBancaria conta = terceiro.getContaBancaria(i);
            comando(conexao, "insert into cc_terceiroscontasbancarias (cc_terceiroscontasbancarias_terceiros_id,"
                + " cc_terceiroscontasbancarias_bancos_id, cc_terceiroscontasbancarias_agencia,"
                + " cc_terceiroscontasbancarias_conta) values (?, ?, ?, ?)",
                id, conta.getBanco().getId(), conta.getAgencia(), conta.getConta());
        }
    }

    /**
     * The third party whose document column matches, among those this registry reads.
     */
    private Terceiro buscar(String condicao, String documento)
    {
        TabelaBD tabela = ler(condicao, documento.replace("'", ""));
        return tabela != null && tabela.primeiro() ? getDados(LerCampo.getLong(tabela.getColuna("cc_terceiros_id"))) : null;
    }

    /**
     * The rows of the view that meet the condition, of the registry's type, in order of id.
     */
    private TabelaBD ler(String condicao, Object valor)
    {
        if (_tipoTerceiro == 0) {
            return consulta("select * from " + _view + " where " + condicao + " order by cc_terceiros_id", valor);
        }
        return consulta("select * from " + _view + " where " + condicao + " and cc_terceiros_tipo = ?"
            + " order by cc_terceiros_id", valor, _tipoTerceiro);
    }

    private static String vazioNulo(String texto)
    {
        return texto == null || texto.isEmpty() ? null : texto;
    }
}
