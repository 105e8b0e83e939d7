/*
 * Shows date-range filter options for billing selection through a panel and exposes the panel's
 * current choices via getters, which read the panel on each call rather than caching. verificarOk
 * checks the emission range first and the due-date range only if emission passed, so at most one
 * warning is shown per confirmation.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.util.Date;

import ui.swing.dialogos.paineis.PanelCobrancaIncluirSelecao;

public class UICobrancaIncluirSelecao extends CCDialogoOkCancelar
{
  PanelCobrancaIncluirSelecao _panel = new PanelCobrancaIncluirSelecao();

  public UICobrancaIncluirSelecao()
  {
    incluirComponentes();
    setTitle("Opções de Filtragem");
    setLocationRelativeTo(null);
  }

  public boolean isFiltrarPorEmissao()
  {
    return _panel.isFiltrarPorEmissao();
  }

  public boolean isFiltrarPorVencimento()
  {
    return _panel.isFiltrarPorVencimento();
  }

  public Date getEmissaoInicio()
  {
    return _panel.getEmissaoInicio();
  }

  public Date getVencimentoInicio()
  {
    return _panel.getVencimentoInicio();
  }

  public Date getEmissaoFim()
  {
    return _panel.getEmissaoFim();
  }

  public Date getVencimentoFim()
  {
    return _panel.getVencimentoFim();
  }

  protected boolean verificarOk()
  {
    boolean ok = true;

    // A range is rejected only when its filter is enabled and both dates are set with start after
    // end, so a missing bound or equal dates pass; e.g. start on the 10th and end on the 5th gives
    // compareTo > 0 and fails.
    if (_panel.isFiltrarPorEmissao() &&
         _panel.getEmissaoInicio() != null &&
         _panel.getEmissaoFim() != null &&
         _panel.getEmissaoInicio().compareTo(_panel.getEmissaoFim()) > 0)
    {
      ok = false;
      GerenciadorAcoesDesktop.exibirAviso("Intervalo de emissão inválido!");
    }

    if (ok && _panel.isFiltrarPorVencimento() &&
         _panel.getVencimentoInicio() != null &&
         _panel.getVencimentoFim() != null &&
         _panel.getVencimentoInicio().compareTo(_panel.getVencimentoFim()) > 0)
    {
      ok = false;
      GerenciadorAcoesDesktop.exibirAviso("Intervalo de vencimento inválido!");
    }

    return ok;
  }

  private void incluirComponentes()
  {
    add(_panel);
    pack();
  }
}
