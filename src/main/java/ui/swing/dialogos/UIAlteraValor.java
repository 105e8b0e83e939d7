package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoOkCancelar;

import java.math.BigDecimal;

import ui.swing.dialogos.paineis.PanelAlteraValor;

/**
 * Dialog for entering a single value; OK refuses negative values.
 */
public class UIAlteraValor extends CCDialogoOkCancelar
{
  private final BigDecimal ZERO = new BigDecimal(0);
  private BigDecimal _valor = new BigDecimal(0);
  private PanelAlteraValor _panel;

/**
 * Cria tela de alteracao de valor.
 * @param titulo Titulo da janela.
 */
  public UIAlteraValor(String titulo)
  {
    incluirComponentes();
    setTitle(titulo);
    setLocationRelativeTo(null);
    requestFocus();
  }

/**
 * Passa o valor a ser mostrado na tela.
 * @param valor Valor inicial.
 */
  public void setValor(BigDecimal valor)
  {
    _valor = valor;
    _panel.setValor(_valor);
  }

/**
 * Pega o valor informado na tela.
 * @return Valor informado na tela.
 */
  public BigDecimal getValor()
  {
    // Reads the panel again on every call, so the value reflects the screen at call time.
    _valor = _panel.getValor();
    return _valor;
  }

/**
 * Metodo herdado, utilizado para verificar se o formulario foi preenchido
 * corretamente.
 * @return true caso todos os campos obrigatorios tenham sido preenchidos
 * corretamente.
 */
  protected boolean verificarOk()
  {
    boolean ok = true;
    BigDecimal valor = _panel.getValor();

    // A null value passes the check; only negative values are refused, and zero is accepted.
    if (valor != null && valor.compareTo(ZERO) < 0)
      ok = false;
    
    return ok;
  }

/**
 * Inclui os componentes visuais deste objeto no formulario.
 */
  private void incluirComponentes()
  {
    _panel = new PanelAlteraValor();
    inserirPanelDialogo(_panel);
    pack();
  }
}
