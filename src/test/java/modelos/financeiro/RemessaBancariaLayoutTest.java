/*
 * Builds títulos in memory, passes them to RemessaBanrisul and RemessaBB, and checks the text that
 * gerarArquivo returns against fixed character positions. The linhas helper splits each file on
 * CRLF. Index 0 is then the header, the last index the trailer, and the indexes in between the
 * detail records in the order the títulos were given. The Banrisul tests set the emission mode
 * before generating, and that mode decides whether the detail carries a nosso número.
 */
package modelos.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The remittance files' records (CNAB 400): one header, one record per título, one trailer, each
 * of 400 positions numbered in sequence; the título's fields at their positions.
 */
class RemessaBancariaLayoutTest {

    @Test
    void banrisulUmRegistroPorTitulo() throws Exception {
        // Two títulos worth 1234.5 and 10 give a header, two details and a trailer, hence the four
        // lines checked below.
        RemessaBanrisul remessa = new RemessaBanrisul(Arrays.asList(titulo(15, "4321", 2, "1234.5"), titulo(16, "4322", 1, "10")));
        remessa.setEmissao(RemessaBanrisul.EMISSAO_BANCO);
        List<String> linhas = linhas(remessa.gerarArquivo());
        assertEquals(4, linhas.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(400, linhas.get(i).length());
            // Positions 394 to 399 hold each record's sequence number in six digits, from 000001
            // for the header to 000004 for the trailer.
            assertEquals(String.format("%06d", i + 1), linhas.get(i).substring(394));
        }
        assertTrue(linhas.get(0).startsWith("01REMESSA01COBRANCA") && linhas.get(0).substring(76, 87).equals("041BANRISUL"));
        String detalhe = linhas.get(1);
        assertEquals("1", detalhe.substring(0, 1));
        assertEquals("01", detalhe.substring(108, 110));
        // Número 4321 padded to seven digits, parcela 2 to two digits, then série 1: 0004321 + 02
        // + 1.
        assertEquals("0004321021", detalhe.substring(110, 120));              // number, installment, series
        // Due date 2031-03-20 written as ddMMyy.
        assertEquals("200331", detalhe.substring(120, 126));                  // due date
        // 1234.5 becomes 123450 cents, zero-padded to 13 positions.
        assertEquals("0000000123450", detalhe.substring(126, 139));           // value in cents
        // The CNPJ's 14 digits follow a two-digit prefix.
        assertEquals("0211222333000181", detalhe.substring(218, 234));        // CNPJ
        assertEquals("QUIMICA SAO JOAO", detalhe.substring(234, 269).trim()); // capitals without accents
        // CEP in 8 positions, city padded with spaces to 15 (12 letters plus 3), state in 2: 25
        // positions in all.
        assertEquals("90020000PORTO ALEGRE   RS", detalhe.substring(326, 351));
        assertEquals("          ", detalhe.substring(62, 72));                // the bank gives the nosso número
        assertEquals("9", linhas.get(3).substring(0, 1));
        // Sum of both títulos, 1234.50 + 10.00 = 1244.50, in cents and zero-padded to 13.
        assertEquals("0000000124450", linhas.get(3).substring(27, 40));       // total
    }

    @Test
    void banrisulEmitidoPeloCedenteLevaNossoNumero() {
        RemessaBanrisul remessa = new RemessaBanrisul(Arrays.asList(titulo(9194, "1", 1, "1")));
        remessa.setEmissao(RemessaBanrisul.EMISSAO_CEDENTE);
        // With the cedente issuing, positions 62 to 71 carry the eight-digit id from
        // montarNossoNumero followed by calculoNC's two check digits: 00009194 + 38.
        assertEquals("0000919438", linhas(remessa.gerarArquivo()).get(1).substring(62, 72));
        // The second check digit's remainder 1 adds one to the first: 2 becomes 3
        assertEquals("38", remessa.calculoNC("00009194"));
        // The título's id, 9194, zero-padded to eight digits; número and parcela play no part
        // here.
        assertEquals("00009194", remessa.montarNossoNumero(titulo(9194, "1", 1, "1")));
    }

