// Replacement of the framework class br.com.codigocerto.modelos.Cidade, written from this
// project's callers: a city, by its name and IBGE code.
package br.com.codigocerto.modelos;

public class Cidade extends Modelo
{
    private long _codigoIBGE;

    /**
     * The city's IBGE code (the municipality code of the NF-e), 0 when unknown.
     */
    public long getCodigoIBGE()
    {
        return _codigoIBGE;
    }

    public void setCodigoIBGE(long codigo)
    {
        _codigoIBGE = codigo;
    }

    /**
     * The name must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        if (getNome() == null || getNome().trim().isEmpty()) {
            setDescricaoErro("Informe a cidade.");
            return false;
        }
        return true;
    }
}
