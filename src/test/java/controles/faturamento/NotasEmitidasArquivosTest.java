/*
 * Builds authorized note XML through NotaEmitidaTeste and reads it with a GeradorXML configured
 * for issued notes. It checks both the parsed model and what RegistroNotaFiscalEmitida stores: the
 * rows the reports join, the saved XML and the refusal of a duplicate. The cancellation tests
 * record notes on a fresh date and cancel one from a 2.00 or a 1.10 procCancNFe. They check the
 * note's situation and that the day's sales drop by its value. A last test shows that XML of the
 * wrong kind fails to read. Each note gets a new key and date, so repeated runs don't collide.
 */
package controles.faturamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento;
import br.com.codigocerto.modelos.faturamento.NotaFiscalECancelamento110;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEInfo;
import br.com.codigocerto.xml.GeradorXML;

import com.thoughtworks.xstream.XStreamException;

import java.math.BigDecimal;
import java.sql.Date;

import org.junit.jupiter.api.Test;

import ui.swing.movimentos.NotaEmitidaTeste;

/**
 * The authorized (nfeProc) and cancellation (procCancNFe, layouts 2.00 and 1.10) files read as
 * PanelFaturamento reads them, and the issued notes they record and cancel.
 */
class NotasEmitidasArquivosTest {

    @Test
    void notaAutorizadaLidaEGravada() {
        String chave = NotaEmitidaTeste.chaveNova();
        String emissao = NotaEmitidaTeste.dataNova();
        String texto = NotaEmitidaTeste.xml(chave, "1", "4321", emissao, "99888777000166", "Cliente Arquivo", "310.75");
        GeradorXML xml = new GeradorXML();
        // emit and Signature are omitted from reading, which is why the emitter comes back null.
        xml.processarAnnotations(NotaFiscalEEmitida.class);
        xml.omitirField(NotaFiscalEInfo.class, "emit");
        xml.omitirField(NotaFiscalE.class, "Signature");
        NotaFiscalEEmitida nota = (NotaFiscalEEmitida) xml.xml2Object(texto);
        // The file name is kept apart from the XML text, and getXML later finds the text by this
        // name.
        nota.setArquivo(NotaEmitidaTeste.arquivo(chave));

        // The info Id is the key prefixed with "NFe", and existe searches by this Id.
        assertEquals("NFe" + chave, nota.getNota().getInfo().getId());
        assertNull(nota.getNota().getInfo().getEmitente());
        assertEquals("Cliente Arquivo", nota.getNota().getInfo().getDestinatario().getNome());
        assertEquals("99888777000166", nota.getNota().getInfo().getDestinatario().getDocumento());
        assertEquals("310.75", nota.getNota().getInfo().getTotal().getValorNota());
        assertEquals("143000000000777", nota.getProtocolo().getNumero());
        // A freshly read note has no situation until setSituacao sets one.
        assertNull(nota.getSituacao());

        RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
        assertFalse(reg.existe(nota.getNota().getInfo().getId()));
        // The text set here is stored with the next insertion, and it is set again before the
        // repeated insertion below.
        reg.setXML(texto);
        assertTrue(reg.setDadosInsercao(nota));
        assertTrue(reg.existe(nota.getNota().getInfo().getId()));
        assertEquals(texto, reg.getXML(NotaEmitidaTeste.arquivo(chave)));
        assertEquals(NotaEmitidaTeste.arquivo(chave), reg.getNota(chave).getArquivo());
        // As the reports read it
        TabelaBD linha = ServidorBD.executaQuery("select * from cc_notasfiscaisemitidasitem "
            + "join cc_notasfiscaisemitidasinfo on cc_notasfiscaisemitidasinfo_id = cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id "
            + "join cc_notasfiscaisemitidas on cc_notasfiscaisemitidas_id = cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id "
            + "where cc_notasfiscaisemitidas_chave = ?", chave);
        assertTrue(linha.primeiro());
        // The emission date string compares equal to the java.sql.Date read from the column.
        assertEquals(Date.valueOf(emissao), linha.getColuna("cc_notasfiscaisemitidasinfo_emissao"));
        // Going through Number accepts whatever integer type the column returns.
        assertEquals(4321, ((Number) linha.getColuna("cc_notasfiscaisemitidasinfo_numero")).intValue());
        assertEquals(4304606, ((Number) linha.getColuna("cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo")).intValue());
        assertEquals("5102", linha.getColuna("cc_notasfiscaisemitidasitem_cfop"));
        // compareTo ignores scale, so the total matches however many decimals the column keeps.
        assertEquals(0, new BigDecimal("310.75").compareTo((BigDecimal) linha.getColuna("cc_notasfiscaisemitidas_total")));

        // A note already recorded is not recorded again
        reg.setXML(texto);
        // The Id already exists, so the insertion returns false.
        assertFalse(reg.setDadosInsercao(nota));
    }

