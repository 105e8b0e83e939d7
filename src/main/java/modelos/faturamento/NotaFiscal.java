package modelos.faturamento;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * A sales invoice made from an order: its fiscal operation, the client, one product per item of
 * the order and the additional information. The ICMS substitution of its products (calcularICMS)
 * is carried as other expenses.
 */
public class NotaFiscal extends Modelo
{
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private OperacaoFiscal _operacaoFiscal;
    private Terceiro _terceiro;
    private String _infoAdicional;
    private final ArrayList<NotaFiscalProduto> _itens = new ArrayList<NotaFiscalProduto>();

    /**
     * The invoice of the order under the operation: the order's client, and a product for each of
     * its items.
     */
    public NotaFiscal(OperacaoFiscal operacao, Pedido pedido)
    {
        _operacaoFiscal = operacao;
        _terceiro = pedido.getCliente();
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            _itens.add(new NotaFiscalProduto(pedido.getItem(i), operacao));
        }
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacao)
    {
        _operacaoFiscal = operacao;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public NotaFiscalProduto getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoAdicional(String texto)
    {
        _infoAdicional = texto;
    }

    /**
     * The ICMS substitution of the products.
     */
    public BigDecimal getOutrasDespesas()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (NotaFiscalProduto item : _itens) {
            if (item.getIcmsStValor() != null) {
                soma = soma.add(item.getIcmsStValor());
            }
        }
        return soma;
    }

    /**
     * The ICMS substitution of the product, by the tax group of the order's item: the base is the
     * item's value plus the group's added value margin (within or out of the state of delivery,
     * RS being the company's), to the group's ST base percentage; the value is the base at the
     * group's ICMS rate (17 when it gives none) less the item's own ICMS, at the client's rate.
     */
    public void calcularICMS(NotaFiscalProduto item, PedidoItem pedidoItem)
    {
        GrupoTributario grupo = pedidoItem.getGrupoTributario();
        boolean dentroEstado = "RS".equals(_terceiro.getEnderecoEntrega().getEstado().getSigla());
        BigDecimal margem = dentroEstado ? grupo.getIcmsSTMargem() : grupo.getIcmsSTMargemFE();
        if (margem == null) {
            item.setIcmsSt(null, null);
            return;
        }
        BigDecimal valor = pedidoItem.getValorTotal();
        BigDecimal base = valor.add(valor.multiply(margem).divide(CEM, 2, RoundingMode.HALF_UP));
        if (grupo.getIcmsBaseCalculoST() != null) {
            base = base.multiply(grupo.getIcmsBaseCalculoST()).divide(CEM, 2, RoundingMode.HALF_UP);
        }
        BigDecimal aliquota = grupo.getIcmsAliquota() != null ? grupo.getIcmsAliquota() : BigDecimal.valueOf(17);
        BigDecimal proprio = valor.multiply(_terceiro.aliquotaICMS()).divide(CEM, 2, RoundingMode.HALF_UP);
        BigDecimal st = base.multiply(aliquota).divide(CEM, 2, RoundingMode.HALF_UP).subtract(proprio);
        item.setIcmsSt(base, st.signum() < 0 ? BigDecimal.ZERO : st);
    }
}
