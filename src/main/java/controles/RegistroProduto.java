/*
 * Reads and writes a product together with its child rows. getDados loads the cc_produtos row and
 * then, by the product id, its characteristics, brands (each with its own characteristics),
 * third-party codes, components and exit tax groups, resolving tax groups, unit, risk group and
 * characteristics through other registries. inserir and alterar both bind the main row with
 * valores, so its order must match each statement's placeholders; inserirFilhos then writes the
 * lists other than brands. alterar deletes those four lists and writes them again, while brands
 * are reconciled by id so stored ones keep theirs. Every child write uses produto.getId(), so the
 * id must be set first.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modelos.CaracteristicaParticularProduto;
import modelos.ONU;
import modelos.Produto;
import modelos.ProdutoCodigo;
import modelos.ProdutoComponente;
import modelos.ProdutoGTSaida;
import modelos.ProdutoMarca;

/**
 * The products in cc_produtos, with their particular characteristics (cc_produtoscaracteristicas),
 * brands (cc_produtosmarcas, each with its characteristics in cc_produtosmarcascaracteristicas),
 * codes at third parties (cc_produtoscodigos), components (cc_produtoscomponentes) and exit tax
 * groups (cc_produtosgtsaidas). On a change the lists are written again, but the brands that stay
 * keep their ids.
 */
public class RegistroProduto extends Registro<Produto>
{
    /**
     * Shared by every tax-group lookup made through grupoTributario, for products, brands and exit
     * tax groups alike.
     */
    private final RegistroGrupoTributario _regGrupoTrib = new RegistroGrupoTributario();
    /**
     * Resolves each characteristic id read by lerCaracteristicas, for product and brand
     * characteristics alike.
     */
    private final RegistroCaracteristicaProduto _regCaracteristica = new RegistroCaracteristicaProduto();

    @Override
    protected String getTabela()
    {
        return "cc_produtos";
    }

