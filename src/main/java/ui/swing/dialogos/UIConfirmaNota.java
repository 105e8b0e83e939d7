package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import ui.swing.dialogos.paineis.PanelConfirmaNota;

/**
 * Dialog that asks whether the invoice is issued directly.
 */
public class UIConfirmaNota extends CCDialogoOkCancelar
{
  private PanelConfirmaNota _panel;

/**
 * Cria tela para escolher se a emissao eh direta.
 * @param titulo Titulo da janela.
 */
  public UIConfirmaNota(String titulo)
  {
    incluirComponentes();
    setTitle(titulo);
    setLocationRelativeTo(null);
    requestFocus();
  }

/**
 * Pega flag com a opcao de emissao direta.
 * @return true - Emissao direta.
 */
  public boolean isEmissaoDireta()
  {
    return _panel.isEmissaoDireta();
  }

/**
 * Metodo herdado, utilizado para verificar se o formulario foi preenchido
 * corretamente.
 * @return true caso todos os campos obrigatorios tenham sido preenchidos
 * corretamente.
 */
  protected boolean verificarOk()
  {
    // There are no required fields, so OK always closes.
    boolean ok = true;

    return ok;
  }

/**
 * Inclui os componentes visuais deste objeto no formulario.
 */
  private void incluirComponentes()
  {
    _panel = new PanelConfirmaNota();
    inserirPanelDialogo(_panel);
    pack();
  }
}
