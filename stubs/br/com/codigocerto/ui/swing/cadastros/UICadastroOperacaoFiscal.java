// Part of the replacement of the br.com.codigocerto framework, written from this project's
// callers: the framework's registration screen of fiscal operations (GeradorAcoes code 20).
package br.com.codigocerto.ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.swing.CCCheckbox;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.UICadastro;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A fiscal operation: its name, its CFOP (code and description) and whether it is within the
 * state.
 */
public class UICadastroOperacaoFiscal extends UICadastro
{
    private final CCTextFormatado _cfop = new CCTextFormatado();
    private final CCTextFormatado _cfopNome = new CCTextFormatado();
    private final CCCheckbox _dentroEstado = new CCCheckbox();

    public UICadastroOperacaoFiscal()
    {
        setModelo(new OperacaoFiscal());
        setRegistro(new RegistroOperacaoFiscal());
        setTitulo("Operações Fiscais");
        _cfop.setName("CFOP");
        _cfop.setMascaraEdicao("####");
        _cfop.setColumns(5);
        _cfopNome.setName("CFOPNome");
        _cfopNome.setTamanho(120);
        _cfopNome.setColumns(30);
        _dentroEstado.setName("DentroEstado");
        _dentroEstado.setText("Dentro do estado");
        JPanel geral = new JPanel(new FlowLayout(FlowLayout.LEFT));
        geral.add(new JLabel("CFOP"));
        geral.add(_cfop);
        geral.add(new JLabel("Descrição"));
        geral.add(_cfopNome);
        geral.add(_dentroEstado);
        addPainel("Geral", geral);
    }

    @Override
    protected void coletarDados()
    {
        OperacaoFiscal operacao = new OperacaoFiscal();
        String id = getValor("Id").toString();
        operacao.setId(id.isEmpty() ? 0 : Long.parseLong(id));
        operacao.setNome(getValor("Nome").toString());
        String codigo = getValor("CFOP").toString().trim();
        if (!codigo.isEmpty()) {
            CFOP cfop = new CFOP();
            cfop.setCodigo(codigo);
            cfop.setNome(getValor("CFOPNome").toString());
            operacao.setCFOP(cfop);
        }
        operacao.setDentroEstado((Boolean) getValor("DentroEstado"));
        setModelo(operacao);
    }

    @Override
    public void exibirDados()
    {
        super.exibirDados();
        OperacaoFiscal operacao = (OperacaoFiscal) getDados();
        setNome(operacao.getNome());
        _cfop.setValue(operacao.getCFOP() == null ? "" : operacao.getCFOP().getCodigo());
        _cfopNome.setValue(operacao.getCFOP() == null ? "" : operacao.getCFOP().getNome());
        _dentroEstado.setSelected(operacao.isDentroEstado());
    }

    @Override
    protected void configurarPesquisa()
    {
        _pesquisar.setModeloPesquisa(new GeradorPesquisaCad(20).getModeloPesquisa());
    }
}
