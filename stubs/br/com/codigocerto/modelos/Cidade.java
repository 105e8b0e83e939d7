// Replacement of the framework class br.com.codigocerto.modelos.Cidade, written from this
// project's callers: a city, by its name.
package br.com.codigocerto.modelos;

public class Cidade extends Modelo
{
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
