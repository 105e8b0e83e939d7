/*
 * Edit form for product characteristics built on the UICadastro base. configurar binds an empty
 * CaracteristicaProduto model and a RegistroCaracteristicaProduto at construction. coletarDados
 * copies the Id and Nome fields into a new model, and exibirDados shows the loaded record's name.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.RegistroCaracteristicaProduto;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.CaracteristicaProduto;

public class UICadastroCaracteristicaProduto extends UICadastro {
    
    private final String NOME_CADASTRO = "Características de Produto";
    
    public UICadastroCaracteristicaProduto() {
        configurar();
    }
    
    @Override
    protected void coletarDados() {
        // The text of the Id field goes through ConversorTipos to become the long id. A new model
        // is built on every call, so no value from an earlier record carries over.
        ConversorTipos conversor = new ConversorTipos();
        CaracteristicaProduto modelo = new CaracteristicaProduto();
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        setModelo(modelo);
    }
    
    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(3);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());        
    }
    
    @Override
    public void exibirDados() {
        super.exibirDados();
        CaracteristicaProduto modelo = (CaracteristicaProduto)getDados();
        setNome(modelo.getNome());
    }
    
    private void configurar() {
        setModelo(new CaracteristicaProduto());
        setRegistro(new RegistroCaracteristicaProduto());
        setTitulo(NOME_CADASTRO);
    }
}
