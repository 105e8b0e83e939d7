// Replacement of the framework class br.com.codigocerto.controles.sistema.RegistroEmpresaBase,
// written from this project's callers: reads the company's base data.
package br.com.codigocerto.controles.sistema;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.sistema.EmpresaBase;

/**
 * The company's base data: the one row of cc_empresas (id 1).
 */
public class RegistroEmpresaBase
{
    /**
     * The company's data; empty when the row is missing.
     */
    public EmpresaBase ler()
    {
        EmpresaBase empresa = new EmpresaBase();
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_empresas where cc_empresas_id = 1");
        if (tabela != null && tabela.primeiro()) {
            empresa.setId(LerCampo.getLong(tabela.getColuna("cc_empresas_id")));
            empresa.setNome((String) tabela.getColuna("cc_empresas_nome"));
            empresa.setUf((String) tabela.getColuna("cc_empresas_uf"));
        }
        return empresa;
    }
}
