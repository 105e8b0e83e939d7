package modelos.faturamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.TributacaoIcms;

import java.math.BigDecimal;

import modelos.Produto;

import org.junit.jupiter.api.Test;

/**
 * The standard sale price the price screens start from: the cost grossed up by the sale's ICMS
 * (17 within RS, 12 into SP, 7 into BA) and PIS/COFINS (9.25) when included; a product whose ICMS
 * was paid before by substitution prices its ST cost within RS, with no ICMS.
 */
class MargemVendaTest {

    private static final BigDecimal CUSTO = new BigDecimal("10.00");
    private static final BigDecimal CUSTO_ST = new BigDecimal("11.00");

    @Test
    void precoPorEstado() {
        MargemVenda margem = new MargemVenda();
        // A product with no CST is taxed normally.
        Produto produto = produto(null);
        // 10 / (1 - 0.2625)
        assertEquals(new BigDecimal("13.5593"), margem.getPrecoPadrao(produto, estado("RS"), true, CUSTO, CUSTO_ST));
        // 10 / (1 - 0.12)
        assertEquals(new BigDecimal("11.3636"), margem.getPrecoPadrao(produto, estado("SP"), false, CUSTO, CUSTO_ST));
        // 10 / (1 - 0.07)
        assertEquals(new BigDecimal("10.7527"), margem.getPrecoPadrao(produto, estado("BA"), false, CUSTO, CUSTO_ST));
        // Exempt from ICMS: only PIS/COFINS, 10 / (1 - 0.0925).
        assertEquals(new BigDecimal("11.0193"), margem.getPrecoPadrao(produto("40"), estado("RS"), true, CUSTO, CUSTO_ST));
    }

    @Test
    void substituicaoTributaria() {
        MargemVenda margem = new MargemVenda();
        Produto produto = produto("60");
        // Within RS the ST cost 11 is the price as it stands, with no gross-up.
        assertEquals(new BigDecimal("11.0000"), margem.getPrecoPadrao(produto, estado("RS"), false, CUSTO, CUSTO_ST));
        // Outside RS the plain cost 10 is priced, also with no gross-up.
        assertEquals(new BigDecimal("10.0000"), margem.getPrecoPadrao(produto, estado("SC"), false, CUSTO, CUSTO_ST));
    }

    @Test
    void precoDoPedidoPelaAliquotaDoCliente() {
        MargemVenda margem = new MargemVenda();
        margem.setICMS(new BigDecimal("12"));
        GrupoTributario grupo = new GrupoTributario();
        // The ICMS set on the margin takes the state's place: 10 / (1 - 0.12).
        assertEquals(new BigDecimal("11.3636"), margem.getPrecoPadrao(grupo, false, false, CUSTO, CUSTO_ST));
        // The third argument true prices the ST cost, 11, with no gross-up.
        assertEquals(new BigDecimal("11.0000"), margem.getPrecoPadrao(grupo, false, true, CUSTO, CUSTO_ST));
        // No cost prices at zero.
        assertEquals(0, margem.getPrecoPadrao(grupo, true, false, null, null).signum());
    }

    private static Produto produto(String cst) {
        GrupoTributario grupo = new GrupoTributario();
        grupo.setTributacaoIcms(new TributacaoIcms(cst));
        Produto produto = new Produto();
        produto.setGrupoTriburario(grupo);
        return produto;
    }

    private static Estado estado(String sigla) {
        Estado estado = new Estado();
        estado.setSigla(sigla);
        return estado;
    }
}
