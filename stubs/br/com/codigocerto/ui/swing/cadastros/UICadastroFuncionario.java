// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the framework's registration screen of employees (GeradorAcoes code 18).
package br.com.codigocerto.ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroFuncionario;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.swing.formularios.UICadastro;

public class UICadastroFuncionario extends UICadastro
{
    public UICadastroFuncionario()
    {
        setModelo(new Funcionario());
        setRegistro(new RegistroFuncionario());
        setTitulo("Funcionários");
    }

    @Override
    protected void coletarDados()
    {
        Funcionario funcionario = new Funcionario();
        String id = getValor("Id").toString();
        funcionario.setId(id.isEmpty() ? 0 : Long.parseLong(id));
        funcionario.setNome(getValor("Nome").toString());
        setModelo(funcionario);
    }

    @Override
    public void exibirDados()
    {
        super.exibirDados();
        setNome(getDados().getNome());
    }

    @Override
    protected void configurarPesquisa()
    {
        _pesquisar.setModeloPesquisa(new GeradorPesquisaCad(18).getModeloPesquisa());
    }
}
