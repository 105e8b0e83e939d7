/*
 * Client edit form with six tabbed panels: general, addresses, phones, emails, contacts and
 * profile. configurar creates the Cliente model, a RegistroCliente reading from the
 * cc_view_clientes view, and the panels. exibirDados spreads a loaded Cliente across the panels,
 * and coletarDados gathers them back into a new Cliente kept in the modelo field. verificarDados
 * reads that field to warn about a repeated CNPJ or CPF on new records, so it depends on
 * coletarDados having filled it first. criarNovo starts a record from the registry's last id and
 * empties the list panels.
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
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroContato;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroEndereco;
import br.com.codigocerto.ui.swing.cadastros.paineis.PanelCadTerceiroFone;

import controles.RegistroCliente;

import java.math.BigDecimal;

import modelos.Cliente;

import ui.swing.cadastros.paineis.PanelCadClienteEmail;
import ui.swing.cadastros.paineis.PanelCadClientePerfil;
import ui.swing.cadastros.paineis.PanelCadTerceiroGeral;

public class UICadastroCliente extends UICadastro {
    
    private final String NOME_CADASTRO = "Clientes";
    
    private PanelCadTerceiroGeral _panelGeral;
    private PanelCadClienteEmail _panelEmail;
    private PanelCadTerceiroFone _panelFone;
    private PanelCadTerceiroEndereco _panelEndereco;
    private PanelCadTerceiroContato _panelContato;
    private PanelCadClientePerfil _panelPerfil;
    /**
     * Holds the last model collected from the panels or shown in them. It is null until
     * coletarDados or exibirDados assigns it, and verificarDados reads it.
     */
    private Cliente modelo;
    
    public UICadastroCliente() {
        configurar();
    }
    
    @Override
    protected void criarNovo() {
        RegistroCliente reg = (RegistroCliente)getRegistro();
        
        // The id comes from the registry's buscarUltimoGeral and is handed to criarNovoRegistro to
        // start the new record.
        long id = reg.buscarUltimoGeral();
        criarNovoRegistro(id);
        
        setModelo(new Terceiro());
        // The list panels still hold the rows of the last shown record, so each is given null.
        // exibirDados uses the same value for an empty list.
        _panelEmail.setEmails(null);
        _panelFone.setTelefones(null);
        _panelEndereco.setEnderecos(null);
        _panelContato.setContatos(null);
    }
    
    @Override
    protected boolean verificarDados(boolean novo) {
        boolean ok = true;
        // Duplicate checks run only for new records; an edit returns true without asking.
        if (novo) {
            RegistroCliente registro = (RegistroCliente)getRegistro();           
            // Pessoa "J" is checked by CNPJ and any other value by CPF, matching how coletarDados
            // filled the documents. A match does not block saving: the user is asked, the answer
            // becomes the result, and answering no returns false.
            if (modelo.getDocumentos().getPessoa().equals("J")) {
                // Buscar CNPJ, sendo o registro terceiro
                Cliente terceiroIncluido = (Cliente)registro.buscarCNPJ(modelo.getDocumentos().getCNPJ().getDocumento());
                if (terceiroIncluido != null) {
                    ok = Avisos.exibirPergunta(this, "CNPJ já incluído em \n" 
                            + "(" + terceiroIncluido.getId() + ") " + terceiroIncluido.getNome() + 
                            ".\n Incluir assim mesmo?");
                }
            } else {
                // Buscar CPF, sendo o registro terceiro
                Cliente terceiroIncluido = (Cliente)registro.buscarCPF(modelo.getDocumentos().getCPF().getDocumento());
                if (terceiroIncluido != null) {
                    ok = Avisos.exibirPergunta(this, "CPF já incluído em \n" 
                            + "(" + terceiroIncluido.getId() + ") " + terceiroIncluido.getNome() + 
                            ".\n Incluir assim mesmo?");
                }                
            }
        }
        return ok;
    }
    
    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        // A new Cliente is built on each call and stored in the field, so verificarDados checks
        // what the panels hold at that moment.
        modelo = new Cliente(); 
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setNomeFantasia(getValor("Fantasia").toString());
        
        DocumentosTerceiro doc = new DocumentosTerceiro();
        doc.setPessoa(_panelGeral.getPessoa());
        // Only the chosen pessoa's documents are filled. "J" takes the CNPJ and the state
        // registration, and anything else takes the identity and the CPF, so the other pair stays
        // unset in the model.
        if (doc.getPessoa().equals("J")) {
            doc.setCNPJ(new CNPJ(_panelGeral.getCnpj()));
            doc.setInscricaoEstadual(getValor("IE").toString());
        } else {
            doc.setIdentidade(getValor("Identidade").toString());
            doc.setCPF(new CPF(_panelGeral.getCpf()));
        }
        
        modelo.setDocumentos(doc);
        
        // Adicionar emails
        
        String[] enderecosEmail = _panelEmail.getEmails();
        // The panels return null for an empty list, so each loop below is guarded. For example,
        // two entries on the eMails tab become two Email objects, added in panel order.
        if (enderecosEmail != null) {
            for (int i = 0; i < enderecosEmail.length; i++) {
                Email email = new Email();
                email.setEndereco(enderecosEmail[i]);
                modelo.adicionaEmail(email);
            }
        }
        // The NFe email is set whether or not any email addresses were listed.
        modelo.setEmailNFe(_panelEmail.getEmailNFe());
        
        // Adicionar telefones
        Telefone[] fones = _panelFone.getTelefones();
        if (fones != null) {
            for (int i = 0; i < fones.length; i++) {
                modelo.adicionaFone(fones[i]);
            }
        }
        
        // Adicionar endereços
        Endereco[] enderecos = _panelEndereco.getEnderecos();
        if (enderecos != null) {
            for (int i = 0; i < enderecos.length; i++) {
                modelo.adicionaEndereco(enderecos[i]);
            }
        }
        
        // Adicionar os contatos
        Contato[] contatos = _panelContato.getContatos();
        if (contatos != null) {
            for (int i = 0; i < contatos.length; i++) {
                modelo.adicionaContato(contatos[i]);
            }
        }
        
        // Perfil
        
        modelo.setCapitalSocial((BigDecimal)getValor("CapitalSocial"));
        modelo.setLimiteCredito((BigDecimal)getValor("LimiteCredito"));
        modelo.setProdutorRural((Boolean)getValor("ProdutorRural"));
        // The rural state registration is read only for rural producers; otherwise IERural keeps
        // the new Cliente's default.
        if (modelo.isProdutorRural()) {
            modelo.setIERural((String)getValor("IERural"));
        }
        modelo.setConsumidorFinal((Boolean)getValor("ConsumidorFinal"));
        modelo.setSegmento(_panelPerfil.getSegmento());      
        modelo.setSuframa(getValor("Suframa").toString());
        modelo.setIsentoIPI((Boolean)getValor("IsencaoIPI"));
        modelo.setIsentoICMS((Boolean)getValor("IsencaoICMS"));
        modelo.setIsentoPIS((Boolean)getValor("IsencaoPIS"));
        modelo.setIsentoCOFINS((Boolean)getValor("IsencaoCOFINS"));
        modelo.setDiferimentoICMS((Boolean)getValor("DiferimentoICMS"));
        modelo.setInfoAdicional(_panelPerfil.getInfoAdicional());
        modelo.setInfoFinanceiro(_panelPerfil.getInfoFinanceiro());
        modelo.setExibirInfoFinanceiro(_panelPerfil.isExibirInfoFinanceiro());
        
        // Finalizar e setar modelo
        
        setModelo(modelo);
    }
    
    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(11);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }
    
    @Override
    public void exibirDados() {
        super.exibirDados();
        // The loaded record replaces the field, the same one that coletarDados fills and
        // verificarDados reads.
        modelo = (Cliente)getDados();
        
        setNome(modelo.getNome());
        _panelGeral.setFantasia(modelo.getNomeFantasia());
        
        // Documentos
        if (modelo.getDocumentos() != null) {
            _panelGeral.setPessoa(modelo.getDocumentos().getPessoa());
            // The unused document pair is set to empty strings so values from a record of the
            // other pessoa type are not left on screen. For example, showing a "J" client after a
            // CPF client clears the CPF and identity fields.
            if (modelo.getDocumentos().getPessoa().equals("J")) {
                _panelGeral.setCnpj(modelo.getDocumentos().getCNPJ().getDocumentoFormatado());
                _panelGeral.setIE(modelo.getDocumentos().getInscricaoEstadual());
                _panelGeral.setIdentidade("");
                _panelGeral.setCpf("");
            } else {
                _panelGeral.setIdentidade(modelo.getDocumentos().getIdentidade());
                _panelGeral.setCpf(modelo.getDocumentos().getCPF().getDocumentoFormatado());
                _panelGeral.setCnpj("");
                _panelGeral.setIE("");
            }
        }
        
        // Emails
        if (modelo.getNumeroEmails() > 0) {
            String[] enderecosEmail = new String[modelo.getNumeroEmails()];
            for (int i = 0; i < modelo.getNumeroEmails(); i++) {
                enderecosEmail[i] = modelo.getEmail(i).getEndereco();
            }
            _panelEmail.setEmails(enderecosEmail);
        } else {
            _panelEmail.setEmails(null);    
        }   
        _panelEmail.setEmailNFe(modelo.getEmailNFe());
        
        // Telefones
        if (modelo.getNumeroFones() > 0) {
            Telefone[] fones = new Telefone[modelo.getNumeroFones()];
            for (int i = 0; i < modelo.getNumeroFones(); i++) {
                fones[i] = modelo.getFone(i);
            }
            _panelFone.setTelefones(fones);
        } else {
            _panelFone.setTelefones(null);
        }
        
        // Endereços
        if (modelo.getNumeroEnderecos() > 0) {
            Endereco[] enderecos = new Endereco[modelo.getNumeroEnderecos()];
            for (int i = 0; i < modelo.getNumeroEnderecos(); i++) {
                enderecos[i] = modelo.getEndereco(i);
            }
            _panelEndereco.setEnderecos(enderecos);
        } else {
            _panelEndereco.setEnderecos(null);
        }
        
        // Contatos
        if (modelo.getNumeroContatos() > 0) {
            Contato[] contatos = new Contato[modelo.getNumeroContatos()];
            for (int i = 0; i < modelo.getNumeroContatos(); i++) {
                contatos[i] = modelo.getContato(i);
            }
            _panelContato.setContatos(contatos);
        } else {
            _panelContato.setContatos(null);
        }
        
        // Perfil
        _panelPerfil.setSegmento(modelo.getSegmento());
        _panelPerfil.setAtividade(modelo.isProdutorRural(), modelo.getIERural(), modelo.isConsumidorFinal());
        _panelPerfil.setSuframa(modelo.getSuframa());
        _panelPerfil.setValores(modelo.getCapitalSocial(), modelo.getLimiteCredito());
        _panelPerfil.setIsencao(modelo.isIsentoIPI(), modelo.isIsentoICMS(), modelo.isIsentoPIS(), modelo.isIsentoCOFINS());
        _panelPerfil.setDiferimento(modelo.isDiferimentoICMS());
        _panelPerfil.setInfoFinanceiro(modelo.getInfoFinanceiro(), modelo.isExibirInfoFinanceiro());
        _panelPerfil.setInfoAdicional(modelo.getInfoAdicional());
    }
    
    private void configurar() {
        
        // Configurar registro
        Cliente terceiro = new Cliente();
        setModelo(terceiro);
        RegistroCliente regTerceiro = new RegistroCliente();
        // The client registry reads its records through the cc_view_clientes view.
        regTerceiro.setView("cc_view_clientes");
        setRegistro(regTerceiro);
        setTitulo(NOME_CADASTRO);
                
        // Instanciar controles
        
        _panelGeral = new PanelCadTerceiroGeral(this);
        _panelEndereco = new PanelCadTerceiroEndereco();
        _panelFone = new PanelCadTerceiroFone();
        _panelEmail = new PanelCadClienteEmail();
        _panelContato = new PanelCadTerceiroContato();
        _panelPerfil = new PanelCadClientePerfil();
        
        // Adicionar paineis
        addPainel("Geral", _panelGeral);
        addPainel("Endereços", _panelEndereco);
        addPainel("Telefones", _panelFone);
        addPainel("eMails", _panelEmail);
        addPainel("Contatos", _panelContato);
        addPainel("Perfil", _panelPerfil);
        
        // configurarDicas runs last, once every panel has been created and added.
        configurarDicas();
    }
}
