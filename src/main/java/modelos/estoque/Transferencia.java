package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.Modelo;

/**
 * A transfer between centres (cc_transferencias), numbered in sequence: the employee, the start
 * stage with the origin centre and the items that leave it, and the end stage with the destination
 * centre they enter.
 */
public class Transferencia extends Modelo
{
    private long _numero;
    private Funcionario _funcionario;
    /**
     * Both stages exist from construction, so the checks read them without null tests. Only
     * setInicio/setFim can replace them.
     */
    private TransferenciaEtapa _inicio = new TransferenciaEtapa(TransferenciaEtapa.Etapa.INI);
    private TransferenciaEtapa _fim = new TransferenciaEtapa(TransferenciaEtapa.Etapa.FIM);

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

    public TransferenciaEtapa getInicio()
    {
        return _inicio;
    }

    public void setInicio(TransferenciaEtapa inicio)
    {
        _inicio = inicio;
    }

    public TransferenciaEtapa getFim()
    {
        return _fim;
    }

    public void setFim(TransferenciaEtapa fim)
    {
        _fim = fim;
    }

    /**
     * The employee, both centres, the date and at least one item are needed.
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
        // Of the end stage, only the centre is required. Its date and items may stay empty.
        if (_fim.getAlmoxarifado() == null) {
            setDescricaoErro("Destino não informado!");
            return false;
        }
        if (_inicio.getData() == null) {
            setDescricaoErro("Data não informada!");
            return false;
        }
        // Items are counted on the start stage only.
        if (_inicio.getNumeroItens() == 0) {
            setDescricaoErro("Nenhum item informado!");
            return false;
        }
        setDescricaoErro("");
        return true;
    }
}