    @Override
    public Produto getDados(long id)
    {
        TabelaBD tabela = consulta("select * from cc_produtos where cc_produtos_id = ?", id);
        // A null result or no row means no product: null is returned and no child table is
        // queried.
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Produto produto = new Produto();
        produto.setId(LerCampo.getLong(tabela.getColuna("cc_produtos_id")));
        produto.setNome((String) tabela.getColuna("cc_produtos_nome"));
        // texto turns a null NCM column into an empty string, so the product never gets a null
        // code from here.
        produto.setCodigoNCM(texto(tabela.getColuna("cc_produtos_codigoncm")));
        produto.setUnidade(new RegistroUnidadeMedida().getDados(LerCampo.getLong(tabela.getColuna("cc_produtos_unidadesmedida_id"))));
        // grupoTributario returns null for a null column without querying, so a missing tax group
        // stays null.
        produto.setGrupoTriburario(grupoTributario(tabela.getColuna("cc_produtos_grupostributarios_id")));
        produto.setGrupoTriburarioEntrada(grupoTributario(tabela.getColuna("cc_produtos_grupostributariosentrada_id")));
        // The risk group is optional: only a non-null column is looked up, otherwise setGrupoRisco
        // is not called.
        if (tabela.getColuna("cc_produtos_gruposrisco_id") != null) {
            produto.setGrupoRisco(new RegistroGrupoRisco().getDados(LerCampo.getLong(tabela.getColuna("cc_produtos_gruposrisco_id"))));
        }
        produto.setValidadeInicio((Date) tabela.getColuna("cc_produtos_validadeinicio"));
        produto.setValidadeFim((Date) tabela.getColuna("cc_produtos_validadefim"));
        produto.setDescricaoTecnica((String) tabela.getColuna("cc_produtos_descricaotecnica"));
        // An ONU object is built only for a non-empty column; both null and "" leave it unset.
        if (!texto(tabela.getColuna("cc_produtos_onu")).isEmpty()) {
            produto.setONU(new ONU(texto(tabela.getColuna("cc_produtos_onu"))));
        }
        produto.setEstoqueMinimo((BigDecimal) tabela.getColuna("cc_produtos_estoqueminimo"));
        // logico accepts a Boolean or a numeric column, so these flags read the same on either
        // column type.
        produto.setPoliciaFederal(logico(tabela.getColuna("cc_produtos_policiafederal")));
        produto.setExercito(logico(tabela.getColuna("cc_produtos_exercito")));
        // The packaging group is read as a long and narrowed to int.
        produto.setGrupoEmbalagem((int) LerCampo.getLong(tabela.getColuna("cc_produtos_grupoembalagem")));
        produto.setDensidadeMinima((BigDecimal) tabela.getColuna("cc_produtos_densidademinima"));
        produto.setDensidadeMaxima((BigDecimal) tabela.getColuna("cc_produtos_densidademaxima"));
        produto.setDensidadeMedia((BigDecimal) tabela.getColuna("cc_produtos_densidademedia"));
        produto.setConcentracaoMinima((BigDecimal) tabela.getColuna("cc_produtos_concentracaominima"));
        produto.setConcentracaoMaxima((BigDecimal) tabela.getColuna("cc_produtos_concentracaomaxima"));
        produto.setInfoAdicional((String) tabela.getColuna("cc_produtos_infoadicional"));
        produto.setObs((String) tabela.getColuna("cc_produtos_obs"));
        produto.setLote(logico(tabela.getColuna("cc_produtos_lote")));
        // The product's own characteristics are keyed by cc_produtoscaracteristicas_produtos_id,
        // the name lerCaracteristicas builds from table and owner.
        lerCaracteristicas(produto, "cc_produtoscaracteristicas", "produtos", id);
        lerMarcas(produto);
        // Each child list is ordered by its own row id, giving the same order on every read.
        TabelaBD linhas = consulta("select * from cc_produtoscodigos where cc_produtoscodigos_produtos_id = ?"
            + " order by cc_produtoscodigos_id", id);
        // primeiro moves to the first row, and the do/while handles it before proximo advances
        // until it returns false; an empty result adds nothing.
        if (linhas != null && linhas.primeiro()) {
            do {
                ProdutoCodigo codigo = new ProdutoCodigo();
                codigo.setTerceiro(LerCampo.getLong(linhas.getColuna("cc_produtoscodigos_terceiros_id")));
                codigo.setCodigo((String) linhas.getColuna("cc_produtoscodigos_codigo"));
                produto.adicionaCodigo(codigo);
            } while (linhas.proximo());
        }
        linhas = consulta("select * from cc_produtoscomponentes where cc_produtoscomponentes_produtos_id = ?"
            + " order by cc_produtoscomponentes_id", id);
        if (linhas != null && linhas.primeiro()) {
            do {
                ProdutoComponente componente = new ProdutoComponente();
                componente.setIdProduto(LerCampo.getLong(linhas.getColuna("cc_produtoscomponentes_componente_id")));
                componente.setQuantidade((BigDecimal) linhas.getColuna("cc_produtoscomponentes_quantidade"));
                produto.adicionaComponente(componente);
            } while (linhas.proximo());
        }
        linhas = consulta("select * from cc_produtosgtsaidas where cc_produtosgtsaidas_produtos_id = ?"
            + " order by cc_produtosgtsaidas_id", id);
        if (linhas != null && linhas.primeiro()) {
            do {
                ProdutoGTSaida grupo = new ProdutoGTSaida();
                grupo.setUso((String) linhas.getColuna("cc_produtosgtsaidas_uso"));
                // Each exit tax group row pairs a use with a tax group, resolved the same way as
                // the product's own groups.
                grupo.setGrupoTriburario(grupoTributario(linhas.getColuna("cc_produtosgtsaidas_grupostributarios_id")));
                produto.adicionaGTSaida(grupo);
            } while (linhas.proximo());
        }
        return produto;
    }

    /**
     * The product whose code at the third party (cc_produtoscodigos) is the one given, null when
     * none has it.
     */
    public Produto getDados(String codigo, long idTerceiro)
    {
        // The code must match exactly for that third party; if several products share it, the
        // first row the query returns wins, in no fixed order.
        TabelaBD tabela = consulta("select cc_produtoscodigos_produtos_id from cc_produtoscodigos"
            + " where cc_produtoscodigos_codigo = ? and cc_produtoscodigos_terceiros_id = ?", codigo, idTerceiro);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        // The full product is then loaded by id, so a code whose product row is gone also yields
        // null.
        return getDados(LerCampo.getLong(tabela.getColuna("cc_produtoscodigos_produtos_id")));
    }

