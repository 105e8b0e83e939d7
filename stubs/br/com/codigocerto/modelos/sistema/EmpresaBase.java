// Replacement of the framework class br.com.codigocerto.modelos.sistema.EmpresaBase, written from
// this project's callers: the company that uses the program (UIMovimentoPedido reads its state).
package br.com.codigocerto.modelos.sistema;

import br.com.codigocerto.modelos.Modelo;

/**
 * The company's base data: its name and its state (UF).
 */
public class EmpresaBase extends Modelo
{
    private String _uf;

    /**
     * The company's state, as "RS".
     */
    public String getUf()
    {
        return _uf;
    }

    public void setUf(String uf)
    {
        _uf = uf;
    }
}
