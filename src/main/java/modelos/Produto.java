/*
 * Keeps a product's own data beside what it inherits from the framework's product, plus five lists
 * that are read by count and position and grown by adding. The brand in use is never set directly:
 * setMarcaEmUso looks it up by id among the brands already added, so brands must be added before
 * one is chosen. Whether the product is made in-house is not stored but read from the component
 * list. getDadosConsistentes checks only the inherited unit and tax group, and the first one
 * missing names the error.
 */
package modelos;

import br.com.codigocerto.modelos.GrupoTributario;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A product (table cc_produtos): its general, fiscal and physical data, and its lists of
 * particular characteristics, brands, exit tax groups by use, components and codes at third
 * parties.
 */
public class Produto extends br.com.codigocerto.modelos.Produto
{
    /**
     * The tax group for entry, kept apart from the inherited tax group that getDadosConsistentes
     * checks and from the per-use exit groups in _gtSaida.
     */
    private GrupoTributario _grupoTributarioEntrada;
    private GrupoRisco _grupoRisco;
    private String _descricaoTecnica;
    private ONU _onu;
    private BigDecimal _estoqueMinimo;
    private boolean _policiaFederal;
    private boolean _exercito;
    private int _grupoEmbalagem;
    private BigDecimal _densidadeMinima;
    private BigDecimal _densidadeMaxima;
    private BigDecimal _densidadeMedia;
    private BigDecimal _concentracaoMinima;
    private BigDecimal _concentracaoMaxima;
    private String _infoAdicional;
    private String _obs;
    /**
     * Starts false, so a new product's stock is not kept by lot until this is set.
     */
    private boolean _lote;
    /**
     * The list fields are final: each list lives as long as the product and only its contents
     * change; positions follow the order of adding.
     */
    private final ArrayList<CaracteristicaParticularProduto> _caracteristicas = new ArrayList<>();
    private final ArrayList<ProdutoMarca> _marcas = new ArrayList<>();
    /**
     * Only setMarcaEmUso assigns it, and only with an element of _marcas, so it stays null until a
     * brand with a known id is chosen.
     */
    private ProdutoMarca _marcaEmUso;
    private final ArrayList<ProdutoGTSaida> _gtSaida = new ArrayList<>();
    private final ArrayList<ProdutoComponente> _componentes = new ArrayList<>();
    private final ArrayList<ProdutoCodigo> _codigos = new ArrayList<>();

    public GrupoTributario getGrupoTributarioEntrada()
    {
        return _grupoTributarioEntrada;
    }

    public void setGrupoTriburarioEntrada(GrupoTributario grupoTributarioEntrada)
    {
        _grupoTributarioEntrada = grupoTributarioEntrada;
    }

    public GrupoRisco getGrupoRisco()
    {
        return _grupoRisco;
    }

    public void setGrupoRisco(GrupoRisco grupoRisco)
    {
        _grupoRisco = grupoRisco;
    }

    /**
     * The name used in transport documents.
     */
    public String getDescricaoTecnica()
    {
        return _descricaoTecnica;
    }

    public void setDescricaoTecnica(String descricaoTecnica)
    {
        _descricaoTecnica = descricaoTecnica;
    }

    public ONU getONU()
    {
        return _onu;
    }

    public void setONU(ONU onu)
    {
        _onu = onu;
    }

    public BigDecimal getEstoqueMinimo()
    {
        return _estoqueMinimo;
    }

    public void setEstoqueMinimo(BigDecimal estoqueMinimo)
    {
        _estoqueMinimo = estoqueMinimo;
    }

    /**
     * Whether the product is controlled by the Federal Police.
     */
    public boolean getPoliciaFederal()
    {
        return _policiaFederal;
    }

    public void setPoliciaFederal(boolean policiaFederal)
    {
        _policiaFederal = policiaFederal;
    }

    /**
     * Whether the product is controlled by the Army.
     */
    public boolean getExercito()
    {
        return _exercito;
    }

    public void setExercito(boolean exercito)
    {
        _exercito = exercito;
    }

    /**
     * The packing group: 0 = I, 1 = II, 2 = III, 3 = none.
     */
    public int getGrupoEmbalagem()
    {
        return _grupoEmbalagem;
    }

    public void setGrupoEmbalagem(int grupoEmbalagem)
    {
        _grupoEmbalagem = grupoEmbalagem;
    }

    public BigDecimal getDensidadeMinima()
    {
        return _densidadeMinima;
    }

    public void setDensidadeMinima(BigDecimal densidadeMinima)
    {
        _densidadeMinima = densidadeMinima;
    }

    public BigDecimal getDensidadeMaxima()
    {
        return _densidadeMaxima;
    }