    @Override
    protected void inserir(Connection conexao, Produto produto) throws SQLException
    {
        // The id is written explicitly as the last column, so the caller must set it before
        // inserir; valores supplies the 23 values in this column order.
        comando(conexao, "insert into cc_produtos (cc_produtos_nome, cc_produtos_codigoncm, cc_produtos_unidadesmedida_id,"
            + " cc_produtos_grupostributarios_id, cc_produtos_grupostributariosentrada_id, cc_produtos_gruposrisco_id,"
            + " cc_produtos_validadeinicio, cc_produtos_validadefim, cc_produtos_descricaotecnica, cc_produtos_onu,"
            + " cc_produtos_estoqueminimo, cc_produtos_policiafederal, cc_produtos_exercito, cc_produtos_grupoembalagem,"
            + " cc_produtos_densidademinima, cc_produtos_densidademaxima, cc_produtos_densidademedia,"
            + " cc_produtos_concentracaominima, cc_produtos_concentracaomaxima, cc_produtos_infoadicional, cc_produtos_obs,"
            + " cc_produtos_lote, cc_produtos_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            valores(produto));
        // Child lists go in after the main row, since each refers to it by produto.getId().
        inserirFilhos(conexao, produto);
        // Every brand is inserted as a new row here, whatever id it holds.
        for (int i = 0; i < produto.getNumeroMarcas(); i++) {
            inserirMarca(conexao, produto.getId(), produto.getMarca(i));
        }
    }

    @Override
    protected void alterar(Connection conexao, Produto produto) throws SQLException
    {
        // Same valores as inserir: the first 22 fill the set list and the id, last, fills the
        // where clause.
        comando(conexao, "update cc_produtos set cc_produtos_nome = ?, cc_produtos_codigoncm = ?, cc_produtos_unidadesmedida_id = ?,"
            + " cc_produtos_grupostributarios_id = ?, cc_produtos_grupostributariosentrada_id = ?, cc_produtos_gruposrisco_id = ?,"
            + " cc_produtos_validadeinicio = ?, cc_produtos_validadefim = ?, cc_produtos_descricaotecnica = ?, cc_produtos_onu = ?,"
            + " cc_produtos_estoqueminimo = ?, cc_produtos_policiafederal = ?, cc_produtos_exercito = ?, cc_produtos_grupoembalagem = ?,"
            + " cc_produtos_densidademinima = ?, cc_produtos_densidademaxima = ?, cc_produtos_densidademedia = ?,"
            + " cc_produtos_concentracaominima = ?, cc_produtos_concentracaomaxima = ?, cc_produtos_infoadicional = ?, cc_produtos_obs = ?,"
            + " cc_produtos_lote = ? where cc_produtos_id = ?", valores(produto));
        // These four lists are replaced wholesale: all rows for the product are deleted, then
        // inserirFilhos writes the current lists.
        comando(conexao, "delete from cc_produtoscaracteristicas where cc_produtoscaracteristicas_produtos_id = ?", produto.getId());
        comando(conexao, "delete from cc_produtoscodigos where cc_produtoscodigos_produtos_id = ?", produto.getId());
        comando(conexao, "delete from cc_produtoscomponentes where cc_produtoscomponentes_produtos_id = ?", produto.getId());
        comando(conexao, "delete from cc_produtosgtsaidas where cc_produtosgtsaidas_produtos_id = ?", produto.getId());
        inserirFilhos(conexao, produto);

        // The brands no longer in the list go; those that stay are updated in place.
        List<Object> mantidas = new ArrayList<>();
        // One delete removes the brands whose id is not kept. Example: product 7 with brands of
        // ids 3, 0 and 5 gives "... = ? and cc_produtosmarcas_id not in (?, ?)" with parameters 7,
        // 3, 5; brand 0 is new and not listed.
        StringBuilder sql = new StringBuilder("delete from cc_produtosmarcas where cc_produtosmarcas_produtos_id = ?");
        mantidas.add(produto.getId());
        for (int i = 0; i < produto.getNumeroMarcas(); i++) {
            if (produto.getMarca(i).getId() > 0) {
                // mantidas holds only the product id until the first kept brand, so that brand
                // opens the not in list and later ones add a placeholder each.
                sql.append(mantidas.size() == 1 ? " and cc_produtosmarcas_id not in (?" : ", ?");
                mantidas.add(produto.getMarca(i).getId());
            }
        }
        // The list is closed only if it was opened; with no kept brands no not in clause is added
        // and every brand row of the product is deleted.
        comando(conexao, sql.append(mantidas.size() > 1 ? ")" : "").toString(), mantidas.toArray());
        for (int i = 0; i < produto.getNumeroMarcas(); i++) {
            ProdutoMarca marca = produto.getMarca(i);
            // An id above zero marks a stored brand: its row is updated, matched on the product id
            // too, and its characteristics are deleted and inserted again. Any other id means a
            // new brand, inserted as a fresh row.
            if (marca.getId() > 0) {
                comando(conexao, "update cc_produtosmarcas set cc_produtosmarcas_marca = ?, cc_produtosmarcas_origem = ?,"
                    + " cc_produtosmarcas_codigoncm = ?, cc_produtosmarcas_grupostributarios_id = ?,"
                    + " cc_produtosmarcas_grupostributariosentrada_id = ?, cc_produtosmarcas_densidade = ?"
                    + " where cc_produtosmarcas_id = ? and cc_produtosmarcas_produtos_id = ?", marca.getMarca(), marca.getOrigem(),
                    texto(marca.getCodigoNCM()), id(marca.getGrupoTributario()), id(marca.getGrupoTributarioEntrada()),
                    marca.getDensidadeMinima(), marca.getId(), produto.getId());
                comando(conexao, "delete from cc_produtosmarcascaracteristicas where cc_produtosmarcascaracteristicas_produtosmarcas_id = ?",
                    marca.getId());
                // A brand is passed where inserirCaracteristicas takes a Produto, so its
                // characteristic list is written the same way as the product's.
                inserirCaracteristicas(conexao, "cc_produtosmarcascaracteristicas", "produtosmarcas", marca.getId(), marca);
            }
            else {
                inserirMarca(conexao, produto.getId(), marca);
            }
        }
    }

    /**
     * The order must match the column lists of both statements above; the id comes last because
     * the update's where clause uses the final placeholder. ONU is stored as its document text, or
     * null when absent.
     */
    private static Object[] valores(Produto produto)
    {
        return new Object[] {produto.getNome(), texto(produto.getCodigoNCM()), id(produto.getUnidade()),
            id(produto.getGrupoTributario()), id(produto.getGrupoTributarioEntrada()), id(produto.getGrupoRisco()),
            produto.getValidadeInicio(), produto.getValidadeFim(), produto.getDescricaoTecnica(),
            produto.getONU() == null ? null : produto.getONU().getDocumento(), produto.getEstoqueMinimo(),
            produto.getPoliciaFederal(), produto.getExercito(), produto.getGrupoEmbalagem(), produto.getDensidadeMinima(),
            produto.getDensidadeMaxima(), produto.getDensidadeMedia(), produto.getConcentracaoMinima(),
            produto.getConcentracaoMaxima(), produto.getInfoAdicional(), produto.getObs(), produto.isLote(), produto.getId()};
    }

    /**
     * Inserts the product's lists but the brands.
     */
    private static void inserirFilhos(Connection conexao, Produto produto) throws SQLException
    {
        // The product's own characteristics go to cc_produtoscaracteristicas, keyed by the product
        // id.
        inserirCaracteristicas(conexao, "cc_produtoscaracteristicas", "produtos", produto.getId(), produto);
        for (int i = 0; i < produto.getNumeroCodigos(); i++) {
            ProdutoCodigo codigo = produto.getCodigo(i);
            comando(conexao, "insert into cc_produtoscodigos (cc_produtoscodigos_produtos_id, cc_produtoscodigos_terceiros_id,"
                + " cc_produtoscodigos_codigo) values (?, ?, ?)", produto.getId(), codigo.getTerceiro(), codigo.getCodigo());
        }
        for (int i = 0; i < produto.getNumeroComponentes(); i++) {
            ProdutoComponente componente = produto.getComponente(i);
            comando(conexao, "insert into cc_produtoscomponentes (cc_produtoscomponentes_produtos_id, cc_produtoscomponentes_componente_id,"
                + " cc_produtoscomponentes_quantidade) values (?, ?, ?)", produto.getId(), componente.getIdProduto(),
                componente.getQuantidade());
        }
        for (int i = 0; i < produto.getNumeroGTSaida(); i++) {
            ProdutoGTSaida grupo = produto.getGTSaida(i);
            comando(conexao, "insert into cc_produtosgtsaidas (cc_produtosgtsaidas_produtos_id, cc_produtosgtsaidas_uso,"
                + " cc_produtosgtsaidas_grupostributarios_id) values (?, ?, ?)", produto.getId(), grupo.getUso(),
                id(grupo.getGrupoTributario()));
        }
    }

    private static void inserirMarca(Connection conexao, long idProduto, ProdutoMarca marca) throws SQLException
    {
        // The value comando returns is used as the new brand's id for its characteristic rows; the
        // brand object's id is not set from it. The single density column takes
        // getDensidadeMinima, which is what lerMarcas reads back into.
        long id = comando(conexao, "insert into cc_produtosmarcas (cc_produtosmarcas_produtos_id, cc_produtosmarcas_marca,"
            + " cc_produtosmarcas_origem, cc_produtosmarcas_codigoncm, cc_produtosmarcas_grupostributarios_id,"
            + " cc_produtosmarcas_grupostributariosentrada_id, cc_produtosmarcas_densidade) values (?, ?, ?, ?, ?, ?, ?)",
            idProduto, marca.getMarca(), marca.getOrigem(), texto(marca.getCodigoNCM()), id(marca.getGrupoTributario()),
            id(marca.getGrupoTributarioEntrada()), marca.getDensidadeMinima());
        inserirCaracteristicas(conexao, "cc_produtosmarcascaracteristicas", "produtosmarcas", id, marca);
    }

    /**
     * Inserts the particular characteristics of the product or brand into the table, whose rows
     * refer to the owner by the column cc_table_owner_id.
     */
    private static void inserirCaracteristicas(Connection conexao, String tabela, String dono, long idDono, Produto produto)
        throws SQLException
    {
        // Column names are built from table and owner: with cc_produtosmarcascaracteristicas and
        // produtosmarcas the owner column is cc_produtosmarcascaracteristicas_produtosmarcas_id.
        // An empty list inserts nothing.
        for (int i = 0; i < produto.getNumeroCaracteristicas(); i++) {
            CaracteristicaParticularProduto caracteristica = produto.getCaracteristicaParticular(i);
            comando(conexao, "insert into " + tabela + " (" + tabela + "_" + dono + "_id, " + tabela + "_caracteristicasprodutos_id, "
                + tabela + "_padrao, " + tabela + "_norma) values (?, ?, ?, ?)", idDono, id(caracteristica.getCaracteristica()),
                caracteristica.getPadrao(), caracteristica.getNorma());
        }
    }

    private void lerMarcas(Produto produto)
    {
        // Brands are read in id order and keep their ids, so alterar can tell stored brands (id
        // above zero) from new ones.
        TabelaBD linhas = consulta("select * from cc_produtosmarcas where cc_produtosmarcas_produtos_id = ?"
            + " order by cc_produtosmarcas_id", produto.getId());
        if (linhas != null && linhas.primeiro()) {
            do {
                ProdutoMarca marca = new ProdutoMarca();
                marca.setId(LerCampo.getLong(linhas.getColuna("cc_produtosmarcas_id")));
                marca.setMarca((String) linhas.getColuna("cc_produtosmarcas_marca"));
                marca.setOrigem((int) LerCampo.getLong(linhas.getColuna("cc_produtosmarcas_origem")));
                marca.setCodigoNCM(texto(linhas.getColuna("cc_produtosmarcas_codigoncm")));
                marca.setGrupoTriburario(grupoTributario(linhas.getColuna("cc_produtosmarcas_grupostributarios_id")));
                marca.setGrupoTriburarioEntrada(grupoTributario(linhas.getColuna("cc_produtosmarcas_grupostributariosentrada_id")));
                marca.setDensidadeMinima((BigDecimal) linhas.getColuna("cc_produtosmarcas_densidade"));
                // Each brand's characteristics come from their own table, keyed by the brand id
                // rather than the product id.
                lerCaracteristicas(marca, "cc_produtosmarcascaracteristicas", "produtosmarcas", marca.getId());
                produto.adicionaMarca(marca);
            } while (linhas.proximo());
        }
    }

    private void lerCaracteristicas(Produto produto, String tabela, String dono, long idDono)
    {
        // Same name scheme as inserirCaracteristicas, ordered by the table's own id column, e.g.
        // cc_produtoscaracteristicas_id.
        TabelaBD linhas = consulta("select * from " + tabela + " where " + tabela + "_" + dono + "_id = ? order by " + tabela + "_id",
            idDono);
        if (linhas != null && linhas.primeiro()) {
            do {
                CaracteristicaParticularProduto caracteristica = new CaracteristicaParticularProduto();
                long idCaracteristica = LerCampo.getLong(linhas.getColuna(tabela + "_caracteristicasprodutos_id"));
                // Each row costs a further lookup of the characteristic through
                // _regCaracteristica.
                caracteristica.setCaracteristica(_regCaracteristica.getDados(idCaracteristica));
                caracteristica.setPadrao((String) linhas.getColuna(tabela + "_padrao"));
                caracteristica.setNorma((String) linhas.getColuna(tabela + "_norma"));
                produto.adicionaCaracteristicaParticular(caracteristica);
            } while (linhas.proximo());
        }
    }

    /**
     * The products with their brands (cc_view_produtosmarcas, a row per brand) whose field matches
     * the key: rows of id, name, origin and brand. The key comes quoted as SQL text ("'12'",
     * "'%ab%'", quotes inside doubled); the field is a column of the view, or "nome" for the
     * product's name.
     */
    public Object[][] procurarMarca(String chave, String campo)
    {
        // Only "nome" is mapped; any other field is placed in the SQL as given, so it must be a
        // column name of the view.
        String coluna = "nome".equals(campo) ? "cc_produtos_nome" : campo;
        String valor = chave;
        // Surrounding quotes are stripped and doubled quotes undone, since the value is bound as a
        // parameter: "'%ab%'" becomes "%ab%" and "'a''b'" becomes "a'b". A key shorter than 2 or
        // not quoted at both ends is used unchanged.
        if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'")) {
            valor = valor.substring(1, valor.length() - 1).replace("''", "'");
        }
        // With like, wildcards such as % in the key match; there is one row per brand, sorted by
        // product name then brand.
        TabelaBD tabela = consulta("select cc_produtos_id, cc_produtos_nome, cc_produtosmarcas_origem, cc_produtosmarcas_marca"
            + " from cc_view_produtosmarcas where " + coluna + " like ? order by cc_produtos_nome, cc_produtosmarcas_marca", valor);
        List<Object[]> linhas = new ArrayList<>();
        if (tabela != null && tabela.primeiro()) {
            do {
                // Only the id goes through LerCampo; name, origin and brand are returned as the
                // column objects.
                linhas.add(new Object[] {LerCampo.getLong(tabela.getColuna("cc_produtos_id")), tabela.getColuna("cc_produtos_nome"),
                    tabela.getColuna("cc_produtosmarcas_origem"), tabela.getColuna("cc_produtosmarcas_marca")});
            } while (tabela.proximo());
        }
        // No match, or no result at all, gives an empty array, not null.
        return linhas.toArray(new Object[0][]);
    }

    private GrupoTributario grupoTributario(Object id)
    {
        // A null column means no tax group and no query; otherwise the id is looked up through the
        // shared registry.
        return id == null ? null : _regGrupoTrib.getDados(LerCampo.getLong(id));
    }

    private static Long id(Modelo modelo)
    {
        // Gives the id for foreign-key columns, or null for an absent unit, group or
        // characteristic, which is then passed to comando as null.
        return modelo == null ? null : modelo.getId();
    }

    private static String texto(Object valor)
    {
        // Null becomes "", so getDados can call isEmpty safely and the NCM columns receive ""
        // instead of null on writes.
        return valor == null ? "" : valor.toString();
    }

    private static boolean logico(Object valor)
    {
        // A Boolean is used as is; anything else goes through LerCampo.getLong and counts as true
        // when non-zero, so 1 reads true and 0 false.
        return valor instanceof Boolean ? (Boolean) valor : LerCampo.getLong(valor) != 0;
    }
}
