/*
 * Builds a Swing registration form for Terceiro records with six tabbed panels and links it to a
 * RegistroTerceiro registry through the UICadastro base class. The constructor runs configurar
 * once to set the empty model, the registry and its view, and to create and add the panels. Every
 * later method dereferences those panel fields. coletarDados reads the Geral fields and each child
 * panel into a fresh Terceiro and hands it to setModelo, while exibirDados fills the panels from
 * getDados. The shared field modelo, last set by either of those, is what verificarDados reads to
 * reject a duplicate CPF or CNPJ when novo is true.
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
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroContato;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEmail;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroFone;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroGeral;

import controles.RegistroTerceiro;

import modelos.Terceiro;

import ui.swing.cadastros.paineis.PanelCadTerceiroContaBancaria;

@SuppressWarnings("serial")
public class UICadastroTerceiro extends UICadastro
{
   private final String NOME_CADASTRO  = "Terceiros";

   /* paineis do formulario */
   private PanelCadTerceiroGeral    _panelGeral;
   /**
    * Child list panels, created in configurar; coletarDados reads them, and exibirDados and
    * criarNovo fill or clear them.
    */
   private PanelCadTerceiroEmail    _panelEmail;
   private PanelCadTerceiroFone     _panelFone;
   private PanelCadTerceiroEndereco _panelEndereco;
   private PanelCadTerceiroContato  _panelContato;
   private PanelCadTerceiroContaBancaria    _panelContas;

   /* modelos de dados */
   private Terceiro modelo;

   public UICadastroTerceiro()
   {
      super();
      // Creates the registry and panels; every override below dereferences these fields, so they
      // are null until this call returns.
      configurar();
   }

   /**
    * Cria um novo cadastro
    */
   @Override
   protected void criarNovo()
   {
      // Asks the registry for the last general id and passes it to criarNovoRegistro, then clears
      // the five list panels with null so no entries from the previous record remain; the Geral
      // panel is not reset here.
      RegistroTerceiro reg = (RegistroTerceiro)getRegistro();
      long id = reg.buscarUltimoGeral();
      criarNovoRegistro(id);

      _panelEmail.setEmails(null);
      _panelFone.setTelefones(null);
      _panelEndereco.setEnderecos(null);
      _panelContato.setContatos(null);
      _panelContas.setContas(null);
   }

   /**
    * Recebe os dados da tela
    */
	@Override
	protected void coletarDados()
  {
     // The Id field arrives as an object whose text is converted to a long for setId.
     ConversorTipos conversor = new ConversorTipos();

     /*
      * Recebe dados da aba Geral
      */
     modelo = new Terceiro();
     // Same tipo value that configurar gives the initial model and the registry, so a collected
     // record keeps that type.
     modelo.setTipo(4);
     
     //recebe o Id
     conversor.setValorBase(getValor("Id").toString());
     modelo.setId(conversor.getLong());
     //recebe nome
     modelo.setNome(getValor("Nome").toString());
     //recebe nome fantasia
     modelo.setNomeFantasia(getValor("Fantasia").toString());
     
     //recebe os documentos
     DocumentosTerceiro doc = new DocumentosTerceiro();
     // The pessoa value decides which documents are stored: for "J" only CNPJ and IE are read,
     // otherwise only identity and CPF, so the other pair stays unset in the DocumentosTerceiro.
     doc.setPessoa(_panelGeral.getPessoa());
     if (doc.getPessoa().equals("J"))
     {
        doc.setCNPJ(new CNPJ(_panelGeral.getCnpj()));
        doc.setInscricaoEstadual(getValor("IE").toString());
     }
     else
     {
        doc.setIdentidade(getValor("Identidade").toString());
        doc.setCPF(new CPF(_panelGeral.getCpf()));
     }
     modelo.setDocumentos(doc);

     /*
      * Recebe dados dos enderecos de email
      */
     String[] enderecosEmail = _panelEmail.getEmails();
     // Each list panel may hand back null, so every loop is guarded; a null array leaves that list
     // empty in the fresh model.
     if (enderecosEmail != null)
     {
        for (int i = 0; i < enderecosEmail.length; i++)
        {
           // The e-mail panel yields plain strings, so each one is wrapped in a new Email before
           // being added.
           Email email = new Email();
           email.setEndereco(enderecosEmail[i]);
           modelo.adicionaEmail(email);
        }
     }

     /*
      * Recebe dados dos telefones
      */
     Telefone[] fones = _panelFone.getTelefones();
     if (fones != null)
     {
        for (int i = 0; i < fones.length; i++)
        {
           modelo.adicionaFone(fones[i]);
        }
     }

     /*
      * Recebe dados dos enderecos
      */
     Endereco[] enderecos = _panelEndereco.getEnderecos();
     if (enderecos != null)
     {
        for (int i = 0; i < enderecos.length; i++)
        {
           modelo.adicionaEndereco(enderecos[i]);
        }
     }
 
     /*
      * Recebe dados dos contatos
      */
     Contato[] contatos = _panelContato.getContatos();
     if (contatos != null)
     {
        for (int i = 0; i < contatos.length; i++)
        {
           modelo.adicionaContato(contatos[i]);
        }
     }

     /*
      * Recebe dados dos Contas Bancárias
      */
     ContaBancaria[] contas = _panelContas.getContas();
     if(contas != null){
        for( int i = 0; i < contas.length; i++)
        {
           modelo.adicionaContaBancaria(contas[i]);
        }
     }
     // Publishes the assembled model to the base class; modelo keeps the same reference for
     // verificarDados.
     setModelo(modelo);
  }

   /**
    * Configura a base para a pesquisa de terceiros
    */
   @Override
   protected void configurarPesquisa()
   {
      // Builds the search model for a fixed cadastro code and installs it in the inherited
      // _pesquisar component.
      GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
      geradorPesquisa.setCadastro(14);
      _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
   }

   /**
    * Exibe os dados do modelo
    */
	@Override
	public void exibirDados()
  {
     // The base class runs first; the record from getDados is then cast to Terceiro, so it must
     // hold one here.
     super.exibirDados();
     modelo = (Terceiro)getDados();

     /*
      * Dados de quadro Geral
      */
     setNome(modelo.getNome());
     _panelGeral.setFantasia(modelo.getNomeFantasia());
     // All four document fields are blanked before filling, so a record of the other pessoa kind,
     // or one with no documents, never shows values left from the previous record.
     _panelGeral.setCnpj("");
     _panelGeral.setIE("");
     _panelGeral.setIdentidade("");
     _panelGeral.setCpf("");
     if (modelo.getDocumentos() != null)
     {
        _panelGeral.setPessoa(modelo.getDocumentos().getPessoa());
        if (modelo.getDocumentos().getPessoa().equals("J"))
        {
           _panelGeral.setCnpj(modelo.getDocumentos().getCNPJ().getDocumentoFormatado());
           _panelGeral.setIE(modelo.getDocumentos().getInscricaoEstadual());
        }
        else
        {
           _panelGeral.setIdentidade(modelo.getDocumentos().getIdentidade());
           _panelGeral.setCpf(modelo.getDocumentos().getCPF().getDocumentoFormatado());
        }
     }


     
     /*
      * Dados do quadro E-mails
      */
     if (modelo.getNumeroEmails() > 0)
     {
        // Copies each Email's address into an array sized by getNumeroEmails, e.g. two e-mails
        // give a two-element array; with zero e-mails null is sent instead.
        String[] enderecosEmail = new String[modelo.getNumeroEmails()];
        for (int i = 0; i < modelo.getNumeroEmails(); i++)
        {
           enderecosEmail[i] = modelo.getEmail(i).getEndereco();
        }
        _panelEmail.setEmails(enderecosEmail);
     }
     else
     {
        _panelEmail.setEmails(null);
     }

     /*
      * Dados do quadro Fones
      */
     if (modelo.getNumeroFones() > 0)
     {
        // Phones, addresses, contacts and bank accounts follow the same pattern, passing the
        // model's objects as its getters return them and null when the count is zero.
        Telefone[] fones = new Telefone[modelo.getNumeroFones()];
        for (int i = 0; i < modelo.getNumeroFones(); i++)
        {
           fones[i] = modelo.getFone(i);
        }
        _panelFone.setTelefones(fones);
     }
     else
     {
        _panelFone.setTelefones(null);
     }

     /*
      * Dados do quadro Endereco
      */
     if (modelo.getNumeroEnderecos() > 0)
     {
        Endereco[] enderecos = new Endereco[modelo.getNumeroEnderecos()];
        for (int i = 0; i < modelo.getNumeroEnderecos(); i++)
        {
           enderecos[i] = modelo.getEndereco(i);
        }
        _panelEndereco.setEnderecos(enderecos);
     }
     else
     {
        _panelEndereco.setEnderecos(null);
     }

     /*
      * Dados do quadro Contatos
      */
     if (modelo.getNumeroContatos() > 0)
     {
        Contato[] contatos = new Contato[modelo.getNumeroContatos()];
        for (int i = 0; i < modelo.getNumeroContatos(); i++)
        {
           contatos[i] = modelo.getContato(i);
        }
        _panelContato.setContatos(contatos);
     }
     else
     {
        _panelContato.setContatos(null);
     }

     /*
      *  Dados do quadro Contas Bancarias
      */
     if(modelo.getNumeroContasBancarias() > 0)
     {
        ContaBancaria[] contas = new ContaBancaria[modelo.getNumeroContasBancarias()];
        for (int i = 0; i < modelo.getNumeroContasBancarias(); i++)
        {
           contas[i] = modelo.getContaBancaria(i);
        }
        _panelContas.setContas(contas);
     }
     else
     {
        _panelContas.setContas(null);
     }
  }

	@Override
	protected boolean verificarDados(boolean novo)
  {
     // Duplicate documents are checked only for new records; when editing, ok stays true.
     boolean ok = true;

     if (novo)
     {
        RegistroTerceiro registro = (RegistroTerceiro)getRegistro();
        // Looks up the CNPJ by getDocumento rather than the formatted text used for display. A
        // non-null result means another record already holds it, so a warning with that record's
        // id and name is shown and false is returned. The lookup yields the library's Terceiro
        // type, hence the fully qualified name.
        if (modelo.getDocumentos().getPessoa().equals("J"))
        {
           br.com.codigocerto.modelos.Terceiro terceiroIncluido = registro.buscarCNPJ(modelo.getDocumentos().getCNPJ().getDocumento());
           if (terceiroIncluido != null)
           {
              ok = false;
              GerenciadorAcoesDesktop.exibirAviso("CNPJ já incluído em \n("+terceiroIncluido.getId()+") "+terceiroIncluido.getNome());
           }
        }
        else
        {
           // Same duplicate check by CPF for any pessoa other than "J".
           br.com.codigocerto.modelos.Terceiro terceiroIncluido = registro.buscarCPF(modelo.getDocumentos().getCPF().getDocumento());
           if (terceiroIncluido != null)
           {
              ok = false;
              GerenciadorAcoesDesktop.exibirAviso("CPF já incluído em \n("+terceiroIncluido.getId()+") "+terceiroIncluido.getNome());
           }
        }
     }
     return ok;
  }

   /**
    * Configura a tela de cadastro
    */
   private void configurar()
   {
      // The initial model and the registry both get the tipo value that coletarDados also assigns.
      Terceiro terceiro = new Terceiro();
      terceiro.setTipo(4);
      setModelo(terceiro);

      RegistroTerceiro regTerceiro = new RegistroTerceiro();
      regTerceiro.setTipoTerceiro(4);

      // The registry is bound to this view name.
      regTerceiro.setView("cc_view_terceiros");
      setRegistro(regTerceiro);
      setTitulo(NOME_CADASTRO);

      /*
       * Adiciona paineis e abas da tela de cadastro
       */
      _panelGeral =  new PanelCadTerceiroGeral();
      _panelEndereco = new PanelCadTerceiroEndereco();
      _panelFone = new PanelCadTerceiroFone();
      _panelEmail = new PanelCadTerceiroEmail();
      _panelContato = new PanelCadTerceiroContato();
      _panelContas = new PanelCadTerceiroContaBancaria();

      // Each panel is registered under its tab label, and the field references kept above are what
      // the other methods read and write.
      addPainel("Geral", _panelGeral);
      addPainel("Endereços", _panelEndereco);
      addPainel("Telefones", _panelFone);
      addPainel("eMails", _panelEmail);
      addPainel("Contatos", _panelContato);
      addPainel("Contas Bancárias", _panelContas);
      
     /*
      * Carrega textos de dicas da tela
      */
      configurarDicas();
   }

}
