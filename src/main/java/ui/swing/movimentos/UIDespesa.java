/*
 * Expense entry form built on UIMovimento. configurar sets up a Despesa model, a RegistroDespesa
 * and the panel, and the search action loads a chosen record. exibirDados moves a loaded Despesa
 * and its installments into the panel and keeps its id. coletarDados builds a new Despesa from the
 * form, gives every installment title the expense's data, and puts the id back. criarNovo clears
 * that id, so the next collection produces a record without an id.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.financeiro.RegistroDespesa;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.NotaFiscalRecebidaParcela;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.financeiro.Despesa;
import br.com.codigocerto.swing.formularios.UIMovimento;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import swing.formularios.UIPesquisarDespesa;

public class UIDespesa extends UIMovimento {
    
    private final String NOME_MOVIMENTO = "Despesas";
    
    PanelDespesa _panel;
    /**
     * Id of the record on screen, 0 for a new one. It has to be kept here because coletarDados
     * always builds a fresh Despesa.
     */
    private long _id;
    
    // Instanciamento                    
    
    public UIDespesa() {
        configurar();
    }
    
    protected void coletarDados() {
        new ConversorTipos();
        
        RegistroTerceiro regTerceiro = new RegistroTerceiro();
        // Type 0 is set before the third party chosen on the panel is looked up.
        regTerceiro.setTipoTerceiro(0);
        
        Despesa modelo = new Despesa();
        modelo.setTerceiro(regTerceiro.getDados(_panel.getTerceiro()));
        modelo.setDocumento(getValor("Documento").toString());
        modelo.setDescricao(getValor("Descricao").toString());
        modelo.setEmissao((Date) getValor("Emissao"));
        modelo.setEntrada((Date) getValor("Entrada"));
        modelo.setPrevisao((Boolean) getValor("Previsao"));
        
        // Optional values are copied only when present, so a blank field leaves the model's
        // default.
        if (getValor("ValorTotal")!=null) {
           modelo.setValorTotal((BigDecimal) getValor("ValorTotal"));
        }
        if (getValor("ValorTotalMoedaEstrangeira")!=null) {
            modelo.setValorTotalMoedaEstrangeira((BigDecimal) getValor("ValorTotalMoedaEstrangeira"));
        }
        
        NotaFiscalRecebidaParcela[] parcelas = _panel.getParcelas();
        if (parcelas!=null) {
            for (int i=0; i < parcelas.length; i++) {
                NotaFiscalRecebidaParcela parcela = parcelas[i];
                // Each installment's title takes the expense's emission date, the DSP origin, its
                // third party and the document as its number. A document "123" with three
                // installments gives three titles numbered 123.
                parcela.getTitulo().setEmissao(modelo.getEmissao());
                parcela.getTitulo().setOrigem(Titulo.Origem.DSP);
                parcela.getTitulo().setTerceiro(modelo.getTerceiro());
                parcela.getTitulo().setNumero(modelo.getDocumento());
                modelo.adicionaParcela(parcela);
            }
        }

        // Only a loaded record has a positive id.
        if (_id > 0) {
            modelo.setId(_id);
        }
        setModelo(modelo);
    }
    
    public void exibirDados() {
        Despesa modelo = (Despesa) getDados();
        _id = modelo.getId();
        _panel.setDespesa(modelo);
        // Installments are copied by index into an array; with none, the panel is cleared with
        // null.
        if (modelo.getNumeroParcelas() > 0) {
            NotaFiscalRecebidaParcela[] parcelas = new NotaFiscalRecebidaParcela[modelo.getNumeroParcelas()];
            for (int i=0; i < modelo.getNumeroParcelas(); i++) {
                parcelas[i] = (NotaFiscalRecebidaParcela) modelo.getParcela(i);
            }
            _panel.setParcelas(parcelas);
        } else {
            _panel.setParcelas(null);
        }
    }
    
    @Override
    protected void criarNovo() {
        super.criarNovo();
        _id = 0;
        _panel.setParcelas(null);
    }
    
    protected void configurarPesquisa() {
        // The base form's search action runs pesquisarDespesa through AcaoPesquisarDespesa.
        setAcaoPesquisarMovimento(new AcaoPesquisarDespesa());
    }
    
    private void configurar() {
        setTitulo(NOME_MOVIMENTO);
        setModelo(new Despesa());
        setRegistro(new RegistroDespesa());
        _panel = new PanelDespesa();
        _panel.setPainelPrincipal(this);
        addPainel(_panel);
        
        configurarDicas();
    }

    
    private void pesquisarDespesa() {
        UIPesquisarDespesa uiPesquisa = new UIPesquisarDespesa();
        uiPesquisa.iniciarPesquisa();
        uiPesquisa.visualizar();
        // The screen is refreshed only when the search is confirmed and isCadastrado accepts the
        // chosen id; otherwise the current data stays.
        if (uiPesquisa.isOk()) {
            if (isCadastrado(uiPesquisa.getId())) {
                exibirDados();
            }
        }
    }
    
    class AcaoPesquisarDespesa implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent evento) {
            // Chama o cadastro apropriado
            pesquisarDespesa();
        }
    }
    
}