    @Test
    void tituloSemTerceiroNaoGeraArquivo() {
        TituloAReceber semTerceiro = titulo(1, "1", 1, "1");
        semTerceiro.setTerceiro(null);
        // For either bank, a título with no terceiro makes gerarArquivo give null instead of a
        // file.
        assertNull(new RemessaBanrisul(Arrays.asList(semTerceiro)).gerarArquivo());
        assertNull(new RemessaBB(Arrays.asList(semTerceiro)).gerarArquivo());
    }

    @Test
    void bancoDoBrasilUmRegistroPorTitulo() throws Exception {
        // A single título gives header, detail and trailer.
        List<String> linhas = linhas(new RemessaBB(Arrays.asList(titulo(15, "4321", 2, "1234.5"))).gerarArquivo());
        assertEquals(3, linhas.size());
        assertTrue(linhas.stream().allMatch(l -> l.length() == 400));
        assertTrue(linhas.get(0).startsWith("01REMESSA01COBRANCA") && linhas.get(0).substring(76, 94).equals("001BANCODOBRASIL  "));
        String detalhe = linhas.get(1);
        assertEquals("1701", detalhe.substring(100, 104));                      // carteira, remessa
        // Same número, parcela and série field as Banrisul's, six positions earlier, as are the
        // due date and the value that follow.
        assertEquals("0004321021", detalhe.substring(104, 114));
        assertEquals("200331", detalhe.substring(114, 120));
        assertEquals("0000000123450", detalhe.substring(120, 133));
        // Bairro padded to 12 positions, then CEP, city and state laid out as in the Banrisul
        // record.
        assertEquals("CENTRO      90020000PORTO ALEGRE   RS", detalhe.substring(308, 345));
        assertEquals("9", linhas.get(2).substring(0, 1));
        assertEquals("000003", linhas.get(2).substring(394));
    }

    private static List<String> linhas(String arquivo) {
        // Every record, the last included, must end in CRLF; split then drops the trailing empty
        // string, so the list holds only records.
        assertTrue(arquivo.endsWith("\r\n"));
        return Arrays.asList(arquivo.split("\r\n"));
    }

    /** A título of invoice series 1 of a client in Porto Alegre, due 20/03/2031. */
    private static TituloAReceber titulo(long id, String numero, int parcela, String valor) {
        Terceiro cliente = new Terceiro();
        // This accented, mixed-case name is what the detail record shows as QUIMICA SAO JOAO.
        cliente.setNome("Química São João");
        DocumentosTerceiro documentos = new DocumentosTerceiro();
        documentos.setPessoa("J");
        documentos.setCNPJ(new CNPJ("11222333000181"));
        cliente.setDocumentos(documentos);
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Rua dos Andradas");
        endereco.setNumero("100");
        endereco.setBairro("Centro");
        endereco.setCep("90020000");
        Cidade cidade = new Cidade();
        cidade.setNome("Porto Alegre");
        endereco.setCidade(cidade);
        Estado estado = new Estado();
        estado.setSigla("RS");
        endereco.setEstado(estado);
        cliente.adicionaEndereco(endereco);
        TituloAReceber titulo = new TituloAReceber();
        titulo.setId(id);
        titulo.setTerceiro(cliente);
        titulo.setNumero(numero);
        titulo.setParcela(parcela);
        titulo.setSerie("1");
        titulo.setValor(new BigDecimal(valor));
        // Both dates parse from fixed literals; the checked ParseException is rethrown unchecked
        // so the helper can be called inside expressions.
        try {
            titulo.setEmissao(new SimpleDateFormat("yyyy-MM-dd").parse("2031-02-20"));
            titulo.setDataVencimento(new SimpleDateFormat("yyyy-MM-dd").parse("2031-03-20"));
        }
        catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        return titulo;
    }
}
