package modelos.financeiro;

import static modelos.financeiro.CampoCNAB.brancos;
import static modelos.financeiro.CampoCNAB.data;
import static modelos.financeiro.CampoCNAB.numero;
import static modelos.financeiro.CampoCNAB.registro;
import static modelos.financeiro.CampoCNAB.texto;
import static modelos.financeiro.CampoCNAB.valor;

import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.util.Date;
import java.util.List;

/**
 * The remittance file of receivables to Banco do Brasil (bank 001), CNAB 400 with a six-digit
 * agreement (convênio): a header (record 0), one record 1 per título and a trailer (record 9).
 * The título is known in the file by its "seu número" (number with 7 digits, installment with 2,
 * series with 1); the bank gives the nosso número.
 */
public class RemessaBB
{
    // The company and its account and agreement at Banco do Brasil.
    private static final String EMPRESA = "Empresa Exemplo Ltda.";
    private static final String CNPJ_EMPRESA = "00000000000000";
    private static final String AGENCIA = "0000";
    private static final String AGENCIA_DIGITO = "0";
    private static final String CONTA = "00000000";
    private static final String CONTA_DIGITO = "0";
    private static final String CONVENIO = "000000";
    /**
     * Written at positions 101-102 (carteira) and 86-88 (variação) of every record 1.
     */
    private static final String CARTEIRA = "17";
    private static final String VARIACAO_CARTEIRA = "019";

    /**
     * Kept as given, not copied; the file is built from whatever the list holds when gerarArquivo
     * runs.
     */
    private final List<TituloAReceber> _titulos;

    public RemessaBB(List<TituloAReceber> titulos)
    {
        _titulos = titulos;
    }

    /**
     * The file's text; null when a título has no third party (the sacado).
     */
    public String gerarArquivo()
    {
        StringBuilder arquivo = new StringBuilder();
        int sequencial = 1;
        // The header is always sequence 1. Its fields fill positions 1-107, and registro blanks
        // the rest up to 394.
        arquivo.append(registro(new StringBuilder("01REMESSA01").append(texto("COBRANCA", 8)).append(brancos(7))
            .append(AGENCIA).append(AGENCIA_DIGITO).append(CONTA).append(CONTA_DIGITO).append(numero(0, 6))
            .append(texto(EMPRESA, 30)).append(texto("001BANCODOBRASIL", 18)).append(data(new Date()))
            .append(numero(0, 7)), sequencial));
        for (TituloAReceber titulo : _titulos) {
            // One título without a sacado discards the whole file, records already built included.
            if (titulo.getTerceiro() == null) {
                return null;
            }
            // Only written records are counted, so the sequence runs 1 to n + 2 without gaps.
            sequencial++;
            arquivo.append(registro(detalhe(titulo), sequencial));
        }
        sequencial++;
        // This bank's trailer carries only its type and sequence; everything else is blank.
        arquivo.append(registro("9", sequencial));
        return arquivo.toString();
    }

    /**
     * Record 1 up to position 345; registro blanks the rest. The caller has already checked that
     * getTerceiro is not null.
     */
    private static StringBuilder detalhe(TituloAReceber titulo)
    {
        // A missing document is written as type "02" with 14 zeros.
        String documento = titulo.getDocumento() == null ? "" : titulo.getDocumento();
        StringBuilder campos = new StringBuilder("1");
        campos.append("02").append(numero(CNPJ_EMPRESA, 14))                    // 2-17: the company
            .append(AGENCIA).append(AGENCIA_DIGITO).append(CONTA).append(CONTA_DIGITO)
            .append(CONVENIO)                                                  // 32-37
            .append(texto(String.valueOf(titulo.getId()), 25))                 // 38-62: the título in the company
            .append(numero(0, 11)).append('0')                                 // 63-74: nosso número, by the bank
            .append("00").append("00").append(brancos(3)).append(' ').append(brancos(3))
            .append(VARIACAO_CARTEIRA)                                         // 86-88
            .append('0').append(numero(0, 5)).append(brancos(6))
            .append(CARTEIRA)                                                  // 101-102
            .append("01")                                                      // 103-104: remessa
            .append(RemessaBanrisul.seuNumero(titulo))                         // 105-114
            .append(data(titulo.getDataVencimento()))                          // 115-120
            .append(valor(titulo.getValor(), 13))                              // 121-133
            .append("001").append("0000").append(' ')
            .append("01")                                                      // 142-143: duplicata mercantil
            .append('N')                                                       // 144: aceite
            .append(data(titulo.getEmissao()))                                 // 145-150
            .append("00").append("00").append(numero(0, 13)).append(numero(0, 6)).append(numero(0, 13))
            .append(numero(0, 13)).append(numero(0, 13))
            .append(documento.length() == 11 ? "01" : "02")                    // 213-214: CPF or CNPJ
            .append(numero(documento, 14))                                     // 215-228
            .append(texto(titulo.getTerceiro().getNome(), 37))                 // 229-265
            .append(brancos(3))
            .append(texto(titulo.getEndereco(), 40))                           // 269-308
            .append(texto(titulo.getBairro(), 12))                             // 309-320
            .append(numero(titulo.getCep(), 8))                                // 321-328
            .append(texto(titulo.getCidade(), 15))                             // 329-343
            .append(texto(titulo.getUf(), 2));                                 // 344-345
        return campos;
    }
}