    public void setDensidadeMaxima(BigDecimal densidadeMaxima)
    {
        _densidadeMaxima = densidadeMaxima;
    }

    public BigDecimal getDensidadeMedia()
    {
        return _densidadeMedia;
    }

    public void setDensidadeMedia(BigDecimal densidadeMedia)
    {
        _densidadeMedia = densidadeMedia;
    }

    public BigDecimal getConcentracaoMinima()
    {
        return _concentracaoMinima;
    }

    public void setConcentracaoMinima(BigDecimal concentracaoMinima)
    {
        _concentracaoMinima = concentracaoMinima;
    }

    public BigDecimal getConcentracaoMaxima()
    {
        return _concentracaoMaxima;
    }

    public void setConcentracaoMaxima(BigDecimal concentracaoMaxima)
    {
        _concentracaoMaxima = concentracaoMaxima;
    }

    /**
     * The text added to the invoices of the product.
     */
    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoAdicional(String infoAdicional)
    {
        _infoAdicional = infoAdicional;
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
     * Whether the product's stock is kept by lot.
     */
    public boolean isLote()
    {
        return _lote;
    }

    public void setLote(boolean lote)
    {
        _lote = lote;
    }

    public int getNumeroCaracteristicas()
    {
        return _caracteristicas.size();
    }

    public CaracteristicaParticularProduto getCaracteristicaParticular(int posicao)
    {
        // A position outside 0 to getNumeroCaracteristicas() - 1 throws IndexOutOfBoundsException;
        // the same holds for the other get-by-position methods.
        return _caracteristicas.get(posicao);
    }

    public void adicionaCaracteristicaParticular(CaracteristicaParticularProduto caracteristica)
    {
        _caracteristicas.add(caracteristica);
    }

    public void eliminaCaracteristicaParticular(int posicao)
    {
        // Removes by index and shifts later entries down: with three characteristics, removing
        // position 1 turns the old position 2 into position 1.
        _caracteristicas.remove(posicao);
    }

    public int getNumeroMarcas()
    {
        return _marcas.size();
    }

    public ProdutoMarca getMarca(int posicao)
    {
        return _marcas.get(posicao);
    }

    public void adicionaMarca(ProdutoMarca marca)
    {
        _marcas.add(marca);
    }

    /**
     * The brand chosen for the product where it is used (a lot, an order item), null when none.
     */
    public ProdutoMarca getMarcaEmUso()
    {
        return _marcaEmUso;
    }

    /**
     * Puts in use the product's brand of that id; false, with nothing changed, when the product
     * has no such brand.
     */
    public boolean setMarcaEmUso(long idMarca)
    {
        // Searches in the order the brands were added and stops at the first whose id matches, so
        // with two brands of the same id the earlier one is chosen; with brands of ids 5 and 8 and
        // idMarca 8, the second is put in use.
        for (ProdutoMarca marca : _marcas) {
            if (marca.getId() == idMarca) {
                _marcaEmUso = marca;
                return true;
            }
        }
        // A failed search leaves the brand in use as it was, including a brand chosen earlier.
        return false;
    }

    public int getNumeroGTSaida()
    {
        return _gtSaida.size();
    }

    public ProdutoGTSaida getGTSaida(int posicao)
    {
        return _gtSaida.get(posicao);
    }

    public void adicionaGTSaida(ProdutoGTSaida grupo)
    {
        _gtSaida.add(grupo);
    }

    /**
     * Whether the company makes the product: it has a composition (components).
     */
    public boolean isFabricacao()
    {
        // Adding a first component is enough to turn the product into one that is made.
        return getNumeroComponentes() > 0;
    }

    public int getNumeroComponentes()
    {
        return _componentes.size();
    }

    public ProdutoComponente getComponente(int posicao)
    {
        return _componentes.get(posicao);
    }

    public void adicionaComponente(ProdutoComponente componente)
    {
        _componentes.add(componente);
    }

    public int getNumeroCodigos()
    {
        return _codigos.size();
    }

    public ProdutoCodigo getCodigo(int posicao)
    {
        return _codigos.get(posicao);
    }

    public void adicionaCodigo(ProdutoCodigo codigo)
    {
        _codigos.add(codigo);
    }

    /**
     * The unit and the tax group must be given.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // The unit is checked first, then the tax group: when both are missing only the unit
        // message is set.
        if (getUnidade() == null) {
            setDescricaoErro("Informe a unidade de medida.");
            return false;
        }
        if (getGrupoTributario() == null) {
            setDescricaoErro("Informe o grupo tributário.");
            return false;
        }
        // No message is set on success.
        return true;
    }
}
