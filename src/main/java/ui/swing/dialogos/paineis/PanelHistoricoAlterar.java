package ui.swing.dialogos.paineis;

/**
 * A saved history entry whose comment its own user changes (UIHistoricoAlterar): the same fields
 * as a new entry, showing the saved text.
 */
@SuppressWarnings("serial")
public class PanelHistoricoAlterar extends PanelHistoricoEditar
{
}
