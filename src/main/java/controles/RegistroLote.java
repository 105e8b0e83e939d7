/*
 * Persists lots in cc_lotes together with three kinds of child rows: characteristics, packages and
 * entry invoice numbers. getDados reads the lot row, resolves product, unit and supplier through
 * their registries, and then loads each child table ordered by child id. The lookups by number,
 * open status or invoice fetch only lot ids and reload each lot through getDados. Writes share one
 * value array from valores. inserir omits the id column, stores the value comando returns as the
 * lot's id and then writes the children, while alterar updates the row, deletes all three child
 * sets and writes them again from the model.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.controles.Registro;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import modelos.CaracteristicaLote;
import modelos.CaracteristicaParticularProduto;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;

/**
 * The lots (cc_lotes) with their characteristics (cc_lotescaracteristicas), packages
 * (cc_lotesembalagens) and entry invoice numbers (cc_lotesnotas). A new lot takes the next id.
 */
public class RegistroLote extends Registro<Lote>
{
    @Override
    protected String getTabela()
    {
        return "cc_lotes";
    }

    @Override
    public Lote getDados(long id)
    {
        // Null when the id has no row. The child queries run only after the lot is found.
        TabelaBD tabela = consulta("select * from cc_lotes where cc_lotes_id = ?", id);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        Lote lote = new Lote();
        lote.setId(LerCampo.getLong(tabela.getColuna("cc_lotes_id")));
        lote.setNumeroSequencial(LerCampo.getLong(tabela.getColuna("cc_lotes_numero")));
        lote.setAno((String) tabela.getColuna("cc_lotes_ano"));
        lote.setProduto(new RegistroProduto().getDados(LerCampo.getLong(tabela.getColuna("cc_lotes_produtos_id"))));
        // The production type is stored by TipoProducao constant name, and a name that is not a
        // constant makes valueOf throw.
        lote.setProducao(Lote.TipoProducao.valueOf((String) tabela.getColuna("cc_lotes_producao")));
        lote.setEntrada((Date) tabela.getColuna("cc_lotes_entrada"));
        // The origin is read as a long and narrowed to int.
        lote.setOrigem((int) LerCampo.getLong(tabela.getColuna("cc_lotes_origem")));
        lote.setQuantidade((BigDecimal) tabela.getColuna("cc_lotes_quantidade"));
        // A unit id of 0 stands for no unit: no lookup is made and the lot keeps a null unit. The
        // supplier below follows the same rule.
        long unidade = LerCampo.getLong(tabela.getColuna("cc_lotes_unidadesmedida_id"));
        lote.setUnidadeMedida(unidade == 0 ? null : new RegistroUnidadeMedida().getDados(unidade));
        long fornecedor = LerCampo.getLong(tabela.getColuna("cc_lotes_terceiros_id"));
        lote.setFornecedor(fornecedor == 0 ? null : new RegistroTerceiro().getDados(fornecedor));
        lote.setFabricacao((Date) tabela.getColuna("cc_lotes_fabricacao"));
        lote.setValidade((Date) tabela.getColuna("cc_lotes_validade"));
        lote.setFornecedorLote((String) tabela.getColuna("cc_lotes_lotefornecedor"));
        lote.setFabricante((String) tabela.getColuna("cc_lotes_fabricante"));
        lote.setObs((String) tabela.getColuna("cc_lotes_obs"));
        Object exibir = tabela.getColuna("cc_lotes_obsexibir");
        // The display flag may come back as a Boolean or as a number. A Boolean is used as it is,
        // and any other value counts as true when it reads as a non-zero long.
        lote.setObsExibir(exibir instanceof Boolean ? (Boolean) exibir : LerCampo.getLong(exibir) != 0);

        TabelaBD caracs = consulta("select * from cc_lotescaracteristicas where cc_lotescaracteristicas_lotes_id = ?"
            + " order by cc_lotescaracteristicas_id", id);
        RegistroCaracteristicaProduto regCaracteristica = new RegistroCaracteristicaProduto();
        for (boolean ha = caracs != null && caracs.primeiro(); ha; ha = caracs.proximo()) {
            CaracteristicaParticularProduto particular = null;
            long idCaracteristica = LerCampo.getLong(caracs.getColuna("cc_lotescaracteristicas_caracteristicasprodutos_id"));
            // A characteristic id of 0 marks a free-text line with no product characteristic. In
            // that case particular stays null, and only marca, descricao and the fields after them
            // are set.
            if (idCaracteristica != 0) {
                particular = new CaracteristicaParticularProduto();
                particular.setCaracteristica(regCaracteristica.getDados(idCaracteristica));
                particular.setPadrao((String) caracs.getColuna("cc_lotescaracteristicas_padrao"));
                particular.setNorma((String) caracs.getColuna("cc_lotescaracteristicas_norma"));
            }
            Object marca = caracs.getColuna("cc_lotescaracteristicas_marca");
            CaracteristicaLote carac = new CaracteristicaLote();
            carac.setId(LerCampo.getLong(caracs.getColuna("cc_lotescaracteristicas_id")));
            // The marca flag is read the same way as the display flag, as a Boolean or a number.
            carac.setCaracteristica(particular, marca instanceof Boolean ? (Boolean) marca : LerCampo.getLong(marca) != 0,
                (String) caracs.getColuna("cc_lotescaracteristicas_descricao"));
            // Norma and padrao are set both on the particular characteristic above and on the lot
            // line itself.
            carac.setNorma((String) caracs.getColuna("cc_lotescaracteristicas_norma"));
            carac.setPadrao((String) caracs.getColuna("cc_lotescaracteristicas_padrao"));
            carac.setAvaliacao((String) caracs.getColuna("cc_lotescaracteristicas_avaliacao"));
            lote.adicionaCaracteristica(carac);
        }

        TabelaBD embalagens = consulta("select * from cc_lotesembalagens where cc_lotesembalagens_lotes_id = ?"
            + " order by cc_lotesembalagens_id", id);
        RegistroEmbalagem regEmbalagem = new RegistroEmbalagem();
        // Each package line loads its whole package, component lines included, through
        // RegistroEmbalagem, together with the capacity and quantity stored on the line.
        for (boolean ha = embalagens != null && embalagens.primeiro(); ha; ha = embalagens.proximo()) {
            EmbalagemMovimento embalagem = new EmbalagemMovimento();
            embalagem.setId(LerCampo.getLong(embalagens.getColuna("cc_lotesembalagens_id")));
            embalagem.setEmbalagem(regEmbalagem.getDados(LerCampo.getLong(embalagens.getColuna("cc_lotesembalagens_embalagens_id"))),
                (BigDecimal) embalagens.getColuna("cc_lotesembalagens_capacidade"),
                (BigDecimal) embalagens.getColuna("cc_lotesembalagens_quantidade"));
            lote.adicionaEmbalagem(embalagem);
        }

        // Invoice numbers are read as plain strings in note id order.
        TabelaBD notas = consulta("select * from cc_lotesnotas where cc_lotesnotas_lotes_id = ? order by cc_lotesnotas_id", id);
        for (boolean ha = notas != null && notas.primeiro(); ha; ha = notas.proximo()) {
            lote.adicionaNota((String) notas.getColuna("cc_lotesnotas_numero"));
        }
        return lote;
    }

