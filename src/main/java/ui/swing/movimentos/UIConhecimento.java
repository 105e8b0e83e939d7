/*
 * Movement form for received freight bills. coletarDados builds a ConhecimentoRecebido from named
 * form values and the PanelConhecimento, adds a single installment whose payable title covers the
 * whole total, attaches the panel's notes, and hands the result to the base form through
 * setModelo. exibirDados does the reverse with the data from getDados, copying installments and
 * notes into arrays for the panel. The _id field links the two: it is kept from the record shown
 * and cleared by criarNovo, so coletarDados sets an id only when a record was shown.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.estoque.ConhecimentoRecebido;
import br.com.codigocerto.modelos.financeiro.TituloAPagar;
import br.com.codigocerto.swing.formularios.UIMovimento;

import controles.estoque.RegistroConhecimentoRecebido;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import swing.formularios.UIPesquisarConhecimentoRecebido;

public class UIConhecimento extends UIMovimento {

    // Constantes
    private final String
            NOME_MOVIMENTO = "Conhecimentos";
    // Variaveis
    PanelConhecimento _panel;
    /**
     * Id of the record currently shown; zero after criarNovo, and copied into the model only when
     * positive.
     */
    private long
            _id;

    /** Creates a new instance of UIConhecimento */
    public UIConhecimento() {
        configurar();
    }

    protected void coletarDados()
    {
        ConversorTipos conv = new ConversorTipos();
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();

        regTerceiro.setTipoTerceiro(3);

        ConhecimentoRecebido modelo = new ConhecimentoRecebido();

        modelo.setTerceiro(regTerceiro.getDados(_panel.getTerceiro()));
        // Numero is converted through its string form with ConversorTipos rather than cast; when
        // it is absent, the model's number is left unset.
        if(getValor("Numero") != null)
        {
            conv.setValorBase(getValor("Numero").toString());
            modelo.setNumero(conv.getLong());
        }
        modelo.setOperacaoFiscal(regOperacao.getDados(_panel.getOperacao()));
        modelo.setEmissao((Date)getValor("Emissao"));
        modelo.setEntrada((Date)getValor("Entrada"));
        // Each ICMS value and the total are set only when present, so absent fields leave the
        // model's own values in place.
        if(getValor("IcmsBase") != null)
        {
            modelo.setIcmsBase((BigDecimal)getValor("IcmsBase"));
        }
        if(getValor("IcmsValor") != null)
        {
            modelo.setIcmsValor((BigDecimal)getValor("IcmsValor"));
        }
        if(getValor("IcmsAliquota") != null)
        {
            modelo.setIcmsAliquota((BigDecimal)getValor("IcmsAliquota"));
        }
        if(getValor("ValorTotal") != null)
        {
            modelo.setValorTotal((BigDecimal)getValor("ValorTotal"));
        }


        // Parcelas (contas a pagar)
        NotaFiscalRecebidaParcela parcela = new NotaFiscalRecebidaParcela();
        parcela.setNumero(1);
        parcela.setValor(modelo.getValorTotal());
        
        TituloAPagar titulo = new TituloAPagar();
        titulo.setTipoVencimento("V");
        titulo.setEmissao(modelo.getEmissao());
        titulo.setNumero(String.valueOf(modelo.getNumero()));
        titulo.setParcela(1);
        titulo.setTerceiro(modelo.getTerceiro());
        titulo.setValor(modelo.getValorTotal());
        titulo.setOrigem(Titulo.Origem.CNH);
        parcela.setTitulo(titulo);
        modelo.adicionaParcela(parcela);
        
        // The notes chosen in the panel are appended in their array order; a null array adds none.
        NotaFiscalRecebida [] notas = _panel.getNotas();
        if(notas != null) {
            for(int i = 0; i < notas.length; i++) {
                modelo.adicionaNota(notas[i]);
            }
        }


        if(_id > 0)
        {
            modelo.setId(_id);
        }
        // The built model replaces the form's current model.
        setModelo(modelo);
    }

    public void exibirDados()
    {
        ConhecimentoRecebido modelo = (ConhecimentoRecebido)getDados();
        // The id is taken from the record shown, so a later coletarDados carries it into the
        // rebuilt model.
        _id = modelo.getId();
        _panel.setConhecimento(modelo);
        
        // Empty installment and note lists are passed to the panel as null, not as empty arrays,
        // just as criarNovo does.
        if(modelo.getNumeroParcelas() > 0)
        {
            NotaFiscalRecebidaParcela[] parcelas = new NotaFiscalRecebidaParcela[modelo.getNumeroParcelas()];
            for(int i = 0; i < modelo.getNumeroParcelas(); i++)
            {
                parcelas[i] = modelo.getParcela(i);
            }
            _panel.setParcelas(parcelas);
        }
        else
        {
            _panel.setParcelas(null);
        }
        if(modelo.getNumeroNotas() > 0)
        {
            NotaFiscalRecebida[] notas = new NotaFiscalRecebida[modelo.getNumeroNotas()];
            for(int i = 0; i < modelo.getNumeroNotas(); i++)
            {
                notas[i] = modelo.getNota(i);
            }
            _panel.setNotas(notas);
        }
        else
        {
            _panel.setNotas(null);
        }
    }

    /**
     * The lists are cleared after the base reset, so a new record does not show the installments
     * and notes of the previous one. _id is reset, so the next save creates a new record.
     */
    protected void criarNovo()
    {
        super.criarNovo();
        _id = 0;
        _panel.setParcelas(null);
        _panel.setNotas(null);
        _panel.iniciar();
    }

    // Redefinições*************************************************************
    private void pesquisarConhecimento() {
        UIPesquisarConhecimentoRecebido uiPesquisa = new UIPesquisarConhecimentoRecebido();
        uiPesquisa.iniciarPesquisa();
        uiPesquisa.visualizar();
        // The record is displayed only when the user confirms the search and isCadastrado returns
        // true for the chosen id.
        if(uiPesquisa.isOk()) {
               if(isCadastrado(uiPesquisa.getId())) {
                exibirDados();
            }
        }
    }

    // Métodos privados*********************************************************
    private void configurar() {
        // The model and registry are set before the panel is created and added; the panel gets
        // this form as its principal.
        setTitulo(NOME_MOVIMENTO);
        setModelo(new ConhecimentoRecebido());
        setRegistro(new RegistroConhecimentoRecebido());
        _panel = new PanelConhecimento();
        _panel.setPainelPrincipal(this);
        addPainel(_panel);
        configurarDicas();
    }

    /**
     * Listener that routes the base form's search action to pesquisarConhecimento.
     */
    class AcaoPesquisarConhecimentoRecebido implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent)
        {
            pesquisarConhecimento();
        }
    }

    /**
     * Base-form hook that installs the freight bill search as the movement search action.
     */
    protected void configurarPesquisa() {
       setAcaoPesquisarMovimento(new AcaoPesquisarConhecimentoRecebido());
   }
}
