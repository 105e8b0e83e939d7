/*
 * Screen for receivable titles. It keeps a due-date filter chosen in a dialog and runs one of
 * three database views through SelectSqlBD. It then loads each returned title by id and hands the
 * array to the panel. The same titles are kept in _lista in row order, so pagarTitulo and
 * exibirHistorico can turn a selected row index into a title. After a payment it saves the changed
 * title through the shared registry and reloads the open titles, so the open list is shown even if
 * another view was on screen before.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.SelectSqlBD;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCInternalFrame;

import java.util.ArrayList;
import java.util.Date;

import ui.swing.dialogos.UIContasAReceberFiltro;
import ui.swing.dialogos.UIContasAReceberHistorico;
import ui.swing.dialogos.UIContasAReceberPagamento;

public class UIContasAReceber extends CCInternalFrame {
    
    private PanelContasAReceber _panel;
    /**
     * True only while the last filter dialog was confirmed; configurarFiltro passes it to the
     * panel.
     */
    private boolean _filtro;
    private long _idCarteira;
    private boolean _filtrarEmissao;
    /**
     * When true, each search limits cc_titulosareceber_vencimentodata to the range from
     * _vencimentoInicio to _vencimentoFim, with both ends included.
     */
    private boolean _filtrarVencimento;
    private Date _emissaoInicio;
    private Date _emissaoFim;
    private Date _vencimentoInicio;
    private Date _vencimentoFim;
    
    /**
     * Titles of the last search, in the order shown. The row index that callers pass to
     * pagarTitulo or exibirHistorico indexes this list, so montarLista rebuilds it on every
     * search.
     */
    private ArrayList<TituloAReceber> _lista;
    private RegistroTituloAReceber _regTitulos;
    
    /**
     * Starts with no filter, so the first search returns the whole view.
     */
    public UIContasAReceber() {
        
        _filtro = false;
        _idCarteira = 0;
        _filtrarEmissao = false; 
        _filtrarVencimento = false;
        
        _lista = new ArrayList<TituloAReceber>();
        _regTitulos = new RegistroTituloAReceber();
        
        configurar();
        setTitle("Contas A Receber");
    }
    
    public void encerrar() {
        fechar();
    }
    
    /**
     * Cancelling the dialog clears every filter flag. The old dates stay in the fields but are
     * ignored while the flags are false.
     */
    public void configurarFiltro() {
        UIContasAReceberFiltro uiFiltro = new UIContasAReceberFiltro();
        uiFiltro.visualizar();
        if (uiFiltro.isOk()) {
            _filtro = true;
            if (uiFiltro.isFiltrarPorEmissao()) {
                _filtrarEmissao = true;
                _emissaoInicio = uiFiltro.getEmissaoInicio();
                _emissaoFim = uiFiltro.getEmissaoFim();
            } else {
                _filtrarEmissao = false;   
            }
            if (uiFiltro.isFiltrarPorVencimento()) {
                _filtrarVencimento = true;
                _vencimentoInicio = uiFiltro.getVencimentoInicio();
                _vencimentoFim = uiFiltro.getVencimentoFim();
            } else {
                _filtrarVencimento = false;
            }
        } else {
            _filtro = false;   
            _filtrarEmissao = false;
            _filtrarVencimento = false;
        }
        // Done on both paths, so the panel always matches whether a filter is on.
        _panel.setFiltro(_filtro);
    }
    
    /**
     * Open titles come from cc_view_titulosareceberemaberto, and the due-date bounds are written
     * into the condition text through FormatacaoSQL. With bounds on the 1st and the 31st, a title
     * due on either day is included.
     */
    public void buscarTitulosEmAberto() {
        alterarCursorOcupado();
        SelectSqlBD query = new SelectSqlBD();
        query.setTabela("cc_view_titulosareceberemaberto");
        if (_filtrarVencimento) {
            query.insereCondicao("cc_titulosareceber_vencimentodata >= " + FormatacaoSQL.getDadoFormatado(_vencimentoInicio, TiposDadosQuery.DATA));
            query.insereCondicao("cc_titulosareceber_vencimentodata <= " + FormatacaoSQL.getDadoFormatado(_vencimentoFim, TiposDadosQuery.DATA), "and");
        }
        TabelaBD tabela = ServidorBD.executaQuery(query.getQuery());
        // A null table leaves the panel and _lista as they were; the cursor is restored either
        // way.
        if (tabela != null) {
            TituloAReceber[] titulos = montarLista(tabela);
            _panel.exibirTitulos(titulos);
            // Closed only after montarLista has read every row.
            tabela.fechar();
        }
        alterarCursorNormal();
    }
    
    /**
     * The paid titles, searched as the open ones are, with the due-date range as parameters.
     */
    public void buscarTitulosPagos() {
        buscarTitulos("cc_view_titulosareceberpagos");
    }
    
    /**
     * Every title, open or paid, searched as the paid ones are.
     */
    public void buscarTitulosTodos() {
        buscarTitulos("cc_view_titulosareceber");
    }
    
    /**
     * The titles of the view, with the due-date range as parameters.
     */
    private void buscarTitulos(String visao) {
        alterarCursorOcupado();
        SelectSqlBD query = new SelectSqlBD();
        query.setTabela(visao);
        TabelaBD tabela;
        // The two ? markers are filled by _vencimentoInicio and then _vencimentoFim, in that
        // order.
        if (_filtrarVencimento) {
            query.insereCondicao("cc_titulosareceber_vencimentodata >= ?");
            query.insereCondicao("cc_titulosareceber_vencimentodata <= ?", "and");
            tabela = ServidorBD.executaQuery(query.getQuery(), _vencimentoInicio, _vencimentoFim);
        } else {
            tabela = ServidorBD.executaQuery(query.getQuery());
        }
        if (tabela != null) {
            _panel.exibirTitulos(montarLista(tabela));
            tabela.fechar();
        }
        alterarCursorNormal();
    }
    
    /**
     * The title at that row of the list is paid in full on the dialog's date, with its history
     * line, and the open titles are searched again. No row, or the dialog cancelled: nothing.
     */
    public void pagarTitulo(int pos) {
        if (pos < 0) {
            return;
        }
        UIContasAReceberPagamento uiPagto = new UIContasAReceberPagamento();
        uiPagto.visualizar();    
        if (uiPagto.isOk()) {
            TituloAReceber titulo = _lista.get(pos);
            TituloPagamento pagto = new TituloPagamento();
            pagto.setData(uiPagto.getDataPagamento());
            pagto.setTipo(TituloPagamento.Tipo.Quitado);
            // The payment carries the whole open amount and is marked Quitado.
            pagto.setValor(titulo.getValorEmAberto());
            titulo.adicionaPagamento(pagto);
            titulo.liquidar(pagto.getData());
            TituloHistorico histo = new TituloHistorico();
            histo.setData(pagto.getData());
            histo.setDescricao("Pagamento no valor de " + FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
            titulo.adicionaHistorico(histo);
            // The title, now holding its new payment and history line, is saved as an update.
            _regTitulos.setDadosAlteracao(titulo);
            buscarTitulosEmAberto();
        }
    }
    
    /**
     * A negative position opens the history dialog with no title set.
     */
    public void exibirHistorico(int pos) {
        UIContasAReceberHistorico uiHisto = new UIContasAReceberHistorico();
        if (pos > -1) {
            uiHisto.setTitulo(_lista.get(pos));
        }
        uiHisto.visualizar();    
    }
    
    private String montarFiltroCarteira() {
        StringBuilder instrucao = new StringBuilder("");
        return instrucao.toString();
    }
    
    private String montarFiltroEmissao() {
        StringBuilder instrucao = new StringBuilder("");
        return instrucao.toString();
    }
    
    private String montarFiltroVencimento() {
        StringBuilder instrucao = new StringBuilder("");
        return instrucao.toString();
    }
    
    private void configurar() {
        _panel = new PanelContasAReceber();
        // The panel is given this frame through setOrigem before it is added and the frame is
        // packed.
        _panel.setOrigem(this);
        add(_panel);
        
        pack();
    }
    
    /**
     * The titles of the rows, kept as the list the screen shows.
     */
    private TituloAReceber[] montarLista(TabelaBD tabela) {
        TituloAReceber[] titulos = null;
        _lista.clear();
        // The array is sized from getTotalRegistros. For each slot the loop reads the id of the
        // current row, loads the full title through the registry and then moves on with proximo.
        // With 3 rows, getDados is called 3 times and _lista ends with 3 titles.
        titulos = new TituloAReceber[tabela.getTotalRegistros()];
        for (int i=0; i < titulos.length; i++) {
            titulos[i] = _regTitulos.getDados(LerCampo.getLong(tabela.getColuna("cc_titulosareceber_id")));
            _lista.add(titulos[i]);
            tabela.proximo();
        }
        return titulos;
    }

}