    /**
     * The product's lot of that number and year, null when there is none.
     */
    public Lote getDados(Produto produto, long numero, String ano)
    {
        // Only the id is selected here, and the full lot with its children comes from
        // getDados(long). If several lots share product, number and year, the first row the query
        // yields is used.
        TabelaBD tabela = consulta("select cc_lotes_id from cc_lotes where cc_lotes_produtos_id = ? and cc_lotes_numero = ?"
            + " and cc_lotes_ano = ?", produto.getId(), numero, ano);
        if (tabela == null || !tabela.primeiro()) {
            return null;
        }
        return getDados(LerCampo.getLong(tabela.getColuna("cc_lotes_id")));
    }

    /**
     * The product's lots bought from a supplier that have not entered the stock yet (no stock
     * movement), the newest first; null when there are none.
     */
    public Lote[] getLotesEmAberto(br.com.codigocerto.modelos.Produto produto)
    {
        // A lot counts as open when it has a supplier and no row in cc_estoquemovimentos refers to
        // it.
        return lotes(consulta("select cc_lotes_id from cc_lotes where cc_lotes_produtos_id = ? and cc_lotes_terceiros_id is not null"
            + " and not exists (select 1 from cc_estoquemovimentos where cc_estoquemovimentos_lotes_id = cc_lotes_id)"
            + " order by cc_lotes_id desc", produto.getId()));
    }

