/*
 * Edits a received invoice as a movement form. The panel holds the header, items and installments,
 * coletarDados turns them into the model the base form saves, and exibirDados pushes a loaded
 * model back and keeps its id. Saving rejects a new note already recorded for the same supplier,
 * number and series. It also opens a check dialog instead of saving when typed totals differ from
 * calculated ones. An electronic invoice can also be converted, matching supplier by CNPJ,
 * operations by inverted CFOP, units by abbreviation and products by supplier code.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroCFOP;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoItem;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoParcela;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIMovimento;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroProduto;
import controles.estoque.RegistroNotaFiscalRecebida;
import controles.pesquisas.GeradorPesquisaCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import modelos.NotaFiscalRecebidaProduto;
import modelos.compras.OrdemCompra;
import modelos.compras.OrdemCompraProduto;

import swing.formularios.UIPesquisarNotaRecebida;

import ui.swing.dialogos.UINotaFiscalRecebidaVerificar;

public class UINotaFiscalRecebida extends UIMovimento
{    

    /**
     * Registry that turns the supplier id held by the panel into a Terceiro, used both when
     * collecting data and in getTerceiro.
     */
    private RegistroTerceiro _regTerceiro;

    private final String NOME_MOVIMENTO = "Notas Fiscais Recebidas";
    private RegistroOperacaoFiscal _regOperacao;
    private PanelNotaFiscalRecebida _panel;
    /**
     * Id of the note on screen. exibirDados sets it, criarNovo resets it to 0, and coletarDados
     * copies it into the model only when positive.
     */
    private long _id;
  
    public UINotaFiscalRecebida()
    {
        configurar();
    }

    /**
     * Builds a fresh model on every call, so a field left null keeps the new model's default
     * instead of a value from an earlier note.
     */
    protected void coletarDados()
    {
        ConversorTipos conv = new ConversorTipos();
        NotaFiscalRecebida modelo = new NotaFiscalRecebida();

        Terceiro terceiro = _regTerceiro.getDados( _panel.getTerceiro());

        modelo.setTerceiro( terceiro);

        if( getValor("Numero") != null)
        {
            // The number is read as text and converted to a long through ConversorTipos.
            conv.setValorBase( getValor("Numero").toString());
            modelo.setNumero( conv.getLong());
        }

        if( getValor("Serie") != null)
        {
            modelo.setSerie( getValor("Serie").toString());
        }

        modelo.setOperacaoFiscal( _regOperacao.getDados( _panel.getOperacao()));

        modelo.setEmissao( ( Date) getValor("Emissao"));
        modelo.setEntrada( ( Date) getValor("Entrada"));

        if( getValor( "IcmsBase") != null)
        {
            modelo.setIcmsBase( ( BigDecimal) getValor( "IcmsBase"));
        }

        if( getValor( "IcmsValor") != null)
        {
            modelo.setIcmsValor( ( BigDecimal) getValor( "IcmsValor"));
        }

        if( getValor( "IcmsStBase") != null)
        {
            modelo.setIcmsSTBase( ( BigDecimal) getValor( "IcmsStBase"));
        }

        if( getValor( "IcmsStValor") != null)
        {
            modelo.setIcmsSTValor( ( BigDecimal) getValor( "IcmsStValor"));
        }

        if( getValor( "ValorProdutos") != null)
        {
            modelo.setValorProdutos( ( BigDecimal) getValor( "ValorProdutos"));
        }

        if( getValor( "ValorFrete") != null)
        {
            modelo.setValorFrete( ( BigDecimal) getValor( "ValorFrete"));
        }

        if( getValor( "ValorSeguro") != null)
        {
            modelo.setValorSeguro( ( BigDecimal) getValor( "ValorSeguro"));
        }

        if( getValor( "OutrasDespesas") != null)
        {
            modelo.setOutrasDespesas( ( BigDecimal) getValor( "OutrasDespesas"));
        }

        if( getValor( "ValorIpi") != null)
        {
            modelo.setValorIpi( ( BigDecimal) getValor( "ValorIpi"));
        }

        if( getValor( "ValorTotal") != null)
        {
            modelo.setValorTotal( ( BigDecimal) getValor( "ValorTotal"));
        }

        // Installments are handled after emission, supplier and number are set on the model,
        // because each title copies those three values. The title number is the note number as
        // text, and every title gets origin NFR and species DUP.
        NotaFiscalRecebidaParcela[] parcelas = _panel.getParcelas();

        if( parcelas != null)
        {
            for( int i = 0; i < parcelas.length; i++)
            {
                NotaFiscalRecebidaParcela parcela = parcelas[i];

                parcela.getTitulo().setEmissao( modelo.getEmissao());
                parcela.getTitulo().setOrigem( Titulo.Origem.NFR);
                parcela.getTitulo().setEspecie("DUP");
                parcela.getTitulo().setTerceiro( modelo.getTerceiro());
                parcela.getTitulo().setNumero( String.valueOf( modelo.getNumero()));

                modelo.adicionaParcela( parcela);
            }
        }

        // Items go into the model in the panel's order; a null array leaves the model without
        // items.
        NotaFiscalRecebidaProduto produtos[] = _panel.getProdutos();

        if( produtos != null)
        {
            for( int i = 0; i < produtos.length; i++)
            {
                modelo.adicionaItem( produtos[i]);
            }
        }

        modelo.setArquivo( _panel.getArquivo());

        // Only a positive id is copied, so a note started with criarNovo, where the id is 0, keeps
        // the model's unset id.
        if( _id > 0) modelo.setId( _id);

        setModelo( modelo);
    }

    public void limparDados()
    {
        _panel.limparDados();
    }

    /**
     * Shows the base form's current data in the panel and keeps its id for the next coletarDados.
     */
    public void exibirDados()
    {
        NotaFiscalRecebida modelo = ( NotaFiscalRecebida) getDados();

        _id = modelo.getId();
        
        _panel.setNota( modelo);

        exibirParcelas( modelo);

        exibirItens( modelo);
    }
    /**
     * Copies installments into an array sized by the model's count. With none, null is sent so the
     * panel is cleared instead of keeping a previous note's installments.
     */
    private void exibirParcelas( NotaFiscalRecebida modelo)
    {
        if( modelo.getNumeroParcelas() > 0)
        {
            NotaFiscalRecebidaParcela[] parcelas = new NotaFiscalRecebidaParcela[ modelo.getNumeroParcelas()];

            for( int i = 0; i < modelo.getNumeroParcelas(); i++)
            {
                parcelas[i] = ( NotaFiscalRecebidaParcela) modelo.getParcela( i);
            }

            _panel.setParcelas( parcelas);
        }
        else
        {
            _panel.setParcelas( null);
        }
    }

    /**
     * Same pattern for items: null clears the panel's item list when the model has none.
     */
    private void exibirItens( NotaFiscalRecebida modelo)
    {
        if( modelo.getNumeroItens() > 0)
        {
            NotaFiscalRecebidaProduto[] produtos = new NotaFiscalRecebidaProduto[ modelo.getNumeroItens()];

            for( int i = 0; i < modelo.getNumeroItens(); i++)
            {
                produtos[i] = ( NotaFiscalRecebidaProduto) modelo.getItem( i);
            }

            _panel.setProdutos( produtos);
        }
        else
        {
            _panel.setProdutos( null);
        }
    }

    public long getOperacao()
    {
        return _panel.getOperacao();
    }

    public Terceiro getTerceiro()
    {
        // Looks the supplier up through the registry again on every call.
        return _regTerceiro.getDados( _panel.getTerceiro());
    }

    public String getNumero()
    {
        return _panel.getNumero();
    }

    /**
     * Installments and items live only in the panel, so they are cleared here as well as the base
     * form fields; the id of a note shown before is dropped, so the new one is inserted anew.
     */
    protected void criarNovo()
    {
        super.criarNovo();
        _id = 0;
        _panel.setParcelas( null);
        _panel.setProdutos( null);
    }

    public void adicionarProduto( NotaFiscalRecebidaProduto produto)
    {
        _panel.adicionarProduto( produto);
    }

    public void alterarProduto( int indice, NotaFiscalRecebidaProduto produto)
    {
        _panel.alterarProduto( indice, produto);
    }

    /**
     * Appends every purchase order item to the panel without clearing the items already there. All
     * items take the operation currently selected on the panel, fetched once before the loop, and
     * the item code is the internal product id as text.
     */
    public void inserirOrdem( OrdemCompra ordem)
    {
        OperacaoFiscal operacao = _regOperacao.getDados( _panel.getOperacao());

        for( int i = 0; i < ordem.getNumeroItens(); i++)
        {
            OrdemCompraProduto itemOrdem = ordem.getItem( i);

            NotaFiscalRecebidaProduto item = new NotaFiscalRecebidaProduto();

            item.setOperacaoFiscal( operacao);
            item.setProduto(( Produto) itemOrdem.getProduto());
            item.setQuantidade( itemOrdem.getQuantidade());
            item.setValorUnitario( itemOrdem.getValorUnitario());
            item.setValorTotal( itemOrdem.getValorTotal());
            item.setUnidade( itemOrdem.getUnidade());
            item.setCodigo( String.valueOf( itemOrdem.getProduto().getId()));
            item.setDescricao( itemOrdem.getProduto().getNome());

            _panel.adicionarProduto( item);
        }
    }

    public void setNFe( String arquivo, NotaFiscalE nfe)
    {
        // Conversion gives null only for a null nfe, and then the panel is left untouched;
        // otherwise the file path is stored on the note before it reaches the panel.
        NotaFiscalRecebida nota = converterNFe( nfe);

        if( nota != null)
        {
            nota.setArquivo( arquivo);
            _panel.setNota( nota);
        }
    }

    /**
     * Opens the note search and, once it closes, shows the chosen note only when the search was
     * confirmed and isCadastrado accepts its id.
     */
    private void pesquisarNota()
    {
        UIPesquisarNotaRecebida uiPesquisa = new UIPesquisarNotaRecebida();

        uiPesquisa.iniciarPesquisa();
        uiPesquisa.visualizar();

        if( uiPesquisa.isOk())
        {
            if( isCadastrado( uiPesquisa.getId()))
            {
                exibirDados();
            }
        }
    }

    /**
     * Returns false without saving when a new note is a duplicate or when the totals disagree. The
     * check dialog receives this form, and salvar calls the base save without either check.
     */
    public boolean salvarDados()
    {
        boolean ok = true;

        // The duplicate check runs only for new notes, so editing a saved note never trips it.
        if( isNovo())
        {
            ok = verificarInclusao( _panel.getTerceiro(), _panel.getNumero(), _panel.getSerie());

            if( !ok)
            {
                GerenciadorAcoesDesktop.exibirAviso("Nota ja incluída!");
            }
        }

        if( ok)
        {
            // Totals are compared only after the duplicate check passed. A mismatch sets ok to
            // false before the dialog opens, so nothing is saved in this call.
            boolean valoresIguais = verificarValores();

            if( !valoresIguais)
            {
                ok = false;
                UINotaFiscalRecebidaVerificar uiVerificar = new UINotaFiscalRecebidaVerificar( this);

                uiVerificar.setIPI( _panel.getIpi(), _panel.getIpiCalculado());
                uiVerificar.setIcmsBase( _panel.getIcmsBase(), _panel.getIcmsBaseCalculado());
                uiVerificar.setIcmsValor( _panel.getIcmsValor(), _panel.getIcmsValorCalculado());
                uiVerificar.setProdutos( _panel.getValorProdutos(), _panel.getValorProdutosCalculado());
                uiVerificar.setTotal( _panel.getValorTotal(), _panel.getValorTotalCalculado());

                GerenciadorAcoesDesktop.exibirExclusivo( uiVerificar);
            }
        }

        if( ok)
        {
            ok = salvar();
        }
        
        return ok;
    }

    public boolean salvar()
    {
        boolean ok = super.salvarDados();

        return ok;
    }

    /**
     * True means the note may be included, that is, the registry reports it is not already
     * recorded for this supplier, number and series.
     */
    private boolean verificarInclusao( long idTerceiro, String numero, String serie)
    {
        RegistroNotaFiscalRecebida _regNota = new RegistroNotaFiscalRecebida();

        return ! _regNota.isNotaIncluida( idTerceiro, numero, serie);
    }

    /**
     * Compares IPI, ICMS base, ICMS value, products and total in that order and stops at the first
     * difference, while the dialog still shows all five pairs.
     */
    private boolean verificarValores()
    {
        boolean igual = compararValor( _panel.getIpi(), _panel.getIpiCalculado());

        if( igual)
        {
            igual = compararValor( _panel.getIcmsBase(), _panel.getIcmsBaseCalculado());
        }

        if( igual)
        {
            igual = compararValor( _panel.getIcmsValor(), _panel.getIcmsValorCalculado());
        }

        if( igual)
        {
            igual = compararValor( _panel.getValorProdutos(), _panel.getValorProdutosCalculado());
        }
        
        if( igual)
        {
            igual = compararValor( _panel.getValorTotal(), _panel.getValorTotalCalculado());
        }
        
        return igual;
    }

    /**
     * Null counts as zero on either side, and compareTo ignores scale. So 10.0 against 10.00 is
     * equal and null against 0 is equal, where equals would reject the first pair.
     */
    private boolean compararValor( BigDecimal primeiro, BigDecimal segundo)
    {
        BigDecimal primeiroValor = new BigDecimal(0);
        BigDecimal segundoValor = new BigDecimal(0);

        if( primeiro != null) primeiroValor = primeiro;

        if( segundo != null) segundoValor = segundo;

        boolean ok = primeiroValor.compareTo( segundoValor) == 0;

        return ok;
    }

    /**
     * Registries and title come first. Then the empty model and the registry are set for the base
     * form, and the panel is wired with the supplier and operation searches before being added.
     */
    private void configurar()
    {
        _regTerceiro = new RegistroTerceiro();
        _regTerceiro.setTipoTerceiro(0);

        _regOperacao = new RegistroOperacaoFiscal();
        
        setTitulo( NOME_MOVIMENTO);
        // inserir os modelos
        // modelo principal
        setModelo( new NotaFiscalRecebida());

        // registro para o modo database
        setRegistro( new RegistroNotaFiscalRecebida());

        _panel = new PanelNotaFiscalRecebida( this);

        // ações para as pesquisas ao database
        GeradorAcoes acoes = new GeradorAcoes();
        // The supplier search uses the application's GeradorPesquisaCad, while the operation
        // search below uses the library class of the same name, written out in full.
        GeradorPesquisaCad geradorPesquisaCadLocal = new GeradorPesquisaCad();
        geradorPesquisaCadLocal.setCadastro( 15);
        acoes.setForm( 12);
        _panel.setPesquisaTerceiro( geradorPesquisaCadLocal.getModeloPesquisa(), acoes.getAcaoExibirForm());

        // A fresh GeradorAcoes gives the operation search its own form action, separate from the
        // supplier one.
        acoes = new GeradorAcoes();
        br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad geradorPesquisa = new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisa.setCadastro( 20);
        acoes.setForm( 20);
        _panel.setPesquisaOperacao( geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());

        addPainel(_panel);

        configurarDicas();
    }

    private class AcaoPesquisarNotaRecebida implements ActionListener
    {

        public void actionPerformed( ActionEvent actionEvent)
        {
            pesquisarNota();
        }
        
    }

    protected void configurarPesquisa()
    {
        // Replaces the base movement search with pesquisarNota through AcaoPesquisarNotaRecebida.
        setAcaoPesquisarMovimento( new AcaoPesquisarNotaRecebida());
    }

    //<editor-fold defaultstate="collapsed" desc=" Conversão NFe ">

    private NotaFiscalRecebida converterNFe( NotaFiscalE nfe)
    {
        // Returns null only for a null nfe. Every total is built with new BigDecimal from the NFe
        // values, and installments and items are pushed to the panel during conversion, before
        // setNFe hands over the header.
        NotaFiscalRecebida nota = null;

        if( nfe != null)
        {
            nota = new NotaFiscalRecebida();
            ConversorTipos conv = new ConversorTipos();
            DataHora dataH = new DataHora();

            nota.setEmissao( dataH.setDataNFe( nfe.getInfo().getIdent().getEmissao()));

            nota.setIcmsBase( new BigDecimal( nfe.getInfo().getTotal().getICMSBase()));

            nota.setIcmsSTBase( new BigDecimal( nfe.getInfo().getTotal().getICMSSTBase()));

            nota.setIcmsSTValor( new BigDecimal( nfe.getInfo().getTotal().getICMSST()));

            nota.setIcmsValor( new BigDecimal( nfe.getInfo().getTotal().getICMS()));

            nota.setNatureza( nfe.getInfo().getIdent().getNatureza());

            conv.setValorBase( nfe.getInfo().getIdent().getNumero());

            nota.setNumero( conv.getLong());

            nota.setOperacaoFiscal( converterOperacao( nfe));

            nota.setOutrasDespesas( new BigDecimal( nfe.getInfo().getTotal().getOutros()));

            nota.setSerie( nfe.getInfo().getIdent().getSerie());

            nota.setTerceiro( converterTerceiro( nfe));

            nota.setValorFrete( new BigDecimal( nfe.getInfo().getTotal().getFrete()));

            nota.setValorIpi( new BigDecimal( nfe.getInfo().getTotal().getIPI()));

            nota.setValorProdutos( new BigDecimal( nfe.getInfo().getTotal().getValorProdutos()));

            nota.setValorSeguro( new BigDecimal( nfe.getInfo().getTotal().getSeguro()));

            nota.setValorTotal( new BigDecimal( nfe.getInfo().getTotal().getValorNota()));

            // Installments and items are converted and displayed only when the NFe carries any.
            if( nfe.getInfo().getNumeroParcelas() > 0)
            {
                converterParcelas( nota, nfe);
                exibirParcelas( nota);
            }

            if( nfe.getInfo().getNumeroItens() > 0)
            {
                converterItens( nota, nfe);
                exibirItens( nota);
            }
        }
        
        return nota;
    }

    /**
     * The note-level operation comes from the CFOP of the first item only.
     */
    private OperacaoFiscal converterOperacao( NotaFiscalE nfe)
    {
        OperacaoFiscal operacao = null;

        if( nfe != null)
        {
            String cfopTexto = nfe.getInfo().getItem( 0).getCFOP();

            operacao = converterCFOP( cfopTexto);
        }

        return operacao;
    }

    /**
     * Inverts the issuer's CFOP, finds that CFOP record, then the operation tied to it. Returns
     * null when the CFOP is not registered.
     */
    private OperacaoFiscal converterCFOP( String cfopTexto)
    {
        String cfopEntrada = inverterCFOP( cfopTexto);

        OperacaoFiscal operacao = null;

        RegistroCFOP regCFOP = new RegistroCFOP();

        CFOP cfop = regCFOP.getDados( cfopEntrada);

        if( cfop != null)
        {
            RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();

            operacao = regOperacao.getDados( cfop);
        }
        return operacao;
    }

    /**
     * Shifts the first digit by four and keeps the rest. Digits above 4 are lowered and the others
     * raised: 5102 gives 1102, 1102 gives 5102, and 6403 gives 2403.
     */
    private String inverterCFOP( String cfopTexto)
    {
        String cfop = null;

        ConversorTipos conv = new ConversorTipos();

        conv.setValorBase( cfopTexto.substring( 0, 1));

        if( conv.getInteger() > 4)
        {
            cfop = String.valueOf( conv.getInteger() - 4) + cfopTexto.substring( 1);
        }
        else
        {
            cfop = String.valueOf( conv.getInteger() + 4) + cfopTexto.substring( 1);
        }
        return cfop;
    }

    /**
     * Finds the supplier by the issuer's CNPJ. Single quotes in it are doubled and the value is
     * wrapped in quotes before buscarCNPJ, whose result is returned as is.
     */
    private Terceiro converterTerceiro( NotaFiscalE nfe)
    {
        Terceiro terceiro = null;

        if( nfe != null)
        {
            String documento = nfe.getInfo().getEmitente().getCNPJ();

            if( documento != null)
            {
                documento = documento.replace( "'", "''");
            }

            RegistroTerceiro regTerceiro = new RegistroTerceiro();
            regTerceiro.setTipoTerceiro( 0);
            terceiro = regTerceiro.buscarCNPJ("'" + documento + "'");
        }

        return terceiro;
    }

    /**
     * Each NFe installment becomes a financial Titulo. Without a due date the title gets tipo "V";
     * with one it gets tipo "D" plus the date parsed by DataHora.setDataNFe.
     */
    private void converterParcelas( NotaFiscalRecebida nota, NotaFiscalE nfe)
    {
        for( int i = 0; i < nfe.getInfo().getNumeroParcelas(); i++)
        {
            NotaFiscalEInfoParcela parcela = nfe.getInfo().getParcela( i);

            NotaFiscalRecebidaParcela parcelaPagar = new NotaFiscalRecebidaParcela();

            Titulo titulo = new br.com.codigocerto.modelos.financeiro.Titulo();

            if( parcela.getVencimento() == null)
            {
                titulo.setTipoVencimento("V");
            }
            else
            {
                titulo.setTipoVencimento("D");
                DataHora dataH = new DataHora();
                titulo.setDataVencimento( dataH.setDataNFe( parcela.getVencimento()));
            }

            titulo.setValor( new BigDecimal( parcela.getValor()));
            parcelaPagar.setTitulo( titulo);
            // The installment value is taken from the title just built, so both hold the same
            // amount.
            parcelaPagar.setValor( titulo.getValor());
            // Installment numbers are 1-based: the third NFe installment gets 3.
            parcelaPagar.setNumero( i + 1);

            nota.adicionaParcela( parcelaPagar);
        }
    }

    /**
     * função para converter os itens da nota
     */
    private void converterItens( NotaFiscalRecebida nota, NotaFiscalE nfe)
    {
        for( int i = 0; i < nfe.getInfo().getNumeroItens(); i++)
        {
            NotaFiscalEInfoItem item = nfe.getInfo().getItem( i);

            NotaFiscalRecebidaProduto produto = new NotaFiscalRecebidaProduto();

            produto.setDescricao( item.getDescricao());

            // Optional tax fields are set only when the NFe carries them, while quantity, unit
            // price and total are always parsed.
            if( item.getICMSBase() != null) produto.setIcmsBase( new BigDecimal( item.getICMSBase()));

            if( item.getICMSPercentual() != null) produto.setIcmsPercentual( new BigDecimal( item.getICMSPercentual()));

            if( item.getICMSBaseST() != null) produto.setIcmsStBase( new BigDecimal( item.getICMSBaseST()));

            if( item.getICMSPercentualST() != null) produto.setIcmsStPercentual( new BigDecimal( item.getICMSPercentualST()));

            if( item.getICMSValorST() != null) produto.setIcmsStValor( new BigDecimal( item.getICMSValorST()));

            if( item.getICMSValor() != null) produto.setIcmsValor( new BigDecimal( item.getICMSValor()));

            if( item.getIPIPercentual() != null) produto.setIpiPercentual( new BigDecimal( item.getIPIPercentual()));

            if( item.getIPIValor() != null) produto.setIpiValor( new BigDecimal( item.getIPIValor()));
            
            produto.setQuantidade( new BigDecimal( item.getQuantidade()));

            produto.setValorUnitario( new BigDecimal( item.getValorUnitario()));

            produto.setValorTotal( new BigDecimal( item.getValor()));

            produto.setSituacaoTributaria( item.getCST());

            // Each item gets its own operation from its own CFOP, independent of the note-level
            // one taken from item 0.
            produto.setOperacaoFiscal( converterCFOP( item.getCFOP()));

            produto.setUnidade( converterUnidade( item));

            RegistroProduto regProduto = new RegistroProduto();

            // The supplier's product code is matched together with the supplier id. With no
            // supplier on the note, or no match, the item keeps no internal product or code.
            modelos.Produto produtoInterno = null;

            if( nota.getTerceiro() != null)
            {
                produtoInterno = regProduto.getDados( item.getCodigo(), nota.getTerceiro().getId());
            }

            if( produtoInterno != null)
            {
                produto.setProduto( produtoInterno);
                produto.setCodigo( String.valueOf( produtoInterno.getId()));
            }

            nota.adicionaItem( produto);
        }
    }

    /**
     * Takes text with the year in its first four characters, the month at positions 5 and 6 and
     * the day from position 8, and rearranges it as day/month/year for DataHora to parse.
     */
    private Date textoParaData( String texto)
    {
        DataHora dataHora = new DataHora();

        String data = texto.substring( 8) + "/" + texto.substring( 5, 7) + "/" + texto.substring( 0, 4);

        return dataHora.setData( data);
    }

    /**
     * Looks the unit up by the NFe abbreviation; when it is unknown, falls back to the unit whose
     * key buscarPrimeiro returns.
     */
    private UnidadeMedida converterUnidade( NotaFiscalEInfoItem item)
    {
        UnidadeMedida unidade = null;

        String sigla = item.getUnidade();

        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();

        unidade = regUnidade.getDados( sigla);

        if( unidade == null)
        {
            unidade = regUnidade.getDados( regUnidade.buscarPrimeiro());
        }

        return unidade;
    }

    //</editor-fold>

    
}
