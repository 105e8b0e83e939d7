package modelos.faturamento;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.TributacaoIcms;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Produto;

/**
 * The standard sale price of a cost, before the list's margin: the cost grossed up by the taxes
 * on the sale, so that once ICMS (and PIS and COFINS, when included) are taken from the price the
 * cost is left. Price = cost / (1 - taxes / 100), to 4 decimals; e.g. cost 10.00 with ICMS 17 and
 * PIS/COFINS 9.25 gives 10 / 0.7375 = 13.5593. A missing cost is zero.
 */
public class MargemVenda
{
    /** PIS (1.65) and COFINS (7.6), in percent. */
    public static final BigDecimal PIS_COFINS = new BigDecimal("9.25");

    /** The company's state: its sales within it bear the internal ICMS rate. */
    private static final String UF_EMPRESA = "RS";

    /**
     * Zero until setICMS is called, so a price taken before then bears at most PIS/COFINS.
     */
    private BigDecimal _icms = BigDecimal.ZERO;

    /**
     * The ICMS rate, in percent, that getPrecoPadrao(GrupoTributario...) applies.
     */
    public void setICMS(BigDecimal icms)
    {
        // Null sets the rate back to zero.
        _icms = icms == null ? BigDecimal.ZERO : icms;
    }

    /**
     * The standard price of a sale at the ICMS rate given by setICMS: with ST the ST cost is
     * priced and bears no ICMS (it was paid before); a tax group whose ICMS is exempt, not taxed
     * or deferred bears none either.
     */
    public BigDecimal getPrecoPadrao(GrupoTributario grupo, boolean incluirPisCofins, boolean utilizarST,
                                     BigDecimal custo, BigDecimal custoST)
    {
        // ST wins over the tax group: with utilizarST even a taxed group bears no ICMS. A null
        // custoST then prices as zero.
        BigDecimal icms = utilizarST || !tributado(grupo) ? BigDecimal.ZERO : _icms;
        return precoPadrao(utilizarST ? custoST : custo, icms, incluirPisCofins);
    }

    /**
     * The standard price of the product sold into that state, at the state's ICMS rate for a
     * sale from the company (Estado.getICMSVenda; the rate of setICMS when the state is not
     * known). A product whose ICMS was paid before by substitution (CST 60) bears no ICMS, and
     * within the company's state its ST cost is priced.
     */
    public BigDecimal getPrecoPadrao(Produto produto, Estado uf, boolean incluirPisCofins,
                                     BigDecimal custo, BigDecimal custoST)
    {
        GrupoTributario grupo = produto == null ? null : produto.getGrupoTributario();
        // Compared by abbreviation. A null state counts as outside the company's state.
        boolean dentroEstado = uf != null && UF_EMPRESA.equals(uf.getSigla());
        BigDecimal icms = _icms;
        if (uf != null) {
            // A known state replaces the rate of setICMS for this price.
            icms = uf.getICMSVenda();
        }
        // Checked before tributado. A CST 60 group prices its ST cost within the state and the
        // plain cost outside it, both without ICMS.
        if (substituicaoAnterior(grupo)) {
            return precoPadrao(dentroEstado ? custoST : custo, BigDecimal.ZERO, incluirPisCofins);
        }
        if (!tributado(grupo)) {
            icms = BigDecimal.ZERO;
        }
        return precoPadrao(custo, icms, incluirPisCofins);
    }

    private static BigDecimal precoPadrao(BigDecimal custo, BigDecimal icms, boolean incluirPisCofins)
    {
        BigDecimal base = custo == null ? BigDecimal.ZERO : custo;
        BigDecimal impostos = incluirPisCofins ? icms.add(PIS_COFINS) : icms;
        // Taxes of exactly 100 make the divisor zero, and divide throws ArithmeticException.
        BigDecimal divisor = BigDecimal.ONE.subtract(impostos.divide(BigDecimal.valueOf(100)));
        // Four decimals, half up. Cost 50.00 with ICMS 12 and no PIS/COFINS gives 50 / 0.88 =
        // 56.8182.
        return base.divide(divisor, 4, RoundingMode.HALF_UP);
    }

    private static boolean tributado(GrupoTributario grupo)
    {
        // A missing group or ICMS taxation counts as taxed, so the full rate applies.
        if (grupo == null || grupo.getTributacaoIcms() == null) {
            return true;
        }
        TributacaoIcms icms = grupo.getTributacaoIcms();
        return !icms.getIsento() && !icms.getNaoTributado() && !icms.getDiferimento();
    }

    private static boolean substituicaoAnterior(GrupoTributario grupo)
    {
        // Missing data count as no earlier substitution, so ICMS is charged.
        return grupo != null && grupo.getTributacaoIcms() != null && grupo.getTributacaoIcms().getSubsAnterior();
    }
}
