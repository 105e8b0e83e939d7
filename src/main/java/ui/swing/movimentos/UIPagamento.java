/*
 * Internal frame hosting PanelPagamento, with methods that close it and switch the busy cursor.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

public class UIPagamento extends CCInternalFrame
{
    private PanelPagamento _panel;

    public UIPagamento()
    {
        configurar();
        incluirComponentes();
        setTitle("Pagamento");
    }

    public void encerrar()
    {
        fechar();
    }

    public void setMouseOcupado( boolean ocupado)
    {
        if( ocupado)
        {
            alterarCursorOcupado();
        }
        else
        {
            alterarCursorNormal();
        }
    }
    
    private void configurar()
    {
        _panel = new PanelPagamento();
    }

    private void incluirComponentes()
    {
        // The panel is created in configurar, which the constructor runs before this add.
        add( _panel);
    }
}
