package ui.swing.dialogos;

import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.math.BigDecimal;

import ui.swing.dialogos.paineis.PanelCheque;

/**
 * Dialog for registering a cheque, which requires a nonzero value and a due date.
 */
public class UICheque extends CCDialogoOkCancelar
{
  private PanelCheque _panel;

/**
 * Cria tela de registro de cheque.
 */
  public UICheque()
  {
    incluirComponentes();
    setTitle("Cheque");
    setLocationRelativeTo(null);
  }

/**
 * Passa o modelo de cheque para UI.
 * @param modelo - Modelo de cheque.
 */
  public void setModelo(Titulo modelo)
  {
    _panel.setModelo(modelo);
  }

/**
 * Pega o modelo de cheque realizado na tela.
 * @return Modelo de cheque realizado na tela.
 */
  public Titulo getModelo()
  {
    return _panel.getModelo();
  }

/**
 * Analisa se os dados informados atendem a regra conforme o aplicativo.
 * @return true caso todos os campos obrigatorios tenham sido preenchidos
 * corretamente.
 */
  protected boolean verificarOk()
  {
    boolean ok = true;
    // The order sets the priority: a zero value is reported first, and the date is checked only if
    // the value passed.
    if (_panel.getModelo().getValor().compareTo(BigDecimal.ZERO) == 0)
    {
      GerenciadorAcoesDesktop.exibirAviso("Valor não informado!");
      ok = false;
    }

    if (ok && _panel.getModelo().getDataVencimento() == null)
    {
      GerenciadorAcoesDesktop.exibirAviso("Data de vencimento não informada!");
      ok = false;
    }

    return ok;
  }

/**
 * Inclui os componentes visuais deste objeto no formulario.
 */
  private void incluirComponentes()
  {
    _panel = new PanelCheque();
    inserirPanelDialogo(_panel);
    pack();
  }
}
