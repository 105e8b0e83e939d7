// Replacement of the framework class br.com.codigocerto.swing.formularios.UIMovimento, written
// from this project's callers: the window that every movement screen extends.
package br.com.codigocerto.swing.formularios;

import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A movement window: the panel its screen adds (addPainel) and the buttons Novo, Gravar, Excluir,
 * Pesquisar and Fechar. The screen moves data between its panel and the model (coletarDados,
 * exibirDados); the registry (setRegistro) reads and writes the model. Gravar inserts a movement
 * begun with Novo and updates one that was loaded.
 */
public class UIMovimento extends CCInternalFrame
{
    protected UIPesquisarCadastro _pesquisar = new UIPesquisarCadastro();

    private final PainelEntrada _entrada = new PainelEntrada();
    private Modelo _modelo;
    private Registro<?> _registro;
    private ActionListener _acaoPesquisar;
    private boolean _novo = true;
    private boolean _iniciado;

    public UIMovimento()
    {
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(Campos.botao("Novo", "BotaoNovo", () -> criarNovo()));
        botoes.add(Campos.botao("Gravar", "BotaoGravar", () -> gravar()));
        botoes.add(Campos.botao("Excluir", "BotaoExcluir", () -> excluir()));
        botoes.add(Campos.botao("Pesquisar", "BotaoPesquisar", () -> pesquisar()));
        botoes.add(Campos.botao("Fechar", "BotaoFechar", () -> fechar()));
        getContentPane().add(_entrada, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        configurarPesquisa();
    }

    /**
     * A new window starts as inicializar says.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!_iniciado) {
            _iniciado = true;
            inicializar();
        }
    }

    /**
     * Begins a new movement and sizes the window to its panel.
     */
    public void inicializar()
    {
        criarNovo();
        pack();
    }

    protected void addPainel(JPanel painel)
    {
        _entrada.add(painel, BorderLayout.CENTER);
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

    public Modelo getModelo()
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

    /**
     * The value of the panel's field with this name (see UICadastro.getValor).
     */
    protected Object getValor(String nome)
    {
        return Campos.valor(getContentPane(), nome);
    }

    protected void configurarDicas()
    {
        Campos.dicas(getContentPane());
    }

    /**
     * Whether the movement shown was begun with Novo and is not saved yet.
     */
    public boolean isNovo()
    {
        return _novo;
    }

    public boolean isInclusao()
    {
        return _novo;
    }

    /**
     * Fills the model from the panel (setModelo); the screen does it.
     */
    protected void coletarDados()
    {
    }

    /**
     * Shows the model (getDados); the screen does it.
     */
    public void exibirDados()
    {
    }

    /**
     * The screen's search: it gives _pesquisar its model or sets its own action.
     */
    protected void configurarPesquisa()
    {
    }

    /**
     * Pesquisar runs this action instead of the window's search.
     */
    protected void setAcaoPesquisarMovimento(ActionListener acao)
    {
        _acaoPesquisar = acao;
    }

    /**
     * Empties the panel's fields and begins a new movement; the screen builds its model.
     */
    protected void criarNovo()
    {
        Campos.limpar(_entrada);
        _novo = true;
        setAlterado(false);
    }

    /**
     * Reads the movement with this id; when it exists it becomes the one shown (getDados).
     */
    public boolean isCadastrado(long id)
    {
        Modelo modelo = id > 0 ? _registro.getDados(id) : null;
        if (modelo == null) {
            GerenciadorAcoesDesktop.exibirAviso("Registro " + id + " não encontrado.");
            return false;
        }
        _modelo = modelo;
        _novo = false;
        setAlterado(false);
        return true;
    }

    /**
     * What Gravar does: saves the movement.
     */
    public boolean gravar()
    {
        return salvarDados();
    }

    /**
     * Collects the panel into the model and inserts it (a new movement) or updates it; a saved
     * movement is read again and shown.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean salvarDados()
    {
        coletarDados();
        if (!_modelo.getDadosConsistentes()) {
            GerenciadorAcoesDesktop.exibirAviso(_modelo.getDescricaoErro());
            return false;
        }
        Registro registro = _registro;
        boolean ok = _novo ? registro.setDadosInsercao(_modelo) : registro.setDadosAlteracao(_modelo);
        if (!ok) {
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível gravar o registro.\n" + registro.getDescricaoErro());
            return false;
        }
        if (isCadastrado(_modelo.getId())) {
            exibirDados();
        }
        return true;
    }

    /**
     * What Pesquisar does: the screen's own action, or the search of _pesquisar.
     */
    public void pesquisar()
    {
        if (_acaoPesquisar != null) {
            _acaoPesquisar.actionPerformed(null);
            return;
        }
        _pesquisar.visualizar();
        if (_pesquisar.isOk() && isCadastrado(_pesquisar.getId())) {
            exibirDados();
        }
    }

    private void excluir()
    {
        long id = _modelo == null ? 0 : _modelo.getId();
        if (!_novo && id > 0 && Avisos.exibirPergunta(this, "Excluir o registro " + id + "?")) {
            if (_registro.excluir(id)) {
                criarNovo();
            }
            else {
                GerenciadorAcoesDesktop.exibirAviso("Não foi possível excluir o registro.\n" + _registro.getDescricaoErro());
            }
        }
    }

    /**
     * The panel that holds the screen's panel, told when one of its fields changes.
     */
    private class PainelEntrada extends JPanel implements IPanelEntradaDados
    {
        PainelEntrada()
        {
            super(new BorderLayout());
        }

        @Override
        public void setAlterado(boolean alterado)
        {
            UIMovimento.this.setAlterado(alterado);
        }

        @Override
        public boolean getAlterado()
        {
            return isAlterado();
        }
    }
}
