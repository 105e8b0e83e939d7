// Replacement of the framework class br.com.codigocerto.dispositivos.Impressora, written from this
// project's callers. A plain stand-in for the printing device: it writes the printout to the path
// or printer name it is given (setPorta).
package br.com.codigocerto.dispositivos;

import java.util.Collections;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * The printer a report goes to, by its port: a file's path (with a folder separator, or ending in
 * .pdf) gets the report as a PDF file; any other name is the printer of that name; none is the
 * system's default printer.
 */
public class Impressora
{
    private String _porta;

    public void setPorta(String porta)
    {
        _porta = porta;
    }

    /**
     * Prints the filled report, in so many copies (a PDF file holds the pages once per copy).
     */
    public void imprimir(JasperPrint relatorio, int copias) throws JRException
    {
        int vias = Math.max(1, copias);
        if (_porta != null && (_porta.contains("/") || _porta.contains("\\") || _porta.toLowerCase().endsWith(".pdf"))) {
            JRPdfExporter pdf = new JRPdfExporter();
            pdf.setExporterInput(SimpleExporterInput.getInstance(Collections.nCopies(vias, relatorio)));
            pdf.setExporterOutput(new SimpleOutputStreamExporterOutput(_porta));
            pdf.exportReport();
            return;
        }
        PrintService servico = PrintServiceLookup.lookupDefaultPrintService();
        if (_porta != null && !_porta.trim().isEmpty()) {
            servico = null;
            for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (s.getName().equalsIgnoreCase(_porta.trim())) {
                    servico = s;
                }
            }
        }
        if (servico == null) {
            throw new JRException("Impressora " + (_porta == null ? "padrão" : _porta) + " não encontrada.");
        }
        SimplePrintServiceExporterConfiguration configuracao = new SimplePrintServiceExporterConfiguration();
        configuracao.setPrintService(servico);
        configuracao.setDisplayPrintDialog(false);
        configuracao.setDisplayPageDialog(false);
        for (int i = 0; i < vias; i++) {
            JRPrintServiceExporter exportador = new JRPrintServiceExporter();
            exportador.setExporterInput(new SimpleExporterInput(relatorio));
            exportador.setConfiguration(configuracao);
            exportador.exportReport();
        }
    }

    /**
     * Writes the text: to the file of the port when it is a path (as UTF-8), else to the printer
     * of that name (none: the default one) as plain text. False, after logging, when it fails.
     */
    public boolean imprimirTexto(String texto)
    {
        byte[] bytes = (texto == null ? "" : texto).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        try {
            if (_porta != null && (_porta.contains("/") || _porta.contains("\\") || _porta.contains("."))) {
                java.nio.file.Files.write(java.nio.file.Paths.get(_porta), bytes);
                return true;
            }
            PrintService servico = PrintServiceLookup.lookupDefaultPrintService();
            if (_porta != null && !_porta.trim().isEmpty()) {
                servico = null;
                for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
                    if (s.getName().equalsIgnoreCase(_porta.trim())) {
                        servico = s;
                    }
                }
            }
            if (servico == null) {
                throw new java.io.IOException("Impressora " + (_porta == null ? "padrão" : _porta) + " não encontrada.");
            }
            servico.createPrintJob().print(new javax.print.SimpleDoc(new java.io.ByteArrayInputStream(bytes),
                javax.print.DocFlavor.INPUT_STREAM.AUTOSENSE, null), null);
            return true;
        }
        catch (java.io.IOException | javax.print.PrintException | RuntimeException e) {
            java.util.logging.Logger.getLogger(Impressora.class.getName()).log(java.util.logging.Level.SEVERE, _porta, e);
            return false;
        }
    }
}
