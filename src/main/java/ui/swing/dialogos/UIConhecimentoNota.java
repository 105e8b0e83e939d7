package ui.swing.dialogos;

import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import ui.swing.dialogos.paineis.PanelConhecimentoNota;

/**
 * Dialog for locating a received invoice.
 */
public class UIConhecimentoNota extends CCDialogoOkCancelar
{
  private PanelConhecimentoNota _panel;
  private NotaFiscalRecebida _nota;

/**
 * Cria tela de registro de nota fiscal recebida.
 */
  public UIConhecimentoNota()
  {
    incluirComponentes();
    setTitle("Nota Fiscal Recebida");
    setLocationRelativeTo(null);
  }

/**
 * Passa o modelo de nota fiscal recebida para UI.
 * @param nota - Modelo de nota fiscal recebida.
 */
  public void setNota(NotaFiscalRecebida nota)
  {
    _panel.setNota(nota);
  }

/**
 * Pega o modelo de nota fiscal recebida realizado na tela.
 * @return Modelo de nota fiscal recebida realizado na tela.
 */
  public NotaFiscalRecebida getNota()
  {
    return _nota;
  }

/**
 * Analisa se os dados informados atendem a regra conforme o aplicativo.
 * @return true caso todos os campos obrigatorios tenham sido preenchidos
 * corretamente.
 */
  protected boolean verificarOk()
  {
    boolean ok = false;

    // The note is read on OK; getNota returns null until then, and also after a failed search.
    _nota = _panel.getNota();

    // A null note means nothing was found; the warning keeps the dialog open.
    if (_nota != null) ok = true;
    else GerenciadorAcoesDesktop.exibirAviso("Nota fiscal não encontrada!");
    return ok;
  }

/**
 * Inclui os componentes visuais deste objeto no formulario.
 */
  private void incluirComponentes()
  {
    _panel = new PanelConhecimentoNota();
    inserirPanelDialogo(_panel);
    pack();
  }
}
