// Replacement of the framework class br.com.codigocerto.swing.formularios.UICadastro, written
// from this project's callers: the registration window that every Cadastro screen extends.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A registration window: the record's Id and Nome, the tabs its screen adds (addPainel), and the
 * buttons Novo, Gravar, Excluir, Pesquisar and Fechar. The screen moves data between its fields
 * and the model (coletarDados, exibirDados); the registry (setRegistro) reads and writes the model.
 * Gravar inserts a record begun with Novo and updates one that was loaded.
 */
public class UICadastro extends CCInternalFrame
{
    protected UIPesquisarCadastro _pesquisar = new UIPesquisarCadastro();

    private final CCTextFormatado _id = new CCTextFormatado();
    private final CCTextFormatado _nome = new CCTextFormatado();
    private final JTabbedPane _abas = new JTabbedPane();
    private final JPanel _cabecalho = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private Modelo _modelo;
    private Registro<?> _registro;
    private boolean _novo;
    private boolean _iniciado;

    public UICadastro()
    {
        _id.setName("Id");
        _id.setMascaraEdicao("##########");
        _id.setColumns(8);
        _nome.setName("Nome");
        _nome.setColumns(40);
        _cabecalho.add(new JLabel("Código"));
        _cabecalho.add(_id);
        _cabecalho.add(new JLabel("Nome"));
        _cabecalho.add(_nome);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(Campos.botao("Novo", "BotaoNovo", () -> criarNovo()));
        botoes.add(Campos.botao("Gravar", "BotaoGravar", () -> gravar()));
        botoes.add(Campos.botao("Excluir", "BotaoExcluir", () -> excluir()));
        botoes.add(Campos.botao("Pesquisar", "BotaoPesquisar", () -> pesquisar()));
        botoes.add(Campos.botao("Fechar", "BotaoFechar", () -> fechar()));

        getContentPane().add(_cabecalho, BorderLayout.NORTH);
        getContentPane().add(_abas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        _id.addActionListener(e -> carregar(lerId()));
        configurarPesquisa();
    }

    /**
     * A new window starts on a new record.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!_iniciado) {
            _iniciado = true;
            criarNovo();
            pack();
        }
    }

    protected void addPainel(String titulo, JPanel painel)
    {
        _abas.addTab(titulo, painel);
    }

    protected void setModelo(Modelo modelo)
    {
        _modelo = modelo;
    }

    /**
     * The model being shown or edited.
     */
    public Modelo getDados()
    {
        return _modelo;
    }

    protected void setRegistro(Registro<?> registro)
    {
        _registro = registro;
    }

    protected Registro<?> getRegistro()
    {
        return _registro;
    }

    protected void setNome(String nome)
    {
        _nome.setValue(nome == null ? "" : nome);
    }

    /**
     * The value of the window's field with this name: a BigDecimal from a number field, a Date
     * from a date field, the Long id from a lookup, a Boolean from a check box, the selected item
     * of a combo box, the String of a text field; null when no field has the name.
     */
    protected Object getValor(String nome)
    {
        return Campos.valor(getContentPane(), nome);
    }

    /**
     * Fills the model from the fields (setModelo); the screen does it.
     */
    protected void coletarDados()
    {
    }

    /**
     * Shows the model's id; the screen shows the rest.
     */
    public void exibirDados()
    {
        _id.setValue(_modelo == null || _modelo.getId() == 0 ? "" : String.valueOf(_modelo.getId()));
        setAlterado(false);
    }

    /**
     * The screen's own checks before saving; novo tells whether the record is being inserted.
     */
    protected boolean verificarDados(boolean novo)
    {
        return true;
    }

    /**
     * The screen's search; it gives _pesquisar its model.
     */
    protected void configurarPesquisa()
    {
    }

    /**
     * Begins a new record numbered after the registry's last one.
     */
    protected void criarNovo()
    {
        criarNovoRegistro(_registro.buscarUltimoGeral());
    }

    /**
     * Empties the fields and begins a new record with the number after ultimo.
     */
    protected void criarNovoRegistro(long ultimo)
    {
        Campos.limpar(getContentPane());
        _id.setValue(String.valueOf(ultimo + 1));
        _novo = true;
        setAlterado(false);
    }

    /**
     * Gives each named field its name as a tip, where it has none.
     */
    protected void configurarDicas()
    {
        Campos.dicas(getContentPane());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void gravar()
    {
        coletarDados();
        if (!verificarDados(_novo)) {
            return;
        }
        if (!_modelo.getDadosConsistentes()) {
            GerenciadorAcoesDesktop.exibirAviso(_modelo.getDescricaoErro());
            return;
        }
        Registro registro = _registro;
        boolean ok = _novo ? registro.setDadosInsercao(_modelo) : registro.setDadosAlteracao(_modelo);
        if (ok) {
            carregar(_modelo.getId());
        }
        else {
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível gravar o registro.\n" + registro.getDescricaoErro());
        }
    }

    private void excluir()
    {
        long id = lerId();
        if (!_novo && id > 0 && Avisos.exibirPergunta(this, "Excluir o registro " + id + "?")) {
            if (_registro.excluir(id)) {
                criarNovo();
            }
            else {
                GerenciadorAcoesDesktop.exibirAviso("Não foi possível excluir o registro.\n" + _registro.getDescricaoErro());
            }
        }
    }

    private void pesquisar()
    {
        _pesquisar.visualizar();
        if (_pesquisar.isOk()) {
            carregar(_pesquisar.getId());
        }
    }

    /**
     * Reads the record with this id and shows it.
     */
    private void carregar(long id)
    {
        Modelo modelo = id > 0 ? _registro.getDados(id) : null;
        if (modelo == null) {
            GerenciadorAcoesDesktop.exibirAviso("Registro " + id + " não encontrado.");
            return;
        }
        _modelo = modelo;
        _novo = false;
        exibirDados();
    }

    private long lerId()
    {
        String texto = _id.getText().trim();
        return texto.isEmpty() ? 0 : Long.parseLong(texto);
    }
}
