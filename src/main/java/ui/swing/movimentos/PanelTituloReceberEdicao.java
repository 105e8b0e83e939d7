/*
 * Looks up one receivable title by origin, series, number and installment, shows its amounts,
 * dates, holder and place, and lets the user record payments, write-offs and reversals or change
 * the place, holder, due date and value. buscar clears the screen, fetches the title through
 * RegistroTituloAReceber and hands it to exibir, which fills the fixed-text fields and both tables
 * and then stores the title in _modelo. Each action opens its dialog, and only when that dialog
 * returns OK does it change _modelo, append a TituloHistorico describing the change, save through
 * setDadosAlteracao and call exibir again to refresh. _modelo is the state they all share: it is
 * null until a lookup succeeds, and every action reached from a button does nothing while it is
 * null. The constructor must run initComponents before configurar, because configurar replaces the
 * placeholder table models that initComponents installs.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.TituloHistorico;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.Portador;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.CCComboBox;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextoFixo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableColumn;

import ui.swing.dialogos.UITituloEstorno;
import ui.swing.dialogos.UITituloPagamento;
import ui.swing.dialogos.UITituloPortador;
import ui.swing.dialogos.UITituloPraca;
import ui.swing.dialogos.UITituloValor;
import ui.swing.dialogos.UITituloVencto;

/**
 * Extends JPanel so the owning UITituloReceberEdicao can embed it. The owner is kept only so it
 * can be told to close; all lookups and saves happen in this class.
 */
public class PanelTituloReceberEdicao extends javax.swing.JPanel
{
    /**
     * Minimum column widths in pixels, passed to TableColumn.setMinWidth in configurar. DATA is
     * used for the date column of both tables, so changing it widens both.
     */
    private interface Larguras 
    {
        int USUARIO = 30;
        int DESCRICAO = 299;
        int VALOR = 80;
        int DATA = 30;
    }
    
    /**
     * Column indexes for the payment table. The same constants choose the column whose minimum
     * width is set in configurar and the cell that each payment value goes into in exibir, so they
     * must match the order of the three titles set in configurar. NUMERO_COLUNAS sizes each row
     * array; for example, two payments give a 2 by 3 String array.
     */
    private interface ColunasPagto
    {
        int NUMERO_COLUNAS = 3;
        
        int COL_DATA = 0;
        int COL_VALOR = 1;
        int COL_TIPO = 2;
    }

    /**
     * Column indexes for the history table, in title order: Data at 0 and Histórico at 1. One
     * history gives a 1 by 2 array, with the formatted date at index 0 and the description at
     * index 1.
     */
    private interface ColunasHisto
    {
        int NUMERO_COLUNAS = 2;
        
        int COL_DATA = 0;
        int COL_HISTORICO = 1;
    }
    
    /**
     * Owning window. Only the Fechar handler uses it, and only to call encerrar.
     */
    private UITituloReceberEdicao _origem;
    /**
     * Title currently on screen. exibir sets it as its last step and limpar resets it to null, so
     * it is non-null only after a lookup has found a title. After every change the same object is
     * saved and then passed back to exibir, which stores it here again.
     */
    private TituloAReceber _modelo;

    /**
     * Widgets are built first and configured second. configurar reads the column models of tables
     * that initComponents creates, so reversing these two calls would fail on null fields.
     */
    public PanelTituloReceberEdicao(UITituloReceberEdicao origem)
    {
        _origem = origem;
        
        initComponents();
        configurar();
    }

    /**
     * Each of the three key fields runs the same lookup from its action event. The search
     * therefore uses the current text of all three fields, whichever one fired.
     */
    private void ccTextFormatadoSerieActionPerformed(java.awt.event.ActionEvent evt) {                                                     
        buscar();
    }                                                    

