package relatorios;

import br.com.codigocerto.dispositivos.Impressora;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import java.util.logging.Level;
import java.util.logging.Logger;

import modelos.faturamento.Pedido;

/**
 * The printout of an order: its client, items and values, headed with the number of copies it is
 * printed in (relatorios/Pedido.jrxml); imprimir sends it to a printer.
 */
public class ImpressaoPedido2Vias extends ImpressaoJasper
{
    /**
     * The copies here only head the printout. imprimir takes its own count.
     */
    public ImpressaoPedido2Vias(Pedido pedido, int vias)
    {
        super("Pedido", "Pedido " + pedido.getId());
        adicionaParametro("PEDIDO", pedido.getId());
        adicionaParametro("VIAS", vias);
    }

    /**
     * Prints what gerar filled on the printer (a printer's name or a file's path, see Impressora)
     * in so many copies; when it fails the user is told.
     */
    public void imprimir(String impressora, int vias)
    {
        // Nothing is printed, and no warning, when gerar was not called or failed.
        if (getRelatorio() == null) {
            return;
        }
        Impressora destino = new Impressora();
        destino.setPorta(impressora);
        try {
            // Throws for a printer or file it cannot reach. The user is warned and the fill stays
            // for another attempt.
            destino.imprimir(getRelatorio(), vias);
        }
        catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, impressora, e);
            GerenciadorAcoesDesktop.exibirAviso("Não foi possível imprimir o pedido.\n" + e.getMessage());
        }
    }
}
