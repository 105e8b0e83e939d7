package ui.swing.movimentos;

import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.xml.GeradorXML;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.math.BigInteger;
import java.time.LocalDate;
import java.util.Random;

/**
 * The authorized NF-e files the tests of the issued notes use: each with an access key, number and
 * issue date of its own, so the tests do not see each other's notes.
 */
public final class NotaEmitidaTeste {

    /**
     * One generator serves all the helpers. Values are drawn at random, and nothing here compares
     * them with notes already recorded.
     */
    private static final Random SORTEIO = new Random();

    private NotaEmitidaTeste() {
    }

    /** An access key of 44 digits not used before. */
    public static String chaveNova() {
        // 140 random bits stay below 2^140 ≈ 1.4·10^42, so at most 43 digits. %044d pads with
        // leading zeros to the 44 digits of a key.
        return String.format("%044d", new BigInteger(140, SORTEIO).mod(BigInteger.TEN.pow(44)));
    }

    /** A number of note not used before. */
    public static String numeroNovo() {
        // Gives a number from 100000 to 900099999, that is, six to nine digits.
        return String.valueOf(100000 + SORTEIO.nextInt(900000000));
    }

    /** An issue date (yyyy-MM-dd) no other test uses. */
    public static String dataNova() {
        // Adds 0 to 69999 days to 1900-01-01, a span of about 191 years. LocalDate.toString gives
        // the yyyy-MM-dd form.
        return LocalDate.of(1900, 1, 1).plusDays(SORTEIO.nextInt(70000)).toString();
    }

    /** The text of an authorized file (nfeProc): one item, one installment, the receiver by CNPJ. */
    public static String xml(String chave, String serie, String numero, String emissao, String cnpj, String nome, String total) {
        // emissao must be yyyy-MM-dd: a time and offset are appended to it for dhEmi and dhRecbto,
        // and it is used bare as the due date. total serves as item value, note total and the
        // single installment alike. chave appears both after the NFe prefix in the Id and in
        // chNFe.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">"
            + "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\">"
            + "<ide><cUF>43</cUF><natOp>Venda de mercadoria</natOp><mod>55</mod><serie>" + serie + "</serie><nNF>" + numero + "</nNF>"
            + "<dhEmi>" + emissao + "T10:30:00-03:00</dhEmi></ide>"
            + "<emit><CNPJ>11222333000181</CNPJ><xNome>ACME Quimica</xNome></emit>"
            + "<dest><CNPJ>" + cnpj + "</CNPJ><xNome>" + nome + "</xNome><enderDest><xLgr>Rua das Flores</xLgr><nro>10</nro>"
            + "<xBairro>Centro</xBairro><cMun>4304606</cMun><xMun>Canoas</xMun><UF>RS</UF><fone>5133334444</fone></enderDest></dest>"
            + "<det nItem=\"1\"><prod><cProd>77</cProd><xProd>Soda caustica</xProd><NCM>28151200</NCM><CFOP>5102</CFOP><uCom>KG</uCom>"
            + "<qCom>2.0000</qCom><vUnCom>" + total + "</vUnCom><vProd>" + total + "</vProd></prod>"
            + "<imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST></ICMS00></ICMS></imposto></det>"
            + "<total><ICMSTot><vProd>" + total + "</vProd><vNF>" + total + "</vNF></ICMSTot></total>"
            + "<cobr><dup><nDup>001</nDup><dVenc>" + emissao + "</dVenc><vDup>" + total + "</vDup></dup></cobr>"
            + "</infNFe><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignatureValue>abc</SignatureValue></Signature></NFe>"
            + "<protNFe versao=\"4.00\"><infProt><tpAmb>1</tpAmb><chNFe>" + chave + "</chNFe><dhRecbto>" + emissao
            + "T10:31:00-03:00</dhRecbto><nProt>143000000000777</nProt><cStat>100</cStat></infProt></protNFe></nfeProc>";
    }

    /** The file's name for the key. */
    public static String arquivo(String chave) {
        return chave + "-procNFe.xml";
    }

    /** Records the note of the text as PanelFaturamento does when it reads the authorized file. */
    public static NotaFiscalEEmitida gravar(String texto, String arquivo) {
        GeradorXML xml = new GeradorXML();
        // The class's mapping annotations are processed before the text is parsed into it.
        xml.processarAnnotations(NotaFiscalEEmitida.class);
        NotaFiscalEEmitida nota = (NotaFiscalEEmitida) xml.xml2Object(texto);
        nota.setArquivo(arquivo);
        RegistroNotaFiscalEmitida reg = new RegistroNotaFiscalEmitida();
        // setXML comes before setDadosInsercao, so the text is already on the record when the
        // insert runs.
        reg.setXML(texto);
        // A false result is turned into an exception, so no test goes on with a note that was not
        // recorded.
        if (!reg.setDadosInsercao(nota)) {
            throw new IllegalStateException("nota não gravada");
        }
        return nota;
    }
}
