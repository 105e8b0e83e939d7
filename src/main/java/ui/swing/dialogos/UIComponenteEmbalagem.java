package ui.swing.dialogos;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.PanelOkCancelar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import modelos.EmbalagemComponente;
import modelos.GrupoRisco;

import ui.swing.cadastros.paineis.PanelCadEmbalagemComponentes;
import ui.swing.dialogos.paineis.PanelComponenteEmbalagem;

/**
 * Frame that edits the package components of one risk group and, on OK, hands the list back to the
 * origin panel.
 */
public class UIComponenteEmbalagem extends CCInternalFrame
{
  PanelComponenteEmbalagem _panel;
  boolean _ok = false;
  PanelCadEmbalagemComponentes _origem;
  ArrayList<EmbalagemComponente> _lista;
  GrupoRisco _grupo;

/**
 * Cria tela para edicao de componente de embalagens.
 */
  public UIComponenteEmbalagem()
  {
    configurar();
    setTitle("Componentes do Grupo de Risco");
  }

/**
 * Seta o formulario que chamou esta janela.
 * @param origem Formulario que fez a chamada.
 */
  public void setOrigem(PanelCadEmbalagemComponentes origem)
  {
    _origem = origem;
  }

/**
 * Define os componentes a serem visualizados e editados.
 * @param grupo Grupo de risco dos componentes.
 * @param comps Componentes do grupo de risco.
 */
  public void setComponentes(GrupoRisco grupo, ArrayList<EmbalagemComponente> comps)
  {
    _grupo = grupo;
    // The caller's list is used directly, not copied, so edits change it.
    _lista = comps;
    _panel.setGrupoRisco(_grupo.getId());
    atualizarLista();
  }

/**
 * Retorna os componentes contidos nesta tela.
 * @return Lista de componentes.
 */
  public ArrayList<EmbalagemComponente> getComponentes()
  {
    return _lista;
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
 * Retorna o componente da posicao informada.
 * @return Componente.
 */
  public EmbalagemComponente getComponente(int posicao)
  {
    return _lista.get(posicao);
  }

/**
 * Define um componente seja para inclusao ou alteracao conforme indice passado.
 * @param pos Posicao na lista do objeto.
 * @param comp Componente selecionado.
 */
  public void alterarComponenteEmbalagem(int pos, EmbalagemComponente comp)
  {
    // Any position outside the list appends; for example, -1, or 3 with three items, adds at the
    // end.
    if (pos < 0 || pos >= _lista.size()) // inclusao
      _lista.add(comp);
    else _lista.set(pos, comp); // alteracao
    atualizarLista();
  }

/**
 * Remove componentes selecionados pelo seu indice na tabela.
 * @param indices  Indices a serem excluidos.
 */
  public void removerComponentes(int indices[])
  {
    // The copy keeps the caller's array unsorted.
    int[] ordenados = indices.clone();
    Arrays.sort(ordenados);
    // remove do maior para o menor indice para nao deslocar os demais
    for (int i = ordenados.length - 1;i >= 0;i--)
      _lista.remove(ordenados[i]);
    atualizarLista();
  }

/**
 * Logica que indica que a janela de componentes pode ser fechada.
 * @return true Componentes consistentes.
 */
  protected boolean verificarOk()
  {
    atualizarListaComponentes();
    boolean ok = true;
    int i = 0;

    do
    { // verifica os componentes da lista
      // Guards the first pass of the do-while, because the loop body runs even when the list is
      // empty.
      if (i < _lista.size())
      {
        ok = _lista.get(i).getDadosConsistentes();

        if (!ok)
          GerenciadorAcoesDesktop.exibirAviso(_lista.get(i).getDescricaoErro());
      }
      i++;
    } while (ok && i < _lista.size());

    // The origin receives the list only after every component is consistent; the first failure
    // stops the check and shows its message.
    if (ok) _origem.alterarComponentes(_lista); // repassa dados
    return ok;
  }

/**
 * Carrega dados dos objetos da lista.
 */
  private void atualizarLista()
  {
    String[][] tabela = null;
    if (_lista != null)
    {
      tabela = new String[_lista.size()][2];

      for (int i = 0;i < _lista.size();i++)
      {
        tabela[i][0] = _lista.get(i).getComponente().getNome();
        tabela[i][1] = FormatoNumerico.aplicar(_lista.get(i).getQuantidade().toString(),"######.##");
      }
    }
    _panel.setComponentes(tabela);
  }

/**
 * Atualiza componentes da lista para referir ao grupo de risco instanciado
 * em memoria deste aplicativo.
 */
  private void atualizarListaComponentes()
  {
    // Points every component at this window's group instance before validation; with no group set,
    // they keep their own.
    if (_grupo != null)
      for (int i = 0;i < _lista.size();i++)
        _lista.get(i).setGrupoRisco(_grupo);
  }

/**
 * Encerra a janela pelo botao de confirmacao da janela.
 */
  public void sair()
  {
    // The window closes, and isOk becomes true, only after validation passes.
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
 * Configura a editor de componentes.
 */
  private void configurar()
  {
    _lista = new ArrayList<EmbalagemComponente>();
    _panel = new PanelComponenteEmbalagem();
    _panel.setOrigem(this);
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
