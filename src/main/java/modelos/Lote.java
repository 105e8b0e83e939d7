/*
 * Holds one lot's data in plain fields plus three lists that only grow: characteristics, package
 * movements and invoice numbers. Its code joins the sequential number and the year. Equality and
 * hashing rest only on the stored id, so separately read copies of a saved lot match each other.
 */
package modelos;

import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * A lot of a product (cc_lotes), numbered in its year: its code is "number/year". It keeps its
 * production (internal or by a supplier), dates, quantity and unit, the supplier's lot, the
 * characteristics evaluated (cc_lotescaracteristicas), its packages (cc_lotesembalagens) and the
 * numbers of the entry invoices (cc_lotesnotas).
 */
public class Lote extends Modelo
{
    /**
     * Internal production (INT) or external, bought from a supplier (EXT).
     */
    public enum TipoProducao { INT, EXT }

    /**
     * Sequential number within _ano; together they make the code.
     */
    private long _numeroSequencial;
    /**
     * Year kept as text and printed as is in the code; a null year gives a code such as "15/null".
     */
    private String _ano;
    /**
     * A new lot counts as internal production until set otherwise.
     */
    private TipoProducao _producao = TipoProducao.INT;
    private Produto _produto;
    private Date _entrada;
    private int _origem;
    private BigDecimal _quantidade;
    private UnidadeMedida _unidadeMedida;
    private Terceiro _fornecedor;
    private Date _fabricacao;
    private Date _validade;
    private String _fornecedorLote;
    private String _fabricante;
    private String _obs;
    private boolean _obsExibir;
    /**
     * The three lists are created once and only grow: entries are appended, never removed, and
     * duplicates are kept.
     */
    private final ArrayList<CaracteristicaLote> _caracteristicas = new ArrayList<CaracteristicaLote>();
    private final ArrayList<EmbalagemMovimento> _embalagens = new ArrayList<EmbalagemMovimento>();
    private final ArrayList<String> _notas = new ArrayList<String>();

    /**
     * The lot's code, "number/year" (as "15/2023").
     */
    public String getCodigo()
    {
        // Plain string joining, with no padding of the number.
        return _numeroSequencial + "/" + _ano;
    }

    public long getNumeroSequencial()
    {
        return _numeroSequencial;
    }

    public void setNumeroSequencial(long numeroSequencial)
    {
        _numeroSequencial = numeroSequencial;
    }

    public String getAno()
    {
        return _ano;
    }

    public void setAno(String ano)
    {
        _ano = ano;
    }

    public TipoProducao getProducao()
    {
        return _producao;
    }

    public void setProducao(TipoProducao producao)
    {
        _producao = producao;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Date getEntrada()
    {
        return _entrada;
    }

    public void setEntrada(Date entrada)
    {
        _entrada = entrada;
    }

    /**
     * 0 national, 1 imported.
     */
    public int getOrigem()
    {
        return _origem;
    }

    public void setOrigem(int origem)
    {
        _origem = origem;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public UnidadeMedida getUnidadeMedida()
    {
        return _unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida)
    {
        _unidadeMedida = unidadeMedida;
    }

    public Terceiro getFornecedor()
    {
        return _fornecedor;
    }

    public void setFornecedor(Terceiro fornecedor)
    {
        _fornecedor = fornecedor;
    }

    public Date getFabricacao()
    {
        return _fabricacao;
    }

    public void setFabricacao(Date fabricacao)
    {
        _fabricacao = fabricacao;
    }

    public Date getValidade()
    {
        return _validade;
    }

    public void setValidade(Date validade)
    {
        _validade = validade;
    }

    /**
     * The supplier's own code of the lot.
     */
    public String getFornecedorLote()
    {
        return _fornecedorLote;
    }

    public void setFornecedorLote(String fornecedorLote)
    {
        _fornecedorLote = fornecedorLote;
    }

    public String getFabricante()
    {
        return _fabricante;
    }

    public void setFabricante(String fabricante)
    {
        _fabricante = fabricante;
    }

    public String getObs()
    {
        return _obs;
    }

    public void setObs(String obs)
    {
        _obs = obs;
    }

    /**
     * Whether the note is shown on the lot's printouts.
     */
    public boolean isObsExibir()
    {
        return _obsExibir;
    }

    public void setObsExibir(boolean obsExibir)
    {
        _obsExibir = obsExibir;
    }

    public int getNumeroCaracteristicas()
    {
        return _caracteristicas.size();
    }

    /**
     * Positions run from 0 to getNumeroCaracteristicas() minus 1, and any other position throws
     * IndexOutOfBoundsException; the other two lists behave the same way.
     */
    public CaracteristicaLote getCaracteristica(int posicao)
    {
        return _caracteristicas.get(posicao);
    }

    public void adicionaCaracteristica(CaracteristicaLote caracteristica)
    {
        _caracteristicas.add(caracteristica);
    }

    public int getNumeroEmbalagens()
    {
        return _embalagens.size();
    }

    public EmbalagemMovimento getEmbalagem(int posicao)
    {
        return _embalagens.get(posicao);
    }

    /**
     * Package movements are kept in the order added.
     */
    public void adicionaEmbalagem(EmbalagemMovimento embalagem)
    {
        _embalagens.add(embalagem);
    }

    public int getNumeroNotas()
    {
        return _notas.size();
    }

    public String getNota(int posicao)
    {
        return _notas.get(posicao);
    }

    /**
     * Invoice numbers are kept as text in the order added, and the same number may be added twice.
     */
    public void adicionaNota(String numero)
    {
        _notas.add(numero);
    }

    /**
     * The same registered lot (the same id), as an item's lot is found among the lots read again.
     */
    @Override
    public boolean equals(Object outro)
    {
        // Only a lot with an id above 0 can equal another object, so two unsaved lots with id 0
        // are equal only when they are the same instance. Example: two objects both read with id 7
        // are equal whatever their other fields hold.
        return outro == this || outro instanceof Lote && getId() > 0 && ((Lote) outro).getId() == getId();
    }

    @Override
    public int hashCode()
    {
        // Hashes the id alone, matching equals: equal lots share an id and so a hash, and every
        // lot with id 0 shares the hash of 0.
        return Long.hashCode(getId());
    }
}
