package modelos.financeiro;

import static modelos.financeiro.CampoCNAB.brancos;
import static modelos.financeiro.CampoCNAB.data;
import static modelos.financeiro.CampoCNAB.numero;
import static modelos.financeiro.CampoCNAB.registro;
import static modelos.financeiro.CampoCNAB.texto;
import static modelos.financeiro.CampoCNAB.valor;

import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The remittance file of receivables to Banrisul (bank 041), CNAB 400: a header (record 0), one
 * record 1 per título and a trailer (record 9) with the total value. The título is known in the
 * file by its "seu número" (number with 7 digits, installment with 2, series with 1), which the
 * bank's return gives back. When the boletos are issued by the company (the cedente) the record
 * carries the nosso número printed on them; when the bank issues them it is left blank.
 */
public class RemessaBanrisul
{
    /** Who issues the boletos (setEmissao). */
    public static final int EMISSAO_CEDENTE = 0;
    /**
     * Only EMISSAO_CEDENTE changes the record. Any other value behaves as EMISSAO_BANCO.
     */
    public static final int EMISSAO_BANCO = 1;

    // The company and its account at Banrisul: agency 0300, account 8554330-4.
    private static final String EMPRESA = "Empresa Exemplo Ltda.";
    /**
     * 4 + 7 + 1 = 12 digits. numero(…, 13) adds one leading zero wherever it is written.
     */
    private static final String CODIGO_CEDENTE = "0300" + "8554330" + "4";

    private final List<TituloAReceber> _titulos;
    /**
     * By default the bank issues the boletos and the nosso número goes blank.
     */
    private int _emissao = EMISSAO_BANCO;

    /**
     * A remittance without títulos, for the nosso número of a boleto.
     */
    public RemessaBanrisul()
    {
        // With no títulos, gerarArquivo gives just a header and a trailer with a zero total.
        this(new ArrayList<TituloAReceber>());
    }

    public RemessaBanrisul(List<TituloAReceber> titulos)
    {
        _titulos = titulos;
    }

    /**
     * EMISSAO_CEDENTE (0) or EMISSAO_BANCO (1).
     */
    public void setEmissao(int emissao)
    {
        _emissao = emissao;
    }

    /**
     * The file's text; null when a título has no third party (the sacado).
     */
    public String gerarArquivo()
    {
        Date hoje = new Date();
        StringBuilder arquivo = new StringBuilder();
        int sequencial = 1;
        // The header is always sequence 1; its date is the moment the file is built.
        arquivo.append(registro(new StringBuilder("01REMESSA01").append(texto("COBRANCA", 15)).append(numero(CODIGO_CEDENTE, 13))
            .append(brancos(7)).append(texto(EMPRESA, 30)).append("041").append(texto("BANRISUL", 8)).append(brancos(7))
            .append(data(hoje)), sequencial));
        BigDecimal total = BigDecimal.ZERO;
        for (TituloAReceber titulo : _titulos) {
            if (titulo.getTerceiro() == null) {
                // One título without a sacado discards the whole file, records already built
                // included.
                return null;
            }
            sequencial++;
            arquivo.append(registro(detalhe(titulo), sequencial));
            // Summed unrounded and rounded once in the trailer, while each record rounds its own
            // value. A null value adds nothing.
            total = total.add(titulo.getValor() == null ? BigDecimal.ZERO : titulo.getValor());
        }
        sequencial++;
        // Record type, 26 blanks, then the total in cents at positions 28-40.
        arquivo.append(registro(new StringBuilder("9").append(brancos(26)).append(valor(total, 13)), sequencial));
        return arquivo.toString();
    }

    /**
     * The nosso número of the título (8 digits): its id.
     */
    public String montarNossoNumero(TituloAReceber titulo)
    {
        // Ids longer than 8 digits keep their last 8. Id 42 gives "00000042".
        return numero(titulo.getId(), 8);
    }

