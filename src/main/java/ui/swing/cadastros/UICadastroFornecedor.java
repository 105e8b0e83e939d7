/*
 * A Swing registration form for suppliers built on UICadastro. configurar installs a blank
 * Fornecedor, a RegistroFornecedor bound to the cc_view_fornecedores view and seven tab panels.
 * coletarDados copies the form and panels into a fresh Fornecedor and passes it to setModelo,
 * while exibirDados copies the loaded Fornecedor back into the panels. verificarDados reads the
 * modelo field as last assigned by coletarDados or exibirDados and, only for new records, asks the
 * user before keeping a duplicate or missing CPF/CNPJ.
 */
package ui.swing.cadastros;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.modelos.Contato;
import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Email;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Telefone;
import br.com.codigocerto.modelos.financeiro.ContaBancaria;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroContato;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroFone;

import controles.RegistroFornecedor;

import modelos.Fornecedor;

import ui.swing.cadastros.paineis.PanelCadClienteEmail;
import ui.swing.cadastros.paineis.PanelCadFornecedorGeral;
import ui.swing.cadastros.paineis.PanelCadFornecedorPerfil;
import ui.swing.cadastros.paineis.PanelCadTerceiroContaBancaria;

public class UICadastroFornecedor extends UICadastro
{
    /**
     * Title shown for this form, passed to setTitulo in configurar.
     */
    private final String NOME_CADASTRO = "Fornecedores";
    /**
     * Panel fields are all created in configurar, which the constructor calls, so they are set
     * before any other method of this class runs on the instance.
     */
    private PanelCadFornecedorGeral _panelGeral;
    private PanelCadClienteEmail _panelEmail;
    private PanelCadTerceiroFone _panelFone;
    private PanelCadTerceiroEndereco _panelEndereco;
    private PanelCadTerceiroContato _panelContato;
    private PanelCadFornecedorPerfil _panelPerfil;
    private PanelCadTerceiroContaBancaria _panelContas;
    /**
     * Working supplier shared by coletarDados, verificarDados and exibirDados; criarNovo does not
     * assign it, since it only calls setModelo.
     */
    private Fornecedor modelo;

    public UICadastroFornecedor()
    {
        configurar();
    }

    @Override
    protected void criarNovo()
    {
        // The value from buscarUltimoGeral is handed to criarNovoRegistro to start the new record.
        RegistroFornecedor reg = (RegistroFornecedor) getRegistro();
        long id = reg.buscarUltimoGeral();
        criarNovoRegistro(id);
        setModelo(new Fornecedor());
        // Each list panel gets null, the same value exibirDados passes when a supplier has no
        // items of that kind.
        _panelEmail.setEmails(null);
        _panelFone.setTelefones(null);
        _panelEndereco.setEnderecos(null);
        _panelContato.setContatos(null);
        _panelContas.setContas(null);
        // A new supplier starts in category MP.
        _panelPerfil.setCategoria(Fornecedor.Categoria.MP);
    }

    @Override
    protected boolean verificarDados(boolean novo)
    {
        // Stays true unless a prompt below returns false, so edits to existing records (novo
        // false) skip every check.
        boolean ok = true;
        if (novo)
        {
            RegistroFornecedor registro = (RegistroFornecedor) getRegistro();
            String doc = null;
            // Pessoa "J" selects the CNPJ, and any other value uses the CPF; for example "F" reads
            // getCPF().
            if (modelo.getDocumentos().getPessoa().equals("J"))
            {
                doc = modelo.getDocumentos().getCNPJ().getDocumento();
            } else
            {
                doc = modelo.getDocumentos().getCPF().getDocumento();
            }
            // A null and an empty document both fall through to the prompt at the end.
            if (doc != null && !doc.isEmpty())
            {
                if (modelo.getDocumentos().getPessoa().equals("J"))
                {
                    // Looks up an existing supplier by the same CNPJ; no match leaves ok true, and
                    // a match makes ok whatever the user's answer to exibirPergunta is.
                    Fornecedor terceiroIncluido = (Fornecedor) registro.buscarCNPJ(modelo.getDocumentos().getCNPJ().getDocumento());
                    if (terceiroIncluido != null)
                    {
                        ok = Avisos.exibirPergunta(this, "CNPJ já incluído em \n(" +
                                                   terceiroIncluido.getId() +
                                                   ") " + terceiroIncluido.getNome() + "." +
                                                   "\n Incluir assim mesmo?");
                    }
                } else
                {
                    // Same lookup as above, by CPF.
                    Fornecedor terceiroIncluido = (Fornecedor) registro.buscarCPF(modelo.getDocumentos().getCPF().getDocumento());
                    if (terceiroIncluido != null)
                    {
                        ok = Avisos.exibirPergunta(this, "CPF já incluído em \n(" +
                                                   terceiroIncluido.getId() +
                                                   ") " + terceiroIncluido.getNome() + "." +
                                                   "\n Incluir assim mesmo?");
                    }
                }
            } else
            {
                ok = Avisos.exibirPergunta(this, "Documento não informado.\n Incluir assim mesmo?");
            }
        }
        return ok;
    }

