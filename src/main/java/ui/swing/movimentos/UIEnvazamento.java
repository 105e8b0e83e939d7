/*
 * Bottling movement form built on UIMovimento, holding one Envazamento model shared with
 * PanelEnvazamento. criarNovo numbers a new model one past the last stored number. exibirDados
 * takes a loaded model along with its id and number. coletarDados fills the model from the panel
 * before salvarDados hands it to the base class. Two helpers compare, for each item of the model's
 * start section, the quantity asked for with the balance found for the warehouse, product and
 * packaging.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.UIMovimento;

import controles.estoque.RegistroEnvazamento;
import controles.estoque.RegistroEstoqueCentroSaldo;

import java.math.BigDecimal;

import modelos.Embalagem;
import modelos.Produto;
import modelos.estoque.Envazamento;
import modelos.estoque.EnvazamentoItem;
import modelos.estoque.EstoqueSaldoCentro;

public class UIEnvazamento extends UIMovimento {
    
    private final String NOME_MOVIMENTO = "Envazamento";
    
    private PanelEnvazamento _panelMovimento;
    
    private long _numero;
    private long _id;
    /**
     * The same instance is given to the panel, which fills its own parts when coletarDados runs.
     */
    private Envazamento _modelo;

    
    public UIEnvazamento() {
        configurar();
    }
    
    
    protected void coletarDados() {
        // Keeps the id of a loaded record on the model; a new one is left without an id.
        if (_id>0) {
            _modelo.setId(_id);
        }
        _modelo.setFuncionario(_panelMovimento.getFuncionario());
        _modelo.setLote(_panelMovimento.getLote());
        _panelMovimento.coletarDados();
        
        setModelo(_modelo);
    }

    
    protected void configurarPesquisa() {
        
    }

    
    public void exibirDados() {
        _modelo = (Envazamento) getDados();
        _id = _modelo.getId();
        _numero = _modelo.getNumero();
        _panelMovimento.setModelo(_modelo);
    }
    
    @Override
    public boolean salvarDados() {
        // Data is collected first so the base save works on the current screen contents; the
        // method returns true in every case.
        coletarDados();
        boolean ok = true;
        
        if (ok) {
            super.salvarDados();
        }
        return ok;
    }
    
    
    @Override
    protected void criarNovo() {
         // If getUltimoNumero returns 41, the new entry is numbered 42. The new model is created
         // after super.criarNovo and then set on the form, so it is the one both the base form and
         // the panel hold.
         RegistroEnvazamento regEnvazamento = new RegistroEnvazamento();
         _numero = 0;
         _id = 0;
         _numero = regEnvazamento.getUltimoNumero();
         _numero += 1;
         super.criarNovo();
         _modelo = new Envazamento();
         _modelo.setNumero(_numero);
         setModelo(_modelo);
         _panelMovimento.limparDados();
         _panelMovimento.setModelo(_modelo);
         _panelMovimento.exibirNumero(_numero);
    }
    
    
    public void atualizarListas() {
        _panelMovimento.atualizarListas();
    }
    
    
    private void configurar() {
        setModelo(new Envazamento());
        setRegistro(new RegistroEnvazamento());
        setTitulo(NOME_MOVIMENTO);
        
        _panelMovimento = new PanelEnvazamento(this);
        
        addPainel(_panelMovimento);
    }
    
    
    private boolean verificarEstoque(Envazamento modelo) {
        boolean ok = true;
        
        if (modelo!=null) {
            if (modelo.getInicio()!=null) {
                for (int i=0; i<modelo.getInicio().getNumeroItens(); i++) {
                    // Each item for which verificarEstoqueItem returns true gets its own warning
                    // numbered from 1, so index 1 shows "item 2", and it makes the result false.
                    if (verificarEstoqueItem(modelo.getInicio().getItem(i), modelo)) {
                        GerenciadorAcoesDesktop.exibirAviso("Estoque insuficiente item "+(i+1));
                        ok = false;
                    }
                }
            }
        }
        
        return ok;
    }
    
    
    private boolean verificarEstoqueItem(EnvazamentoItem item, Envazamento modelo) {
        boolean ok = true;
        BigDecimal disponivel;
        // The warehouse id of the start section is narrowed to int to match the signature of
        // calcularEstoqueItem.
        int centro = (int) modelo.getInicio().getAlmoxarifado().getId();
        
        disponivel = calcularEstoqueItem(centro, modelo.getLote().getProduto(), item.getEmbalagem(), item.getCapacidade(), item.getUnidade());
        
        // Returns false when the available balance is below the item's quantity, and true when it
        // is equal or greater.
        if (disponivel.compareTo(item.getQuantidade()) < 0) {
            ok = false;
        }
        return ok;
    }
    
    
    /**
     * Scans the balances for the center and product and stops at the first match. With no
     * packaging, a match is a balance without packaging in the same unit. With packaging, a match
     * has the same packaging id, capacity and unit. If nothing matches, the result stays zero.
     */
    private BigDecimal calcularEstoqueItem(int centro, Produto produto, Embalagem embalagem, BigDecimal capacidade, UnidadeMedida unidade) {
        BigDecimal quant = BigDecimal.ZERO;
        RegistroEstoqueCentroSaldo regSaldo = new RegistroEstoqueCentroSaldo(ServidorBD.getTransacao());
        EstoqueSaldoCentro[] saldos = regSaldo.getSaldos(centro, produto);
        
        int i = 0;
        boolean encontrado = false;
        //montar a quantidade
        do {
            if (embalagem == null) {
                if (saldos[i].getEmbalagem() == null && saldos[i].getUnidade().getId() == unidade.getId()) {
                    quant = saldos[i].getQuantidade();
                    encontrado = true;
                }
            } else {
                //achou a embalagem, a capacidade e a unidade
                if (saldos[i].getEmbalagem()!=null && saldos[i].getEmbalagem().getId() == embalagem.getId()
                        && saldos[i].getCapacidade() == capacidade
                        && saldos[i].getUnidade().getId() == unidade.getId()
                ) {
                    quant = saldos[i].getQuantidade();
                    encontrado = true;
                }
            }
            i++;
        } while (i < saldos.length && !encontrado);
        return quant;
    }
}
