/*
 * Maps Segmento to cc_segmentos rows, which hold an id and a name. getDados gives null for a
 * failed query or an unknown id, inserir writes the object's own id with its name, and alterar
 * renames a segment by id.
 */
package controles.faturamento;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;

import java.sql.Connection;
import java.sql.SQLException;

import modelos.faturamento.Segmento;

/**
 * The customers' segments in cc_segmentos.
 */
public class RegistroSegmento extends Registro<Segmento>
{
    @Override
    protected String getTabela()
    {
        return "cc_segmentos";
    }

    @Override
    public Segmento getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_segmentos where cc_segmentos_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Segmento segmento = new Segmento();
        segmento.setId(LerCampo.getLong(tabela.getColuna("cc_segmentos_id")));
        segmento.setNome((String) tabela.getColuna("cc_segmentos_nome"));
        return segmento;
    }

    @Override
    protected void inserir(Connection conexao, Segmento segmento) throws SQLException
    {
        // The id is written explicitly from the object, so it must be set before the insert.
        comando(conexao, "insert into cc_segmentos (cc_segmentos_id, cc_segmentos_nome) values (?, ?)",
            segmento.getId(), segmento.getNome());
    }

    @Override
    protected void alterar(Connection conexao, Segmento segmento) throws SQLException
    {
        // The name binds first and the id second, matching the set and where placeholders.
        comando(conexao, "update cc_segmentos set cc_segmentos_nome = ? where cc_segmentos_id = ?",
            segmento.getNome(), segmento.getId());
    }
}