    /**
     * Fechar delegates closing to the owning window instead of hiding this panel itself.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        _origem.encerrar();
    }                                        

    private void ccTextFormatadoNumeroActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        buscar();
    }                                                     

    private void ccTextFormatadoParcelaActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        buscar();
    }                                                      

    /**
     * Button handlers only forward to the action methods below; each of those methods checks
     * _modelo itself.
     */
    private void jButtonPagamentoActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        pagamento();
    }                                                

    private void jButtonEstornoActionPerformed(java.awt.event.ActionEvent evt) {                                               
        estorno();
    }                                              

    private void jButtonPracaActionPerformed(java.awt.event.ActionEvent evt) {                                             
        praca();
    }                                            

    /**
     * Handler of the button labelled Baixa; it runs the write-off in baixa.
     */
    private void jButtonEstorno2ActionPerformed(java.awt.event.ActionEvent evt) {                                                
        baixa();
    }                                               

    private void jButtonPortadorActionPerformed(java.awt.event.ActionEvent evt) {                                                
        portador();
    }                                               

    /**
     * Handler of the button labelled Vencimento; it runs the due-date change.
     */
    private void jButtonPortador1ActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        vencimento();
    }                                                

    private void jButtonValorActionPerformed(java.awt.event.ActionEvent evt) {                                             
        valor();
    }                                            

    /**
     * Sets edit masks on the three key fields. It then replaces both placeholder four-column table
     * models with CCModeloTabela models whose titles follow the ColunasHisto and ColunasPagto
     * indexes, and sets minimum widths through those indexes. Widths are applied after each
     * setModel call: for a JTable with default settings, setModel rebuilds the columns from the
     * new model, and widths set before that call would be lost.
     */
    private void configurar()    
    {
        // setInformarAlteracao(false) is applied to each key field. The masks have three, nine and
        // two '#' positions for series, number and installment.
        ccTextFormatadoSerie.setInformarAlteracao(false);
        ccTextFormatadoSerie.setMascaraEdicao("###");
        ccTextFormatadoNumero.setInformarAlteracao(false);
        ccTextFormatadoNumero.setMascaraEdicao("#########");
        ccTextFormatadoParcela.setInformarAlteracao(false);
        ccTextFormatadoParcela.setMascaraEdicao("##");
        
        // History titles, in ColunasHisto order: date first, then description.
        String[] titulos = {
            "Data",
            "Histórico" };
        
        CCModeloTabela modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(titulos);
        ccTabelaHistorico.setModel(modeloTabela);

        // The history date column gets at least 30 pixels and the description at least 299.
        TableColumn coluna = ccTabelaHistorico.getColumnModel().
                getColumn(ColunasHisto.COL_DATA);
        coluna.setMinWidth(PanelTituloReceberEdicao.Larguras.DATA);

        coluna = ccTabelaHistorico.getColumnModel().
                getColumn(ColunasHisto.COL_HISTORICO);
        coluna.setMinWidth(PanelTituloReceberEdicao.Larguras.DESCRICAO);

        // Payment titles follow ColunasPagto: date, value, then type.
        titulos = new String[] {
            "Data",
            "Valor",
            "Tipo"
        };

        modeloTabela = new CCModeloTabela();
        modeloTabela.setTitulos(titulos);
        ccTabelaPagtos.setModel(modeloTabela);

        // The payment date column gets at least 30 pixels and the value column 80. The type column
        // keeps the table's default width.
        coluna = ccTabelaPagtos.getColumnModel().
                getColumn(ColunasPagto.COL_DATA);
        coluna.setMinWidth(PanelTituloReceberEdicao.Larguras.DATA);
        coluna = ccTabelaPagtos.getColumnModel().
                getColumn(ColunasPagto.COL_DATA);
        coluna.setMinWidth(PanelTituloReceberEdicao.Larguras.DATA);
        coluna = ccTabelaPagtos.getColumnModel().
                getColumn(ColunasPagto.COL_VALOR);
        coluna.setMinWidth(PanelTituloReceberEdicao.Larguras.VALOR);
    }
    
    /**
     * Reads the three key fields, trimmed, clears the screen and asks a new RegistroTituloAReceber
     * for the title keyed by the selected origin plus series, number and installment. If nothing
     * is found, the cleared screen and a null _modelo remain, so a failed search also disables the
     * actions. Example: origin NF, series 1, number 123, installment 2 reach getDados as the
     * strings "NF", "1", "123" and "2".
     */
    private void buscar()
    {
        String serie = ccTextFormatadoSerie.getText().trim();
        String numero = ccTextFormatadoNumero.getText().trim();
        String parcela = ccTextFormatadoParcela.getText().trim();
        
        if((serie != null) && (numero != null) && (parcela != null))
        {
            // Clearing before the lookup means no field or table keeps data from the previous
            // title, whether or not the new one is found.
            limpar();
            
            // consultar titulo
            RegistroTituloAReceber regTitulo = 
                    new RegistroTituloAReceber();

            // The combo's selected item, NFE or NF, is turned into a string with toString and
            // becomes the first part of the lookup key.
            TituloAReceber titulo = regTitulo.getDados(
                    ccComboBoxOrigem.getSelectedItem().toString(), 
                    serie, numero, parcela);

            if(titulo != null)
            {
                exibir(titulo);
            }
        }
    }
    
    /**
     * Copies the displayed values of titulo into the fixed-text fields, rebuilds both tables from
     * its histories and payments, and finally stores titulo in _modelo. One DataHora is reused for
     * every date, so each setData must be followed by its own getDataFormatada before the next
     * date is set. The action methods call this with _modelo after saving, which is how the screen
     * shows the new state without another lookup.
     */
    private void exibir(TituloAReceber titulo)
    {
        DataHora data = new DataHora();
        
        // The open, paid and total values use a pattern with seven '#' before the point. Fine,
        // interest and payment rows use a pattern with six.
        ccTextoFixoAberto.setText(
            FormatoNumerico.aplicar(titulo.getValorEmAberto(), 
                "#######.##"));
        
        
        // Fine, interest and place may be null. In that case each shows a single space, the same
        // blank that limpar writes.
        if(titulo.getValorMulta() != null)
        {
            ccTextoFixoMulta.setText(
                FormatoNumerico.aplicar(titulo.getValorMulta(), 
                    "######.##"));
        }
        else
        {
            ccTextoFixoMulta.setText(" ");
        }
        
        if(titulo.getValorJuros() != null)
        {
            ccTextoFixoJuros.setText(
                FormatoNumerico.aplicar(titulo.getValorJuros(), 
                    "######.##"));
        }
        else
        {
            ccTextoFixoJuros.setText(" ");
        }
        
        if(titulo.getPraca() != null)
        {
            ccTextoFixoPraca.setText(titulo.getPraca());
        }
        else
        {
            ccTextoFixoPraca.setText(" ");
        }
        
        ccTextoFixoPago.setText(
            FormatoNumerico.aplicar(titulo.getValorPago(), 
                "#######.##"));
        
        
        ccTextoFixoValor.setText(
            FormatoNumerico.aplicar(titulo.getValor(), 
                "#######.##"));
        
        ccTextoFixoCliente.setText(titulo.getTerceiro().getNome());

        data.setData(titulo.getEmissao());
        ccTextoFixoEmissao.setText(data.getDataFormatada());

        // The holder name is written only when a holder is present. buscar has already blanked
        // this field through limpar, so a title found without a holder shows a blank.
        if(titulo.getPortador() != null)
        {
            ccTextoFixoPortador.setText(titulo.getPortador().getNome());
        }
        
        // The due-date text comes ready from the title through getVencimentoDescricao. It is not
        // formatted through DataHora here.
        ccTextoFixoVencimento.setText(
            titulo.getVencimentoDescricao());
        
        // histo stays null when there are no histories, and setConteudo then receives null, the
        // same value limpar uses to empty the table. Example: three histories give a 3 by 2 array,
        // where row i holds the formatted date and the description of getHistorico(i).
        String[][] histo = null;

        if(titulo.getNumeroHistoricos() > 0)
        {
            histo = new String[
                    titulo.getNumeroHistoricos()][
                        ColunasHisto.NUMERO_COLUNAS];

            for(int i = 0 ; i < titulo.getNumeroHistoricos() ; i++)
            {
                TituloHistorico historico = titulo.getHistorico(i);
                
                data.setData(historico.getData());
                
                histo[i][ColunasHisto.COL_DATA] = data.getDataFormatada();
                histo[i][ColunasHisto.COL_HISTORICO] = 
                        historico.getDescricao();
            }
        }

        // This cast holds because configurar installed a CCModeloTabela on both tables before any
        // call to exibir.
        CCModeloTabela modelo = (CCModeloTabela) ccTabelaHistorico.getModel();
        modelo.setConteudo(histo);

        // Payments follow the same pattern. Row i holds the date, the value and the toString of
        // the payment's type; for example, two payments give a 2 by 3 array, and with no payments
        // the table is emptied.
        String[][] pagtos = null;

        if(titulo.getNumeroPagamentos() > 0)
        {
            pagtos = new String[
                    titulo.getNumeroPagamentos()][
                        ColunasPagto.NUMERO_COLUNAS];

            for(int i = 0 ; i < titulo.getNumeroPagamentos() ; i++)
            {
                TituloPagamento pagto = titulo.getPagamento(i);
                
                data.setData(pagto.getData());
                
                pagtos[i][ColunasPagto.COL_DATA] = data.getDataFormatada();
                pagtos[i][ColunasPagto.COL_VALOR] = 
                        FormatoNumerico.aplicar(pagto.getValor(), 
                            "######.##");
                pagtos[i][ColunasPagto.COL_TIPO] = pagto.getTipo().toString();
            }
        }

        modelo = (CCModeloTabela) ccTabelaPagtos.getModel();
        modelo.setConteudo(pagtos);
        
        // _modelo is assigned last. If an exception is thrown while the screen is being filled,
        // the previous value stays in place.
        _modelo = titulo;
    }
    
    /**
     * Blanks the amount, client, date, holder and due-date fields with a single space and empties
     * both tables by passing a null array. It also drops _modelo, so the actions have nothing to
     * work on until the next successful lookup.
     */
    private void limpar()
    {
        ccTextoFixoAberto.setText(" ");
        ccTextoFixoJuros.setText(" ");
        ccTextoFixoMulta.setText(" ");
        ccTextoFixoPago.setText(" ");
        ccTextoFixoValor.setText(" ");
        ccTextoFixoCliente.setText(" ");
        ccTextoFixoEmissao.setText(" ");
        ccTextoFixoPortador.setText(" ");
        ccTextoFixoVencimento.setText(" ");

        CCModeloTabela modelo = (CCModeloTabela) ccTabelaHistorico.getModel();
        // Casting null to String[][] fixes which setConteudo overload receives it.
        modelo.setConteudo((String[][]) null);

        modelo = (CCModeloTabela) ccTabelaPagtos.getModel();
        modelo.setConteudo((String[][]) null);
        
        _modelo = null;
    }
        
    /**
     * Records a payment entered in UITituloPagamento. On OK the payment is added to the title. A
     * Quitado payment settles the title at the payment date; any other type adds a partial-payment
     * history. A non-empty form of payment adds a second history. When the dialog reports cheques,
     * each cheque becomes a new receivable that is inserted before the paid title itself is saved,
     * and a further history lists the cheque numbers. The screen is then redrawn from _modelo.
     */
    private void pagamento()
    {
        if(_modelo == null) return;
        UITituloPagamento uiPagto = 
                new UITituloPagamento();

        // The dialog opens with whatever getValorEmAberto returns and with the current date and
        // time.
        uiPagto.setValor(_modelo.getValorEmAberto(), new Date());
        uiPagto.visualizar();

        // When the dialog is cancelled, nothing is changed and nothing is saved.
        if (uiPagto.isOk())
        {
            TituloPagamento pagto = uiPagto.getModelo();

            // The payment is added before the type check, so it is recorded for a full settlement
            // as well as for a partial one.
            _modelo.adicionaPagamento(pagto);

            // Quitado calls liquidar with the payment date. Any other type only writes a history
            // that starts with "Pagamento parcial no valor de " followed by the payment value in
            // the six-'#' pattern.
            if (pagto.getTipo().equals(TituloPagamento.Tipo.Quitado))
            {
                _modelo.liquidar(pagto.getData());
            } else
            {
                TituloHistorico histo = new TituloHistorico();

                histo.setData(pagto.getData());
                histo.setDescricao("Pagamento parcial no valor de "
                        + FormatoNumerico.aplicar(pagto.getValor(),
                                "######.##"));

                _modelo.adicionaHistorico(histo);
            }
            
            // The form history is written only when getForma returns a non-null, non-empty string.
            // It repeats the payment value after the form.
            if((pagto.getForma() != null) && (!pagto.getForma().isEmpty()))
            {
                TituloHistorico histo = new TituloHistorico();

                histo.setData(pagto.getData());
                histo.setDescricao("Forma de pagto " + pagto.getForma() + 
                        " " + FormatoNumerico.aplicar(pagto.getValor(),
                            "######.##"));

                _modelo.adicionaHistorico(histo);
            }

            // grava titulo
            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            
            // Cheque branch. The history text starts with the cheque holder's name and then
            // receives each cheque number followed by ", ". That history is dated with the payment
            // date, not with any cheque date.
            if(uiPagto.isCheques())
            {
                TituloHistorico histo = new TituloHistorico();

                histo.setData(pagto.getData());
                
                StringBuilder texto = new StringBuilder();
                
                ArrayList<Titulo> cheques = uiPagto.getCheques();
                
                Portador portadorCheques = uiPagto.getChequesPortador();
                
                texto.append("Pagto c/cheques ").append(
                       portadorCheques.getNome()).append(": ");
                                
                for(int i=0 ; i < cheques.size() ; i++)
                {
                    texto.append(cheques.get(i).getNumero() + ", ");
                    
                    // Each cheque becomes a new TituloAReceber for the same third party as the
                    // paid title. It carries the holder chosen in the dialog, and its origin,
                    // installment, number, issue date, due type, due date and value are copied
                    // from the cheque Titulo.
                    TituloAReceber tituloCheque = new TituloAReceber();
                    
                    tituloCheque.setTerceiro(_modelo.getTerceiro());
                    tituloCheque.setPortador(portadorCheques);
                    tituloCheque.setOrigem(cheques.get(i).getOrigem());
                    tituloCheque.setParcela(cheques.get(i).getParcela());
                    tituloCheque.setNumero(cheques.get(i).getNumero());
                    tituloCheque.setEmissao(cheques.get(i).getEmissao());
                    tituloCheque.setTipoVencimento(
                            cheques.get(i).getTipoVencimento());
                    tituloCheque.setDataVencimento(
                            cheques.get(i).getDataVencimento());
                    tituloCheque.setValor(cheques.get(i).getValor());
                    
                    // The cheque's first history is dated at the cheque's issue date and names the
                    // source title as origin, then number/installment, for example "NF 123/2".
                    TituloHistorico histoCheque = new TituloHistorico();
                    
                    histoCheque.setData(tituloCheque.getEmissao());
                    histoCheque.setDescricao("Gerado a partir do titulo " + 
                            _modelo.getOrigem() + " " + _modelo.getNumero() + 
                            "/" + _modelo.getParcela());
                    tituloCheque.adicionaHistorico(histoCheque);
                    
                    // Inserted inside the loop, with one setDadosInsercao call per cheque, all
                    // before the paid title is updated below.
                    regTitulo.setDadosInsercao(tituloCheque);
                }
                
                // The cheque-list history is added to the paid title only after the loop, so it
                // holds every cheque number.
                histo.setDescricao(texto.toString());
                
                _modelo.adicionaHistorico(histo);
            }
            
            // A single update saves the payment, any settlement and every history added above. It
            // runs after the cheque inserts, whether or not cheques were used.
            regTitulo.setDadosAlteracao(_modelo);

            // atualizar vista
            exibir(_modelo);
            // Focus goes back to the number field so the next title can be typed straight away.
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
    
    private void devolucao()
    {
        UITituloPagamento uiPagto = new UITituloPagamento();
        
        uiPagto.setValor(_modelo.getValorEmAberto(), new Date());
        uiPagto.visualizar();
        
        if(uiPagto.isOk())
        {
            TituloPagamento pagto = uiPagto.getModelo();
            
            pagto.setTipo(TituloPagamento.Tipo.Devolucao);
            
            _modelo.adicionaPagamento(pagto);
            
            TituloHistorico histo = new TituloHistorico();
            
            histo.setData(pagto.getData());

            if(_modelo.getValorEmAberto().compareTo(BigDecimal.ZERO) > 0)
            {
                histo.setDescricao("Devolução parcial no valor de " + 
                        FormatoNumerico.aplicar(pagto.getValor(),
                            "######.##"));
            } else
            {
                histo.setDescricao("Devolução no valor de " + 
                        FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
                
                _modelo.baixar(pagto.getData());
            }

            _modelo.adicionaHistorico(histo); 

            if(pagto.getForma() != null)
            {
                histo = new TituloHistorico();

                histo.setData(pagto.getData());
                histo.setDescricao("Forma de devolução " + pagto.getForma() + 
                        " " + FormatoNumerico.aplicar(pagto.getValor(),
                            "######.##"));

                _modelo.adicionaHistorico(histo);
            }
            
            // grava devolucao
            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            
            regTitulo.setDadosAlteracao(_modelo);

            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
    
    /**
     * Write-off. It uses the payment dialog, then forces the payment type to Baixa whatever type
     * the dialog returned. The payment is added before the open value is read, so the check below
     * runs on the title with this payment already recorded. A form history follows when getForma
     * is non-null, and then the title is saved and redrawn.
     */
    private void baixa()
    {
        if(_modelo == null) return;
        UITituloPagamento uiPagto = new UITituloPagamento();
        
        uiPagto.setValor(_modelo.getValorEmAberto(), new Date());
        uiPagto.visualizar();
        
        if(uiPagto.isOk())
        {
            TituloPagamento pagto = uiPagto.getModelo();
            
            pagto.setTipo(TituloPagamento.Tipo.Baixa);
            
            _modelo.adicionaPagamento(pagto);
            
            TituloHistorico histo = new TituloHistorico();
            
            histo.setData(pagto.getData());

            // Example: an open value of 40.00 gives compareTo 1 and a "Baixa parcial" history. An
            // open value of 0.00, or a negative one, gives 0 or -1 and takes the full branch,
            // which also calls baixar with the payment date.
            if(_modelo.getValorEmAberto().compareTo(BigDecimal.ZERO) > 0)
            {
                histo.setDescricao("Baixa parcial no valor de " + 
                        FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
            } else
            {
                histo.setDescricao("Baixa no valor de " + 
                        FormatoNumerico.aplicar(pagto.getValor(), "######.##"));
                
                _modelo.baixar(pagto.getData());
            }

            // The history built in either branch is added once here; in the full branch this
            // happens after baixar.
            _modelo.adicionaHistorico(histo); 

            // A non-null form adds a second history that carries the form and the same payment
            // value.
            if(pagto.getForma() != null)
            {
                histo = new TituloHistorico();

                histo.setData(pagto.getData());
                histo.setDescricao("Forma de baixa " + pagto.getForma() + 
                        " " + FormatoNumerico.aplicar(pagto.getValor(), 
                            "######.##"));

                _modelo.adicionaHistorico(histo);
            }
            
            // grava baixa
            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            regTitulo.setDadosAlteracao(_modelo);

            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
    
    /**
     * Reversal. UITituloEstorno returns a TituloPagamento that is added to the title as given,
     * followed by a history carrying its value. The situation is then set to Aberto, and the title
     * is saved and redrawn.
     */
    private void estorno()
    {
        if(_modelo == null) return;
        UITituloEstorno uiEstorno = new UITituloEstorno();
        
        // The reversal dialog opens with the current open value and the current date and time.
        uiEstorno.setValor(_modelo.getValorEmAberto(), new Date());
        uiEstorno.visualizar();
        
        if(uiEstorno.isOk())
        {
            TituloPagamento pagto = uiEstorno.getModelo();
            
            _modelo.adicionaPagamento(pagto);
            
            TituloHistorico histo = new TituloHistorico();
            
            histo.setData(pagto.getData());
            histo.setDescricao("Estorno de pagamento no valor de " + 
                FormatoNumerico.aplicar(pagto.getValor(), "######.##"));

            _modelo.adicionaHistorico(histo); 
            // Aberto is set unconditionally; the reversal amount is not compared with any value of
            // the title.
            _modelo.setSituacao(Titulo.Situacao.Aberto);
                        
            // grava titulo
            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            regTitulo.setDadosAlteracao(_modelo);

            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
    
    /**
     * Changes the place of payment. The dialog starts with the current place, which may be null,
     * and on OK the returned text replaces it. The history is built after setPraca and reads
     * getPraca, so it records the stored value. It is dated with the current date rather than a
     * payment date.
     */
    private void praca()
    {
        if(_modelo == null) return;
        UITituloPraca uiPraca = new UITituloPraca();
        
        uiPraca.setTexto(_modelo.getPraca());
        uiPraca.visualizar();
        
        if(uiPraca.isOk())
        {
            _modelo.setPraca(uiPraca.getTexto());
            
            TituloHistorico histo = new TituloHistorico();
            
            histo.setData(new Date());
            histo.setDescricao("Praca de pagto alterada para " + 
                    _modelo.getPraca());

            _modelo.adicionaHistorico(histo); 
            
            // gravar
            
            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            regTitulo.setDadosAlteracao(_modelo);

            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
  
    /**
     * Changes the holder. The dialog opens without any preset value. On OK a history naming the
     * new holder is added, then the holder is set, saved and redrawn. Because exibir writes the
     * holder name whenever a holder is present, the new name appears at once.
     */
    private void portador()
    {
        if(_modelo == null) return;
        UITituloPortador uiPort = new UITituloPortador();

        uiPort.visualizar();

        if (uiPort.isOk())
        {
            Portador portador = uiPort.getModelo();

            TituloHistorico histo = new TituloHistorico();

            histo.setData(new Date());
            // getNome is called directly on the dialog's result, so an OK from UITituloPortador
            // must come with a holder.
            histo.setDescricao("Portador alterado para " + portador.getNome());

            _modelo.adicionaHistorico(histo);
            _modelo.setPortador(portador);
            
            // gravar

            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            regTitulo.setDadosAlteracao(_modelo);
        
            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }
    
    /**
     * Changes the due date. On OK a history with the new date, formatted by DataHora, is added,
     * the due type is set to "D" and the date is stored. After this method the title therefore
     * always uses a fixed due date, whatever type it had before.
     */
    private void vencimento()
    {
        if(_modelo == null) return;
        UITituloVencto uiVencto = new UITituloVencto();

        // With "D" as the due type, the dialog opens on the stored date; for any other type
        // setData is not called.
        if((_modelo != null) && (_modelo.getTipoVencimento().equals("D")))
        {
            uiVencto.setData(_modelo.getDataVencimento());
        }
        
        uiVencto.visualizar();

        if(uiVencto.isOk())
        {
            Date vencto = uiVencto.getModelo();
            
            // A separate DataHora formats only the chosen date for the history text.
            DataHora dataHora = new DataHora();
            dataHora.setData(vencto);

            TituloHistorico histo = new TituloHistorico();

            histo.setData(new Date());
            histo.setDescricao("Vencimento alterado para " + 
                dataHora.getDataFormatada());

            _modelo.adicionaHistorico(histo);
            _modelo.setTipoVencimento("D");
            _modelo.setDataVencimento(vencto);
            
            // gravar

            RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
            regTitulo.setDadosAlteracao(_modelo);
        
            // atualizar vista
            exibir(_modelo);
            ccTextFormatadoNumero.requestFocusInWindow();    
        }
    }

    /**
     * Changes the value only while getValorEmAberto equals getValor. compareTo ignores scale, so
     * 100.0 and 100.00 count as equal where BigDecimal.equals would not. Example: a total of
     * 100.00 with 100.00 open opens the dialog; with 60.00 open, compareTo returns non-zero and
     * the method returns without showing any message.
     */
    private void valor()
    {
        if ((_modelo != null) && 
                (_modelo.getValorEmAberto().compareTo(_modelo.getValor()) == 0))
        {
            UITituloValor uiValor = new UITituloValor();

            uiValor.setValor(_modelo.getValor());
            uiValor.visualizar();

            if (uiValor.isOk())
            {
                // The history, dated with the current date, is added before setValor and shows
                // only the new value.
                BigDecimal valor = uiValor.getModelo();

                TituloHistorico histo = new TituloHistorico();

                histo.setData(new Date());
                histo.setDescricao("Valor alterado para " + 
                    FormatoNumerico.aplicar(valor, "######.##"));

                _modelo.adicionaHistorico(histo);
                _modelo.setValor(valor);

                // gravar
                RegistroTituloAReceber regTitulo = new RegistroTituloAReceber();
                // Saving and redrawing happen only inside the OK branch, so cancelling the dialog
                // leaves the title untouched.
                regTitulo.setDadosAlteracao(_modelo);

                // atualizar vista
                exibir(_modelo);
                ccTextFormatadoNumero.requestFocusInWindow();
            }
        }
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Origin choice, filled in initComponents with NFE and NF. Its selected item is the first part
     * of the key that buscar passes to getDados.
     */
    private CCComboBox ccComboBoxOrigem;
    private CCTextFormatado ccTextFormatadoNumero;
    private CCTextFormatado ccTextFormatadoParcela;
    private CCTextFormatado ccTextFormatadoSerie;
    /**
     * Read-only display fields. exibir writes them and limpar blanks them.
     */
    private CCTextoFixo ccTextoFixoAberto;
    private CCTextoFixo ccTextoFixoCliente;
    private CCTextoFixo ccTextoFixoEmissao;
    private CCTextoFixo ccTextoFixoJuros;
    private CCTextoFixo ccTextoFixoMulta;
    private CCTextoFixo ccTextoFixoPago;
    private CCTextoFixo ccTextoFixoPortador;
    private CCTextoFixo ccTextoFixoPraca;
    private CCTextoFixo ccTextoFixoValor;
    private CCTextoFixo ccTextoFixoVencimento;
    /**
     * jButton1 is the Fechar button.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonEstorno;
    private javax.swing.JButton jButtonEstorno2;
    private javax.swing.JButton jButtonPagamento;
    private javax.swing.JButton jButtonPortador;
    private javax.swing.JButton jButtonPortador1;
    private javax.swing.JButton jButtonPraca;
    private javax.swing.JButton jButtonValor;
    /**
     * Tables whose models configurar replaces and exibir refills.
     */
    private CCTabela ccTabelaHistorico;
    private CCTabela ccTabelaPagtos;

    /**
     * Creates every widget, sets labels and listeners, and arranges everything with GroupLayout.
     * Both tables get a throwaway four-column DefaultTableModel here, which configurar later
     * replaces. Column titles and widths must therefore be set in configurar, not in this method.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        ccTextFormatadoSerie = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel2 = new javax.swing.JLabel();
        ccTextFormatadoNumero = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel3 = new javax.swing.JLabel();
        ccTextFormatadoParcela = new br.com.codigocerto.swing.CCTextFormatado();
        jLabel4 = new javax.swing.JLabel();
        ccTextoFixoCliente = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel5 = new javax.swing.JLabel();
        ccTextoFixoEmissao = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel6 = new javax.swing.JLabel();
        ccTextoFixoVencimento = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel7 = new javax.swing.JLabel();
        ccTextoFixoValor = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel8 = new javax.swing.JLabel();
        ccTextoFixoJuros = new br.com.codigocerto.swing.CCTextoFixo();
        ccTextoFixoMulta = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        ccTextoFixoPago = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel11 = new javax.swing.JLabel();
        ccTextoFixoAberto = new br.com.codigocerto.swing.CCTextoFixo();
        jLabel12 = new javax.swing.JLabel();
        ccTextoFixoPortador = new br.com.codigocerto.swing.CCTextoFixo();
        jButtonPortador = new javax.swing.JButton();
        jButtonPagamento = new javax.swing.JButton();
        jButtonEstorno = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        ccTabelaHistorico = new br.com.codigocerto.swing.CCTabela();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        ccTabelaPagtos = new br.com.codigocerto.swing.CCTabela();
        jButtonPraca = new javax.swing.JButton();
        jButtonEstorno2 = new javax.swing.JButton();
        ccComboBoxOrigem = new CCComboBox();
        jButtonPortador1 = new javax.swing.JButton();
        jButtonValor = new javax.swing.JButton();
        jLabel13 = new javax.swing.JLabel();
        ccTextoFixoPraca = new br.com.codigocerto.swing.CCTextoFixo();

        jLabel1.setText("Série");

        // Each key field's action listener forwards to a handler that runs buscar.
        ccTextFormatadoSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccTextFormatadoSerieActionPerformed(evt);
            }
        });

        jLabel2.setText("Número");

        ccTextFormatadoNumero.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccTextFormatadoNumeroActionPerformed(evt);
            }
        });

        jLabel3.setText("Parcela");

        ccTextFormatadoParcela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ccTextFormatadoParcelaActionPerformed(evt);
            }
        });

        jLabel4.setText("Cliente");

        jLabel5.setText("Emissão");

        jLabel6.setText("Vencimento");

        jLabel7.setText("Valor");

        // The amount fields are right-aligned so their digits line up from row to row.
        ccTextoFixoValor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jLabel8.setText("Juros");

        ccTextoFixoJuros.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        ccTextoFixoMulta.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jLabel9.setText("Multa");

        jLabel10.setText("Pago");

        ccTextoFixoPago.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jLabel11.setText("Aberto");

        ccTextoFixoAberto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        jLabel12.setText("Portador");

        jButtonPortador.setText("Portador");
        jButtonPortador.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPortadorActionPerformed(evt);
            }
        });

        jButtonPagamento.setText("Pagamento");
        jButtonPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPagamentoActionPerformed(evt);
            }
        });

        jButtonEstorno.setText("Estorno");
        jButtonEstorno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEstornoActionPerformed(evt);
            }
        });

        jButton1.setText("Fechar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Placeholder model with four empty rows and four columns; configurar swaps it for the
        // two-column history model.
        ccTabelaHistorico.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(ccTabelaHistorico);

        // History tab. The scroll pane fills its panel with a preferred size of 675 by 181 pixels
        // and can grow up to Short.MAX_VALUE.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Históricos is the first tab and Pagamentos the second.
        jTabbedPane1.addTab("Históricos", jPanel2);

        // Placeholder again; configurar replaces it with the three-column payment model.
        ccTabelaPagtos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(ccTabelaPagtos);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Pagamentos", jPanel1);

        jButtonPraca.setText("Praça");
        jButtonPraca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPracaActionPerformed(evt);
            }
        });

        jButtonEstorno2.setText("Baixa");
        jButtonEstorno2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEstorno2ActionPerformed(evt);
            }
        });

        // Only NFE and NF are offered as origins. DefaultComboBoxModel selects its first element,
        // so NFE is used until the user picks another origin.
        ccComboBoxOrigem.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "NFE", "NF" }));

        jButtonPortador1.setText("Vencimento");
        jButtonPortador1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPortador1ActionPerformed(evt);
            }
        });

        jButtonValor.setText("Valor");
        jButtonValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonValorActionPerformed(evt);
            }
        });

        jLabel13.setText("Praça");

        // The place is free text, so it stays left-aligned, unlike the amount fields.
        ccTextoFixoPraca.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        // Main layout. The horizontal group holds the rows side by side as parallel alternatives:
        // origin and key fields, client, dates with place, amounts, paid and open, holder, the
        // Fechar button at the trailing edge, and the row of seven action buttons.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(ccComboBoxOrigem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoSerie, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoNumero, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextFormatadoParcela, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoCliente, javax.swing.GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextoFixoValor, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextoFixoJuros, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel9)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextoFixoMulta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextoFixoEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ccTextoFixoVencimento, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoPraca, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoPago, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel11)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoAberto, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel12)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccTextoFixoPortador, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE))
                    .addComponent(jButton1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonPagamento)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEstorno)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPraca)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEstorno2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPortador)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPortador1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonValor)))
                .addContainerGap())
        );
        // The vertical order differs from the horizontal listing: key fields, client, holder,
        // dates and place, amounts, paid and open, the buttons, an 18-pixel gap, the tabbed
        // tables, and finally Fechar. Each row is baseline-aligned so that labels and fields share
        // one text line.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ccTextFormatadoSerie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(ccTextFormatadoNumero, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(ccTextFormatadoParcela, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ccComboBoxOrigem, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoCliente, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ccTextoFixoPortador, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(ccTextoFixoEmissao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(ccTextoFixoVencimento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(ccTextoFixoPraca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(ccTextoFixoValor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(ccTextoFixoJuros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(ccTextoFixoMulta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(ccTextoFixoPago, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(ccTextoFixoAberto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonPagamento)
                    .addComponent(jButtonEstorno)
                    .addComponent(jButtonPraca)
                    .addComponent(jButtonEstorno2)
                    .addComponent(jButtonPortador)
                    .addComponent(jButtonPortador1)
                    .addComponent(jButtonValor))
                .addGap(18, 18, 18)
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addContainerGap())
        );
    }                      
}
