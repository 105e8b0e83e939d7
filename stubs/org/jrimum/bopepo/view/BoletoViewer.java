// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
// The boletos are drawn as a plain PDF (one page per boleto: the sacado's receipt and the
// collection form with the título's data) with the OpenPDF that JasperReports brings; there is no
// bar code or typeable line.
package org.jrimum.bopepo.view;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jrimum.bopepo.Boleto;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

/**
 * Writes boletos to PDF files: one boleto (getPdfAsFile) or several in one file
 * (groupInOnePDF). A file that cannot be written (its folder missing) raises
 * IllegalStateException.
 */
public class BoletoViewer
{
    private static final Font ROTULO = FontFactory.getFont(FontFactory.HELVETICA, 6);
    private static final Font TEXTO = FontFactory.getFont(FontFactory.HELVETICA, 9);
    private static final Font DESTAQUE = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12);

    private final Boleto _boleto;

    public BoletoViewer(Boleto boleto)
    {
        _boleto = boleto;
    }

    /**
     * Writes this boleto to the file (replacing it) and gives the file.
     */
    public File getPdfAsFile(String caminho)
    {
        return escrever(Collections.singletonList(_boleto), caminho);
    }

    /**
     * Writes the boletos, one per page, to one file (replacing it) and gives the file.
     */
    public static File groupInOnePDF(List<Boleto> boletos, String caminho)
    {
        return escrever(boletos, caminho);
    }

    private static File escrever(List<Boleto> boletos, String caminho)
    {
        File arquivo = new File(caminho);
        Document documento = new Document(PageSize.A4, 30, 30, 30, 30);
        try (OutputStream saida = new FileOutputStream(arquivo)) {
            PdfWriter.getInstance(documento, saida);
            documento.open();
            for (int i = 0; i < boletos.size(); i++) {
                if (i > 0) {
                    documento.newPage();
                }
                desenhar(documento, boletos.get(i));
            }
            documento.close();
        }
        catch (IOException | DocumentException e) {
            throw new IllegalStateException("Boleto não gravado em " + caminho + ": " + e.getMessage(), e);
        }
        return arquivo;
    }

    /**
     * Builds the receipt and the collection form as plain tables filled from the título's fields,
     * unlike Bopepo, which fills the form fields of a bundled PDF template that carries the
     * printed layout of the boleto.
     */
    private static void desenhar(Document documento, Boleto boleto) throws DocumentException
    {
        Titulo titulo = boleto.getTitulo();
        ContaBancaria conta = titulo.getContaBancaria();
        String nossoNumero = texto(titulo.getNossoNumero())
            + (titulo.getDigitoDoNossoNumero() == null ? "" : "-" + titulo.getDigitoDoNossoNumero());
        String agenciaCodigo = texto(conta.getAgencia()) + " / " + texto(conta.getNumeroDaConta());

        // Recibo do sacado
        documento.add(new Paragraph(conta.getBanco().getNome() + " | " + conta.getBanco().getCodigo() + " | Recibo do Sacado", DESTAQUE));
        PdfPTable recibo = new PdfPTable(new float[] {4, 2, 2, 2});
        recibo.setWidthPercentage(100);
        recibo.setSpacingBefore(4);
        celula(recibo, "Cedente", titulo.getCedente().getNome(), 2);
        celula(recibo, "Agência / Código do cedente", agenciaCodigo, 1);
        celula(recibo, "Vencimento", data(titulo.getDataDoVencimento()), 1);
        celula(recibo, "Sacado", titulo.getSacado().getNome(), 2);
        celula(recibo, "Nosso número", nossoNumero, 1);
        celula(recibo, "(=) Valor do documento", valor(titulo.getValor()), 1);
        celula(recibo, "Instruções ao sacado", texto(boleto.getInstrucaoAoSacado()), 4);
        documento.add(recibo);

        // Ficha de compensação
        Paragraph banco = new Paragraph(conta.getBanco().getNome() + " | " + conta.getBanco().getCodigo(), DESTAQUE);
        banco.setSpacingBefore(30);
        documento.add(banco);
        PdfPTable ficha = new PdfPTable(new float[] {2, 2, 1, 1, 2, 2});
        ficha.setWidthPercentage(100);
        ficha.setSpacingBefore(4);
        celula(ficha, "Local de pagamento", texto(boleto.getLocalPagamento()), 4);
        celula(ficha, "Vencimento", data(titulo.getDataDoVencimento()), 2);
        celula(ficha, "Cedente", titulo.getCedente().getNome() + "  " + texto(titulo.getCedente().getDocumento()), 4);
        celula(ficha, "Agência / Código do cedente", agenciaCodigo, 2);
        celula(ficha, "Data do documento", data(titulo.getDataDoDocumento()), 1);
        celula(ficha, "Nº do documento", texto(titulo.getNumeroDoDocumento()), 1);
        celula(ficha, "Espécie doc.", titulo.getTipoDeDocumento() == null ? "" : titulo.getTipoDeDocumento().getSigla(), 1);
        celula(ficha, "Aceite", texto(titulo.getAceite()), 1);
        celula(ficha, "Data do processamento", data(new Date()), 1);
        celula(ficha, "Nosso número", nossoNumero, 1);
        StringBuilder instrucoes = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            if (boleto.getInstrucao(i) != null) {
                instrucoes.append(boleto.getInstrucao(i)).append('\n');
            }
        }
        celula(ficha, "Instruções (texto de responsabilidade do cedente)", instrucoes.toString(), 4);
        celula(ficha, "(=) Valor do documento", valor(titulo.getValor()), 2);
        celula(ficha, "Sacado", sacado(titulo.getSacado()), 6);
        documento.add(ficha);
    }

    private static String sacado(Sacado sacado)
    {
        StringBuilder texto = new StringBuilder(sacado.getNome()).append("  ").append(texto(sacado.getDocumento()));
        Endereco endereco = sacado.getEndereco();
        if (endereco != null) {
            texto.append('\n').append(texto(endereco.getLogradouro())).append(" - ").append(texto(endereco.getBairro()))
                .append('\n').append(texto(endereco.getCep())).append("  ").append(texto(endereco.getLocalidade()))
                .append(" - ").append(texto(endereco.getUF()));
        }
        return texto.toString();
    }

    private static void celula(PdfPTable tabela, String rotulo, String valor, int colunas)
    {
        Phrase frase = new Phrase(rotulo + "\n", ROTULO);
        frase.add(new Phrase(valor, TEXTO));
        PdfPCell celula = new PdfPCell(frase);
        celula.setColspan(colunas);
        celula.setPaddingBottom(4);
        tabela.addCell(celula);
    }

    private static String texto(Object valor)
    {
        return valor == null ? "" : valor.toString();
    }

    private static String data(Date data)
    {
        return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
    }

    private static String valor(BigDecimal valor)
    {
        return valor == null ? "" : NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor);
    }
}