    @Override
    protected void coletarDados()
    {
        // The Id field is read as text and converted to long through ConversorTipos.
        ConversorTipos conversor = new ConversorTipos();
        // A new Fornecedor on every call, so the lists below are added to a fresh object rather
        // than to the previous model.
        modelo = new Fornecedor();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setNomeFantasia(getValor("Fantasia").toString());
        DocumentosTerceiro doc = new DocumentosTerceiro();
        doc.setPessoa(_panelGeral.getPessoa());
        // Only the fields of the chosen person type are stored: "J" keeps CNPJ and inscrição
        // estadual, anything else keeps identidade and CPF.
        if (doc.getPessoa().equals("J"))
        {
            doc.setCNPJ(new CNPJ(_panelGeral.getCnpj()));
            doc.setInscricaoEstadual(getValor("IE").toString());
        } else
        {
            doc.setIdentidade(getValor("Identidade").toString());
            doc.setCPF(new CPF(_panelGeral.getCpf()));
        }
        modelo.setDocumentos(doc);
        // The e-mail panel returns plain strings, each wrapped in an Email; the other panels
        // return model objects that are added as they are, and a null array adds nothing.
        String[] enderecosEmail = _panelEmail.getEmails();
        if (enderecosEmail != null)
        {
            for (int i = 0; i < enderecosEmail.length; i++)
            {
                Email email = new Email();
                email.setEndereco(enderecosEmail[i]);
                modelo.adicionaEmail(email);
            }
        }
        Telefone[] fones = _panelFone.getTelefones();
        if (fones != null)
        {
            for (int i = 0; i < fones.length; i++)
            {
                modelo.adicionaFone(fones[i]);
            }
        }
        Endereco[] enderecos = _panelEndereco.getEnderecos();
        if (enderecos != null)
        {
            for (int i = 0; i < enderecos.length; i++)
            {
                modelo.adicionaEndereco(enderecos[i]);
            }
        }
        Contato[] contatos = _panelContato.getContatos();
        if (contatos != null)
        {
            for (int i = 0; i < contatos.length; i++)
            {
                modelo.adicionaContato(contatos[i]);
            }
        }
        ContaBancaria[] contas = _panelContas.getContas();
        if (contas != null)
        {
            for (int i = 0; i < contas.length; i++)
            {
                modelo.adicionaContaBancaria(contas[i]);
            }
        }
        modelo.setCategoria(_panelPerfil.getCategoria());
        // Hands the filled model to the base class.
        setModelo(modelo);
    }

