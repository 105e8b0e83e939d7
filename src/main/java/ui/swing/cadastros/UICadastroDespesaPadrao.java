/*
 * Edit form for default expenses that carry only an id and a name. configurar binds an empty
 * DespesaPadrao and a RegistroDespesaPadrao, coletarDados builds a new DespesaPadrao from the Id
 * and Nome fields, and exibirDados shows the loaded record's name.
 */
package ui.swing.cadastros;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.swing.formularios.UICadastro;

import controles.RegistroDespesaPadrao;
import controles.pesquisas.GeradorPesquisaCad;

import modelos.DespesaPadrao;

public class UICadastroDespesaPadrao extends UICadastro {
    
    private final String NOME_CADASTRO = "Despesa Padrão";
    
    public UICadastroDespesaPadrao() {
        configurar();
    }
    
    @Override
    protected void coletarDados() {
        ConversorTipos conversor = new ConversorTipos();
        DespesaPadrao modelo = new DespesaPadrao();
        // ConversorTipos converts the text of the Id field into the long id; the name is the only
        // other value carried.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        setModelo(modelo);
    }
    
    @Override
    protected void configurarPesquisa() {
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(17);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());        
    }
    
    @Override
    public void exibirDados() {
        super.exibirDados();
        DespesaPadrao modelo = (DespesaPadrao)getDados();
        setNome(modelo.getNome());
    }
    
    private void configurar() {
        setModelo(new DespesaPadrao());
        setRegistro(new RegistroDespesaPadrao());
        setTitulo(NOME_CADASTRO);
    }
}
