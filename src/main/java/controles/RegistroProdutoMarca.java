package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;

import modelos.ProdutoMarca;

/**
 * Reads a product's brand (cc_produtosmarcas) by its own id; the brands are written with their
 * product by RegistroProduto.
 */
public class RegistroProdutoMarca
{
    /**
     * The brand with its name and origin, null when there is none of that id.
     */
    public ProdutoMarca getDados(Long id)
    {
        // A null id runs no query and falls through to the null return below.
        TabelaBD tabela = id == null ? null
            : ServidorBD.executaQuery("select * from cc_produtosmarcas where cc_produtosmarcas_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        ProdutoMarca marca = new ProdutoMarca();
        marca.setId(LerCampo.getLong(tabela.getColuna("cc_produtosmarcas_id")));
        marca.setMarca((String) tabela.getColuna("cc_produtosmarcas_marca"));
        // The origin is read as a long and narrowed to int, so only values within int range keep
        // their value.
        marca.setOrigem((int) LerCampo.getLong(tabela.getColuna("cc_produtosmarcas_origem")));
        return marca;
    }
}