    @Override
    protected void configurarPesquisa()
    {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The search list model comes from GeradorPesquisaCad for cadastro code 12 and is set on
        // the inherited _pesquisar component.
        geradorPesquisa.setCadastro(12);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    @Override
    public void exibirDados()
    {
        super.exibirDados();
        // The loaded data must be a Fornecedor, or the cast throws ClassCastException.
        modelo = (Fornecedor) getDados();
        setNome(modelo.getNome());
        _panelGeral.setFantasia(modelo.getNomeFantasia());
        // With no documents the document fields of the general panel are left as they were.
        if (modelo.getDocumentos() != null)
        {
            _panelGeral.setPessoa(modelo.getDocumentos().getPessoa());
            // Fields of the other person type are set to "" so values from a previously shown
            // record do not remain.
            if (modelo.getDocumentos().getPessoa().equals("J"))
            {
                _panelGeral.setCnpj(modelo.getDocumentos().getCNPJ().getDocumentoFormatado());
                _panelGeral.setIE(modelo.getDocumentos().getInscricaoEstadual());
                _panelGeral.setIdentidade("");
                _panelGeral.setCpf("");
            } else
            {
                _panelGeral.setIdentidade(modelo.getDocumentos().getIdentidade());
                _panelGeral.setCpf(modelo.getDocumentos().getCPF().getDocumentoFormatado());
                _panelGeral.setCnpj("");
                _panelGeral.setIE("");
            }
        }
        // Each list is copied by index into an array of its exact count, so two e-mails give a
        // two-element String array; a count of zero sends null to the panel instead.
        if (modelo.getNumeroEmails() > 0)
        {
            String[] enderecosEmail = new String[modelo.getNumeroEmails()];
            for (int i = 0; i < modelo.getNumeroEmails(); i++)
            {
                enderecosEmail[i] = modelo.getEmail(i).getEndereco();
            }
            _panelEmail.setEmails(enderecosEmail);
        } else
        {
            _panelEmail.setEmails(null);
        }
        if (modelo.getNumeroFones() > 0)
        {
            Telefone[] fones = new Telefone[modelo.getNumeroFones()];
            for (int i = 0; i < modelo.getNumeroFones(); i++)
            {
                fones[i] = modelo.getFone(i);
            }
            _panelFone.setTelefones(fones);
        } else
        {
            _panelFone.setTelefones(null);
        }
        if (modelo.getNumeroEnderecos() > 0)
        {
            Endereco[] enderecos = new Endereco[modelo.getNumeroEnderecos()];
            for (int i = 0; i < modelo.getNumeroEnderecos(); i++)
            {
                enderecos[i] = modelo.getEndereco(i);
            }
            _panelEndereco.setEnderecos(enderecos);
        } else
        {
            _panelEndereco.setEnderecos(null);
        }
        if (modelo.getNumeroContatos() > 0)
        {
            Contato[] contatos = new Contato[modelo.getNumeroContatos()];
            for (int i = 0; i < modelo.getNumeroContatos(); i++)
            {
                contatos[i] = modelo.getContato(i);
            }
            _panelContato.setContatos(contatos);
        } else
        {
            _panelContato.setContatos(null);
        }
        if (modelo.getNumeroContasBancarias() > 0)
        {
            ContaBancaria[] contas = new ContaBancaria[modelo.getNumeroContasBancarias()];
            for (int i = 0; i < modelo.getNumeroContasBancarias(); i++)
            {
                contas[i] = modelo.getContaBancaria(i);
            }
            _panelContas.setContas(contas);
        } else
        {
            _panelContas.setContas(null);
        }
        _panelPerfil.setCategoria(modelo.getCategoria());
    }

    private void configurar()
    {
        Fornecedor terceiro = new Fornecedor();
        setModelo(terceiro);
        RegistroFornecedor regTerceiro = new RegistroFornecedor();
        // The register reads from the cc_view_fornecedores view.
        regTerceiro.setView("cc_view_fornecedores");
        setRegistro(regTerceiro);
        setTitulo(NOME_CADASTRO);
        // The general panel is the only one given a reference to this form.
        _panelGeral = new PanelCadFornecedorGeral(this);
        _panelEndereco = new PanelCadTerceiroEndereco();
        _panelFone = new PanelCadTerceiroFone();
        _panelEmail = new PanelCadClienteEmail();
        _panelContato = new PanelCadTerceiroContato();
        _panelPerfil = new PanelCadFornecedorPerfil();
        _panelContas = new PanelCadTerceiroContaBancaria();
        // Tabs appear in the order they are added here, Geral first and Perfil last.
        addPainel("Geral", _panelGeral);
        addPainel("Endereços", _panelEndereco);
        addPainel("Telefones", _panelFone);
        addPainel("eMails", _panelEmail);
        addPainel("Contatos", _panelContato);
        addPainel("Contas Bancárias", _panelContas);
        addPainel("Perfil", _panelPerfil);
        // Called after every panel has been added.
        configurarDicas();
    }
}