    /**
     * The product's lots from the supplier that name the invoice number among their entry
     * invoices (cc_lotesnotas) or have not entered the stock yet, the newest first; null when
     * there are none.
     */
    public Lote[] getLotesNotas(br.com.codigocerto.modelos.Produto produto, Terceiro terceiro, String numero)
    {
        // The number is trimmed first, so " 123 " matches a stored "123". With a null number the
        // SQL equality never holds, so only lots without stock movements qualify.
        return lotes(consulta("select cc_lotes_id from cc_lotes where cc_lotes_produtos_id = ? and cc_lotes_terceiros_id = ?"
            + " and (exists (select 1 from cc_lotesnotas where cc_lotesnotas_lotes_id = cc_lotes_id and cc_lotesnotas_numero = ?)"
            + " or not exists (select 1 from cc_estoquemovimentos where cc_estoquemovimentos_lotes_id = cc_lotes_id))"
            + " order by cc_lotes_id desc", produto.getId(), terceiro.getId(), numero == null ? null : numero.trim()));
    }

    /**
     * Each id costs a full getDados, so a list of n lots runs every lot's row and child queries in
     * turn. An empty result gives null, not an empty array.
     */
    private Lote[] lotes(TabelaBD tabela)
    {
        java.util.ArrayList<Lote> lotes = new java.util.ArrayList<Lote>();
        for (boolean ha = tabela != null && tabela.primeiro(); ha; ha = tabela.proximo()) {
            lotes.add(getDados(LerCampo.getLong(tabela.getColuna("cc_lotes_id"))));
        }
        return lotes.isEmpty() ? null : lotes.toArray(new Lote[0]);
    }

