/*
 * Dialog titled "Buscar título" that builds a PanelCobrancaIncluirTitulo, places it through
 * inserirPanelDialogo and sizes itself with pack before centring on screen.
 */
package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import ui.swing.dialogos.paineis.PanelCobrancaIncluirTitulo;

public class UICobrancaIncluirTitulo extends CCDialogoOkCancelar
{
  private PanelCobrancaIncluirTitulo _panel;

  public UICobrancaIncluirTitulo()
  {
    incluirComponentes();
    setTitle("Buscar título");
    setLocationRelativeTo(null);
  }

  protected boolean verificarOk()
  {
    boolean ok = false;

    return ok;
  }

  private void incluirComponentes()
  {
    _panel = new PanelCobrancaIncluirTitulo();
    inserirPanelDialogo(_panel);
    pack();
  }
}
