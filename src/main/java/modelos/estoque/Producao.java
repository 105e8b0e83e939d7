package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * A production (cc_producoes), numbered in sequence: the employee, the start stage with the inputs
 * taken from the origin centre and the end stage with the outputs put into the destination centre.
 */
public class Producao extends Modelo
{
    private long _numero;
    private Funcionario _funcionario;
    /**
     * Both stages exist from construction, so the checks and totals read them without null tests.
     * Only setInicio/setFim can replace them.
     */
    private ProducaoEtapa _inicio = new ProducaoEtapa(ProducaoEtapa.Etapa.INI);
    private ProducaoEtapa _fim = new ProducaoEtapa(ProducaoEtapa.Etapa.FIM);

    public long getNumero()
    {
        return _numero;
    }

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public Funcionario getFuncionario()
    {
        return _funcionario;
    }

    public void setFuncionario(Funcionario funcionario)
    {
        _funcionario = funcionario;
    }

    public ProducaoEtapa getInicio()
    {
        return _inicio;
    }

    public void setInicio(ProducaoEtapa inicio)
    {
        _inicio = inicio;
    }

    public ProducaoEtapa getFim()
    {
        return _fim;
    }

    public void setFim(ProducaoEtapa fim)
    {
        _fim = fim;
    }

    /**
     * The totals in the products' own units: the inputs, the outputs and the difference (inputs
     * less outputs).
     */
    public BigDecimal[] totalizar()
    {
        BigDecimal entrada = total(_inicio);
        BigDecimal saida = total(_fim);
        // Inputs 100 and outputs 95 give {100, 95, 5}. A negative difference means more came out
        // than went in.
        return new BigDecimal[] {entrada, saida, entrada.subtract(saida)};
    }

    /**
     * The employee, both centres, both dates and at least one input and one output are needed.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The checks run in order and stop at the first failure. Only its message is kept.
        if (_funcionario == null) {
            setDescricaoErro("Funcionário não informado!");
            return false;
        }
        if (_inicio.getAlmoxarifado() == null) {
            setDescricaoErro("Origem não informada!");
            return false;
        }
        if (_fim.getAlmoxarifado() == null) {
            setDescricaoErro("Destino não informado!");
            return false;
        }
        if (_inicio.getData() == null || _fim.getData() == null) {
            setDescricaoErro("Data não informada!");
            return false;
        }
        if (_inicio.getNumeroItens() == 0) {
            setDescricaoErro("Nenhum item de saída informado!");
            return false;
        }
        if (_fim.getNumeroItens() == 0) {
            setDescricaoErro("Nenhum item de entrada em estoque informado!");
            return false;
        }
        setDescricaoErro("");
        return true;
    }

    /**
     * The sum of the stage's quantities, each converted to its product's unit.
     */
    private static BigDecimal total(ProducaoEtapa etapa)
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (int i = 0; i < etapa.getNumeroItens(); i++) {
            ProducaoItem item = etapa.getItem(i);
            BigDecimal quantidade = item.getQuantidade();
            // Units are compared by id, not by object. An item already in its product's unit is
            // added as it is. The lot, its product and both units must be present.
            if (item.getLote().getProduto().getUnidade().getId() != item.getUnidade().getId()) {
                UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                conv.setEntrada(item.getLote().getProduto(), item.getUnidade(), quantidade);
                conv.setSaida(item.getLote().getProduto().getUnidade());
                // The converted quantity is null when the units are neither the same nor litre and
                // kilo, or the product has no density.
                quantidade = conv.getQuantidade();
            }
            // A quantity that could not be converted is left out of the sum without failing the
            // total.
            if (quantidade != null) {
                soma = soma.add(quantidade);
            }
        }
        return soma;
    }
}
