// Replacement of the framework class br.com.codigocerto.modelos.financeiro.TituloAPagar, written
// from this project's callers: a payable (table cc_titulosapagar).
package br.com.codigocerto.modelos.financeiro;

/**
 * A título a pagar: a bill owed to a supplier, from a received invoice, a freight bill or an
 * expense, or entered by hand (UITituloPagarEdicao).
 */
public class TituloAPagar extends Titulo
{
    /**
     * A título entered has its supplier, number, due date (when due on a date) and a value above
     * zero.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (getTerceiro() == null) {
            setDescricaoErro("Informe o fornecedor.");
            return false;
        }
        if (getNumero() == null || getNumero().trim().isEmpty()) {
            setDescricaoErro("Informe o número do título.");
            return false;
        }
        if ("D".equals(getTipoVencimento()) && getDataVencimento() == null) {
            setDescricaoErro("Informe o vencimento.");
            return false;
        }
        if (getValor() == null || getValor().signum() <= 0) {
            setDescricaoErro("Informe o valor.");
            return false;
        }
        return true;
    }
}
