/*
 * Internal frame titled Alterar Portador that hosts a PanelAlterarPortador and gives the panel a
 * reference back to itself. configurar must run before incluirComponentes, because the latter adds
 * the panel that configurar creates.
 */
package ui.swing.movimentos;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.swing.CCInternalFrame;

import java.util.Date;

public class UIAlterarPortador extends CCInternalFrame {
    
    private PanelAlterarPortador _panel;
    private RegistroTituloAReceber _regTitulo;
    private Date _emissao;
    
    /** Creates a new instance of UIAlterarPortador */
    public UIAlterarPortador() {
        configurar();
        incluirComponentes();
        setTitle("Alterar Portador");
    }
    
    // Redifinições
    public void encerrar() {
        // Closing is delegated to the inherited fechar.
        fechar();
    }
    
    // Controles
    public void setMouseOcupado(boolean ocupado) {
        // Switches the frame's cursor to busy when the flag is true and back to normal otherwise.
        if(ocupado) {
            alterarCursorOcupado();
        } else {
            alterarCursorNormal();
        }
    }
    
    
    // Metodos privados
    private void configurar() {
        _panel = new PanelAlterarPortador();
        _regTitulo = new RegistroTituloAReceber();
    }
    
    private void incluirComponentes()
    {
        _panel.setPainelPrincipal(this);
        add(_panel);
    }
    
}
