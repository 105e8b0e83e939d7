package ui.swing.dialogos;

import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.PanelOkCancelar;

import controles.RegistroComponente;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import modelos.EmbalagemComponente;
import modelos.GrupoRisco;

import ui.swing.dialogos.paineis.PanelComponenteEmbalagemEdicao;

/**
 * Frame that edits one package component and returns it to the component list window.
 */
public class UIComponenteEmbalagemEdicao extends CCInternalFrame
{
  PanelComponenteEmbalagemEdicao _panel;
  boolean _ok = false;
  /**
   * An index of -1 or any other out-of-range value makes the origin add a new component instead of
   * replacing one.
   */
  int _indice = -1;
  UIComponenteEmbalagem _origem;
  GrupoRisco _grupo;

/**
 * Cria tela para edicao de componente de embalagens.
 */
  public UIComponenteEmbalagemEdicao()
  {
    configurar();
    setTitle("Componente");
  }

/**
 * Seta o formulario que chamou esta janela.
 * @param origem Formulario que fez a chamada.
 */
  public void setOrigem(UIComponenteEmbalagem origem)
  {
    _origem = origem;
  }

  public void setGrupoRisco(GrupoRisco grupo)
  {
    _grupo = grupo;
  }

/**
 * Define o componente a ser editado.
 * @param pos Posicao do componente na lista.
 * @param comp Componente a ser mostrado nesta janela.
 */
  public void setComponente(int pos, EmbalagemComponente comp)
  {
    _indice = pos;
    // The group comes from the component, replacing any group set earlier by setGrupoRisco.
    _grupo = comp.getGrupoRisco();
    _panel.setQuantidade(comp.getQuantidade());
    _panel.setComponente(comp.getComponente().getId());
  }

  public EmbalagemComponente getComponenteEmbalagem()
  {
    return construirComponenteEmbalagem();
  }

/**
 * Coloca tela em modo de edicao.
 */
  public void visualizar()
  {
    GerenciadorAcoesDesktop.exibirExclusivo(this);
  }

/**
 * Indica se dados foram confirmados.
 * @return true Dados foram confirmados.
 */
  public boolean isOk()
  {
    return _ok;
  }

/**
 * Logica que indica que a janela de edicao do componente pode ser fechada.
 * @return true Dados consistentes.
 */
  protected boolean verificarOk()
  {
    // A new component is built on each call, so the list's existing object is replaced by set, not
    // changed in place.
    EmbalagemComponente comp = construirComponenteEmbalagem();
    boolean ok = comp.getDadosConsistentes();

    if (!ok) GerenciadorAcoesDesktop.exibirAviso(comp.getDescricaoErro());
    else // inclui/renomeia o componente
      _origem.alterarComponenteEmbalagem(_indice, comp);
    return ok;
  }

/**
 * Retorna o modelo de componente construido a partir dos dados
 * mostrados na UI.
 * @return Modelo de componente de embalagem.
 */
  private EmbalagemComponente construirComponenteEmbalagem()
  {
    RegistroComponente regComponente = new RegistroComponente();
    EmbalagemComponente comp = new EmbalagemComponente();

    comp.setGrupoRisco(_grupo);
    comp.setQuantidade(_panel.getQuantidade());
    comp.setComponente(regComponente.getDados(_panel.getComponente()));
    return comp;
  }

/**
 * Encerra a janela pelo botao de confirmacao da janela.
 */
  public void sair()
  {
    if (verificarOk())
    { // valida e fecha a janela
      _ok = true;
      fechar();
    }
  }

/**
 * Cancela os dados editados ou inseridos pelo usuario e fecha a janela.
 */
  protected void cancelar()
  {
    fechar();
  }

/**
 * Configura a edicao de componentes.
 */
  private void configurar()
  {
    _panel = new PanelComponenteEmbalagemEdicao();
    add(_panel);

    JPanel panelBotoes = new JPanel(new BorderLayout());
    PanelOkCancelar panelOkCancelar = new PanelOkCancelar();

    panelBotoes.add(panelOkCancelar,BorderLayout.EAST);
    add(panelBotoes, BorderLayout.SOUTH);

    panelOkCancelar.botaoCancelar().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cancelar();
      }
    });

    panelOkCancelar.botaoOk().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        sair();
      }
    });

    pack();
  }
}