    @Test
    void cancelamentoCancelaANotaEATiraDasVendas() {
        String chave = NotaEmitidaTeste.chaveNova();
        String emissao = NotaEmitidaTeste.dataNova();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "1", "11", emissao, "99888777000166", "Cliente Cancela", "100.00"), "a-procNFe.xml");
        String chaveFica = NotaEmitidaTeste.chaveNova();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chaveFica, "1", "12", emissao, "99888777000166", "Cliente Cancela", "25.00"), "b-procNFe.xml");
        RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
        // Two notes of 100.00 and 25.00 on the same fresh date give 125.00 for that day.
        assertEquals(0, new BigDecimal("125.00").compareTo(reg.getValorVendaPeriodo(Date.valueOf(emissao), Date.valueOf(emissao))));

        GeradorXML xml = new GeradorXML();
        xml.processarAnnotations(NotaFiscalECancelamento.class);
        // retCancNFe is skipped, so the key comes from the cancNFe part.
        xml.omitirField(NotaFiscalECancelamento.class, "retCancNFe");
        NotaFiscalECancelamento canc = (NotaFiscalECancelamento) xml.xml2Object("<procCancNFe versao=\"2.00\">"
            + "<cancNFe versao=\"2.00\"><infCanc Id=\"ID" + chave + "\"><tpAmb>1</tpAmb><xServ>CANCELAR</xServ><chNFe>" + chave
            + "</chNFe><nProt>143000000000777</nProt><xJust>Pedido cancelado pelo cliente</xJust></infCanc><Signature/></cancNFe>"
            + "<retCancNFe versao=\"2.00\"><infCanc><cStat>101</cStat><chNFe>" + chave + "</chNFe></infCanc></retCancNFe></procCancNFe>");
        assertEquals(chave, canc.getChave());
        assertNull(reg.getNota(canc.getChave()).getSituacao());
        assertTrue(reg.setSituacao(canc.getChave(), "Cancelada"));

        assertEquals("Cancelada", reg.getNota(chave).getSituacao());
        // Once cancelled, the 100.00 note no longer counts: 125.00 - 100.00 = 25.00.
        assertEquals(0, new BigDecimal("25.00").compareTo(reg.getValorVendaPeriodo(Date.valueOf(emissao), Date.valueOf(emissao))));
        NotaFiscalEEmitida[] doDia = reg.getNotasEmissao(Date.valueOf(emissao));
        // The cancelled note is still listed among the day's notes, and the checks below expect it
        // first.
        assertEquals(2, doDia.length);
        assertEquals("Cancelada", doDia[0].getSituacao());
        assertNull(doDia[1].getSituacao());
        // A key that no note has finds none
        assertNull(reg.getNota(NotaEmitidaTeste.chaveNova()));
    }

    @Test
    void cancelamentoLayout110NomeiaANotaPeloId() {
        String chave = NotaEmitidaTeste.chaveNova();
        NotaEmitidaTeste.gravar(NotaEmitidaTeste.xml(chave, "1", "13", NotaEmitidaTeste.dataNova(), "99888777000166", "Cliente 110", "9.00"),
            "c-procNFe.xml");
        GeradorXML xml = new GeradorXML();
        xml.processarAnnotations(NotaFiscalECancelamento110.class);
        xml.omitirField(NotaFiscalE.class, "Signature");
        xml.omitirField(NotaFiscalECancelamento110.class, "protNFe");
        // The 1.10 file carries the whole NFe, and getChave returns its Id, which is "NFe"
        // followed by the key. substring(3) strips those three letters.
        NotaFiscalECancelamento110 canc = (NotaFiscalECancelamento110) xml.xml2Object("<procCancNFe versao=\"1.10\">"
            + "<NFe><infNFe Id=\"NFe" + chave + "\" versao=\"1.10\"><ide><serie>1</serie><nNF>13</nNF></ide></infNFe><Signature/></NFe>"
            + "<protNFe><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>"
            + "<retCancNFe><infCanc><cStat>101</cStat><chNFe>" + chave + "</chNFe></infCanc></retCancNFe></procCancNFe>");

        RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
        assertEquals("Cliente 110", reg.getNota(canc.getChave().substring(3)).getNota().getInfo().getDestinatario().getNome());
        assertTrue(reg.setSituacao(canc.getChave().substring(3), "Cancelada"));
        assertEquals("Cancelada", reg.getNota(chave).getSituacao());
    }

    @Test
    void cancelamentoLidoComoNotaAutorizadaNaoEhLido() {
        // A "-proccancnfe.xml" in lower case is read as an authorized note: its root names no such
        // note, and the reading fails.
        GeradorXML xml = new GeradorXML();
        xml.processarAnnotations(NotaFiscalEEmitida.class);
        // Both a procCancNFe root and text that is not XML make the read throw XStreamException.
        assertThrows(XStreamException.class, () -> xml.xml2Object("<procCancNFe versao=\"2.00\"><cancNFe/></procCancNFe>"));
        assertThrows(XStreamException.class, () -> xml.xml2Object("não é XML"));
    }
}