    /**
     * Inserts the lot with its children; the model takes the new id.
     */
    @Override
    protected void inserir(Connection conexao, Lote lote) throws SQLException
    {
        // The id column is left out of the insert, and the value comando returns is taken as the
        // new id.
        long id = comando(conexao, "insert into cc_lotes (cc_lotes_numero, cc_lotes_ano, cc_lotes_produtos_id, cc_lotes_producao,"
            + " cc_lotes_entrada, cc_lotes_origem, cc_lotes_quantidade, cc_lotes_unidadesmedida_id, cc_lotes_terceiros_id,"
            + " cc_lotes_fabricacao, cc_lotes_validade, cc_lotes_lotefornecedor, cc_lotes_fabricante, cc_lotes_obs,"
            + " cc_lotes_obsexibir) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores(lote, false));
        // The id is set before inserirFilhos because every child row is written with lote.getId().
        lote.setId(id);
        inserirFilhos(conexao, lote);
    }

    @Override
    protected void alterar(Connection conexao, Lote lote) throws SQLException
    {
        comando(conexao, "update cc_lotes set cc_lotes_numero = ?, cc_lotes_ano = ?, cc_lotes_produtos_id = ?,"
            + " cc_lotes_producao = ?, cc_lotes_entrada = ?, cc_lotes_origem = ?, cc_lotes_quantidade = ?,"
            + " cc_lotes_unidadesmedida_id = ?, cc_lotes_terceiros_id = ?, cc_lotes_fabricacao = ?, cc_lotes_validade = ?,"
            + " cc_lotes_lotefornecedor = ?, cc_lotes_fabricante = ?, cc_lotes_obs = ?, cc_lotes_obsexibir = ?"
            + " where cc_lotes_id = ?", valores(lote, true));
        // All three child sets are deleted and rewritten from the model, on the same connection as
        // the update. Children removed in the model disappear, and the remaining ones are stored
        // as new rows.
        comando(conexao, "delete from cc_lotescaracteristicas where cc_lotescaracteristicas_lotes_id = ?", lote.getId());
        comando(conexao, "delete from cc_lotesembalagens where cc_lotesembalagens_lotes_id = ?", lote.getId());
        comando(conexao, "delete from cc_lotesnotas where cc_lotesnotas_lotes_id = ?", lote.getId());
        inserirFilhos(conexao, lote);
    }

    private static void inserirFilhos(Connection conexao, Lote lote) throws SQLException
    {
        for (int i = 0; i < lote.getNumeroCaracteristicas(); i++) {
            CaracteristicaLote carac = lote.getCaracteristica(i);
            CaracteristicaParticularProduto particular = carac.getCaracteristica();
            // A line with no particular characteristic, or whose particular has no characteristic,
            // is written with a null characteristic id.
            Long idCaracteristica = particular == null || particular.getCaracteristica() == null ? null
                : particular.getCaracteristica().getId();
            comando(conexao, "insert into cc_lotescaracteristicas (cc_lotescaracteristicas_lotes_id,"
                + " cc_lotescaracteristicas_caracteristicasprodutos_id, cc_lotescaracteristicas_marca,"
                + " cc_lotescaracteristicas_descricao, cc_lotescaracteristicas_norma, cc_lotescaracteristicas_padrao,"
                + " cc_lotescaracteristicas_avaliacao) values (?, ?, ?, ?, ?, ?, ?)", lote.getId(), idCaracteristica,
                carac.isMarca(), carac.getDescricao(), carac.getNorma(), carac.getPadrao(), carac.getAvaliacao());
        }
        for (int i = 0; i < lote.getNumeroEmbalagens(); i++) {
            EmbalagemMovimento embalagem = lote.getEmbalagem(i);
            // Every package line must have its package set, because its id is dereferenced here.
            comando(conexao, "insert into cc_lotesembalagens (cc_lotesembalagens_lotes_id, cc_lotesembalagens_embalagens_id,"
                + " cc_lotesembalagens_capacidade, cc_lotesembalagens_quantidade) values (?, ?, ?, ?)", lote.getId(),
                embalagem.getEmbalagem().getId(), embalagem.getCapacidade(), embalagem.getQuantidade());
        }
        for (int i = 0; i < lote.getNumeroNotas(); i++) {
            comando(conexao, "insert into cc_lotesnotas (cc_lotesnotas_lotes_id, cc_lotesnotas_numero) values (?, ?)",
                lote.getId(), lote.getNota(i));
        }
    }

    /**
     * The lot's columns in the order of the insert and the update, with the id last for the update.
     */
    private static Object[] valores(Lote lote, boolean comId)
    {
        // Sixteen values: the fifteen lot columns in statement order, then the id for the update's
        // where clause. Product and production type are dereferenced, so both must be set.
        Object[] valores = {lote.getNumeroSequencial(), lote.getAno(), lote.getProduto().getId(), lote.getProducao().name(),
            data(lote.getEntrada()), lote.getOrigem(), lote.getQuantidade(),
            lote.getUnidadeMedida() == null ? null : lote.getUnidadeMedida().getId(),
            lote.getFornecedor() == null ? null : lote.getFornecedor().getId(),
            data(lote.getFabricacao()), data(lote.getValidade()), lote.getFornecedorLote(), lote.getFabricante(),
            lote.getObs(), lote.isObsExibir(), lote.getId()};
        // For an insert, copyOf drops the last element, so sixteen values become fifteen, one for
        // each placeholder, and the id is not bound.
        return comId ? valores : java.util.Arrays.copyOf(valores, valores.length - 1);
    }

    private static java.sql.Date data(Date data)
    {
        // The three date columns are sent as java.sql.Date built from the same millisecond value,
        // and a null date stays null.
        return data == null ? null : new java.sql.Date(data.getTime());
    }
}
