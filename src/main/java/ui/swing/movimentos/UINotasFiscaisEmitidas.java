/*
 * Internal frame hosting PanelNotasFiscaisEmitidas, with methods that close the frame and switch
 * its busy cursor.
 */
package ui.swing.movimentos;

import br.com.codigocerto.swing.CCInternalFrame;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.util.Date;

public class UINotasFiscaisEmitidas extends CCInternalFrame
{
    private PanelNotasFiscaisEmitidas _panel;
    private RegistroNotaFiscalEmitida _regNotaFiscal;
    private String[][] _notas;

    private Date _emissao;

    public UINotasFiscaisEmitidas()
    {
        configurar();
        incluirComponentes();
        setTitle("Notas Fiscais Emitidas");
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
        _panel = new PanelNotasFiscaisEmitidas();
        _regNotaFiscal = new RegistroNotaFiscalEmitida();
    }

    private void incluirComponentes()
    {
        // The panel is given this frame as its main panel before being added to it.
        _panel.setPainelPrincipal( this);
        add( _panel);
    }
}
