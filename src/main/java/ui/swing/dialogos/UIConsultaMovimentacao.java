package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOk;

import modelos.Produto;

import ui.swing.dialogos.paineis.PanelConsultaMovimentacao;

/**
 * Read-only movement query dialog with a single OK button.
 */
public class UIConsultaMovimentacao extends CCDialogoOk
{
  PanelConsultaMovimentacao _panel = new PanelConsultaMovimentacao();

  public UIConsultaMovimentacao()
  {
    incluirComponentes();
    setTitle("Movimentação");
    setLocationRelativeTo(null);
  }

  /**
   * The product is not used.
   */
  public void setProduto(Produto produto)
  {
  }

  private void incluirComponentes()
  {
    add(_panel);
    pack();
  }

  /**
   * Metodo herdado, utilizado para verificar se o formulario foi preenchido
   * corretamente.
   * @return true caso todos os campos obrigatorios tenham sido preenchidos
   * corretamente.
   */
  protected boolean verificarOk()
  {
    // Nothing is editable, so OK always closes.
    return true;
  }
}