    /**
     * Banrisul's two check digits (NC) of the nosso número: the first by module 10 (weights 2 and
     * 1, products over 9 less 9), the second by module 11 (weights 2 to 7) over the number and the
     * first; a remainder of 1 in the second adds one to the first (10 becomes 0) and counts again.
     */
    public String calculoNC(String nossoNumero)
    {
        int soma = 0;
        int peso = 2;
        // Weights run from the rightmost digit: 2, 1, 2, 1 …
        for (int i = nossoNumero.length() - 1; i >= 0; i--) {
            int produto = (nossoNumero.charAt(i) - '0') * peso;
            soma += produto > 9 ? produto - 9 : produto;
            peso = peso == 2 ? 1 : 2;
        }
        // For "00000042" the sum is 2×2 + 4×1 = 8, so the first digit is 2.
        int primeiro = soma % 10 == 0 ? 0 : 10 - soma % 10;
        while (true) {
            String numero = nossoNumero + primeiro;
            soma = 0;
            peso = 2;
            // Weights 2 to 7 from the right, then back to 2. For "000000422" this is 2×2 + 2×3 +
            // 4×4 = 26.
            for (int i = numero.length() - 1; i >= 0; i--) {
                soma += (numero.charAt(i) - '0') * peso;
                peso = peso == 7 ? 2 : peso + 1;
            }
            int resto = soma % 11;
            // A remainder of 1 would make the second digit 10. The first digit is raised instead
            // and the sum counted again.
            if (resto == 1) {
                primeiro = (primeiro + 1) % 10;
            }
            else {
                // 26 % 11 = 4, so the second digit is 11 - 4 = 7. A remainder of 0 gives 0.
                return String.valueOf(primeiro) + (resto == 0 ? 0 : 11 - resto);
            }
        }
    }

    /**
     * The título's seu número: number (7), installment (2) and series (1).
     */
    static String seuNumero(TituloAReceber titulo)
    {
        return numero(titulo.getNumero(), 7) + numero(String.valueOf(titulo.getParcela()), 2) + numero(titulo.getSerie(), 1);
    }

    private StringBuilder detalhe(TituloAReceber titulo)
    {
        String documento = titulo.getDocumento() == null ? "" : titulo.getDocumento();
        // Both forms are 10 wide: 10 blanks, or 8 digits plus the 2 check digits.
        String nossoNumero = brancos(10);
        if (_emissao == EMISSAO_CEDENTE) {
            nossoNumero = montarNossoNumero(titulo);
            nossoNumero += calculoNC(nossoNumero);
        }
        StringBuilder campos = new StringBuilder("1");
        campos.append(brancos(16)).append(numero(CODIGO_CEDENTE, 13)).append(brancos(7))
            .append(texto(seuNumero(titulo) + " " + titulo.getId(), 25))   // 38-62: the título in the company
            .append(nossoNumero)                                           // 63-72
            .append(brancos(32)).append(brancos(3))
            .append('1')                                                   // 108: carteira (cobrança simples)
            .append("01")                                                  // 109-110: remessa
            .append(seuNumero(titulo))                                     // 111-120
            .append(data(titulo.getDataVencimento()))                      // 121-126
            .append(valor(titulo.getValor(), 13))                          // 127-139
            .append("041").append(brancos(5))
            .append("01")                                                  // 148-149: duplicata mercantil
            .append('N')                                                   // 150: aceite
            .append(data(titulo.getEmissao()))                             // 151-156
            .append("0000").append('0').append(numero(0, 12)).append(numero(0, 6)).append(numero(0, 13))
            .append(numero(0, 13)).append(numero(0, 13))
            .append(documento.length() == 11 ? "01" : "02")                // 219-220: CPF or CNPJ
            .append(numero(documento, 14))                                 // 221-234
            .append(texto(titulo.getTerceiro().getNome(), 35))             // 235-269
            .append(brancos(5))
            .append(texto(titulo.getEndereco(), 40))                       // 275-314
            .append(brancos(7)).append(numero(0, 3)).append(numero(0, 2))
            .append(numero(titulo.getCep(), 8))                            // 327-334
            .append(texto(titulo.getCidade(), 15))                         // 335-349
            .append(texto(titulo.getUf(), 2));                             // 350-351
        return campos;
    }
}
