package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.Modelo;

import modelos.Lote;

/**
 * A filling (cc_envazamentos): a lot taken from its stock (the start stage, getInicio) and put
 * back into stock in packages (the end stage, getFim), numbered in sequence, by an employee.
 */
public class Envazamento extends Modelo
{
    private long _numero;
    private Funcionario _funcionario;
    private Lote _lote;
    /**
     * Both stages are created with the filling and cannot be replaced. Callers fill them in, and
     * they are never null.
     */
    private final EnvazamentoEtapa _inicio = new EnvazamentoEtapa();
    private final EnvazamentoEtapa _fim = new EnvazamentoEtapa();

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

    public Lote getLote()
    {
        return _lote;
    }

    public void setLote(Lote lote)
    {
        _lote = lote;
    }

    public EnvazamentoEtapa getInicio()
    {
        return _inicio;
    }

    public EnvazamentoEtapa getFim()
    {
        return _fim;
    }

    /**
     * The lot, the dates and the centres of both stages are needed.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (_lote == null) {
            setDescricaoErro("Lote não informado!");
            return false;
        }
        // Only the dates and centres of the stages are checked. Their hours and items are not.
        if (_inicio.getData() == null || _fim.getData() == null) {
            setDescricaoErro("Data não informada!");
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
        // A pass clears any message left by an earlier failed check.
        setDescricaoErro("");
        return true;
    }
}
