package modelos.faturamento;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.NotaFiscalEmitidaParcela;
import br.com.codigocerto.modelos.NotaFiscalItem;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.faturamento.NotaFiscalVolume;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.NotaEmbalagemQuantidade;

/**
 * A sales invoice (table cc_notasfiscais): its series and number, issue date, the third party,
 * the fiscal operation with its nature and type ("0" entrada, "1" saída), situação (0 emitida, 1
 * cancelada), its items, totals and taxes, the carrier and its data, the volumes, the installments
 * (each with the título a receber it becomes) and the additional information. Made from an order,
 * it keeps the order, whose lots it takes out of stock when it is recorded; the ICMS substitution
 * of its products (calcularICMS) is carried as other expenses until these are given.
 */
public class NotaFiscal extends Modelo
{
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    /**
     * Defaults: series "1", issued now, type "1" saída, situação 0 emitida.
     */
    private String _serie = "1";
    private long _numero;
    /**
     * The issue date is the moment the object is built. Later code must call setEmissao for
     * another date.
     */
    private Date _emissao = new Date();
    private OperacaoFiscal _operacaoFiscal;
    private String _natureza;
    private String _tipoOperacao = "1";
    private int _situacao;
    private Terceiro _terceiro;
    private Pedido _pedido;
    private String _notaReferente;
    private String _infoAdicional;
    private String _infoFisco;
    /**
     * A null base means totalizar takes the ICMS base and value from the items. Once set, by a
     * copy or setIcmsBase, they are kept.
     */
    private BigDecimal _icmsBase;
    private BigDecimal _icmsValor;
    private BigDecimal _icmsSTBase;
    private BigDecimal _icmsSTValor;
    private BigDecimal _valorProdutos;
    private BigDecimal _valorFrete;
    private BigDecimal _valorSeguro;
    /**
     * Null means not given. getOutrasDespesas then returns the items' ICMS ST sum instead.
     */
    private BigDecimal _outrasDespesas;
    private BigDecimal _valorIpi;
    private BigDecimal _valorTotal;
    private Terceiro _transportador;
    private int _transportadorFrete;
    private String _transportadorNome;
    private String _transportadorIE;
    private String _transportadorUF;
    private String _transportadorEndereco;
    private String _transportadorMunicipio;
    private String _transportadorCNPJ;
    private String _transportadorCPF;
    private String _transportadorPlaca;
    private Estado _transportadorPlacaUf;
    private final ArrayList<NotaFiscalItem> _itens = new ArrayList<NotaFiscalItem>();
    private final ArrayList<NotaFiscalEmitidaParcela> _parcelas = new ArrayList<NotaFiscalEmitidaParcela>();
    private final ArrayList<NotaFiscalVolume> _volumes = new ArrayList<NotaFiscalVolume>();

    /**
     * An empty invoice, of series "1", issued today.
     */
    public NotaFiscal()
    {
    }

    /**
     * The invoice of the order under the operation: the order's client, a product for each of its
     * items, its freight, its volumes and the totals; the order is kept for its lots.
     */
    public NotaFiscal(OperacaoFiscal operacao, Pedido pedido)
    {
        // Only this form keeps the order. The three-argument form leaves _pedido null.
        this(operacao, pedido, (String) null);
        _pedido = pedido;
    }

    /**
     * The invoice of the order's items under the operation (as the remittance of a sale to order),
     * with the number given (none when null); it does not keep the order.
     */
    public NotaFiscal(OperacaoFiscal operacao, Pedido pedido, String numero)
    {
        // The order must not be null. Its client becomes the third party.
        iniciar(operacao, pedido.getCliente(), numero);
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            // One invoice item per order item, in the same order, so positions match the order's.
            _itens.add(new NotaFiscalProduto(pedido.getItem(i), operacao));
        }
        for (int i = 0; i < pedido.getNumeroVolumes(); i++) {
            PedidoVolume volume = pedido.getVolume(i);
            // The volume's whole quantity becomes a BigDecimal for NotaFiscalVolume.
            NotaFiscalVolume nfVolume = new NotaFiscalVolume(BigDecimal.valueOf(volume.getQuantidade()), volume.getEspecie(),
                volume.getPesoBruto(), volume.getPesoLiquido());
            nfVolume.setMarca(volume.getMarca());
            nfVolume.setNumeracao(volume.getNumeracao());
            _volumes.add(nfVolume);
        }
        // Freight is set before totalizar so the total includes it.
        _valorFrete = pedido.getValorFrete();
        // Totals are worked out only here, in the other constructors and in calcularICMS.
        // adicionaItem and eliminaItem leave them as they were.
        totalizar();
    }

    /**
     * The invoice of packagings of the order (sold, lent or exchanged) under the operation: one
     * item per packaging, at its price, and a volume line for each.
     */
    public NotaFiscal(OperacaoFiscal operacao, Pedido pedido, ArrayList<NotaEmbalagemQuantidade> embalagens, String numero)
    {
        // The order gives only the client here. Its items, volumes and freight are not taken.
        iniciar(operacao, pedido.getCliente(), numero);
        adicionarEmbalagens(operacao, embalagens);
    }

    /**
     * The invoice that returns the original's items (a devolução) under the operation: the same
     * third party, items (with their packagings), taxes and volumes.
     */
    public NotaFiscal(OperacaoFiscal operacao, NotaFiscal original, String numero)
    {
        iniciar(operacao, original.getTerceiro(), numero);
        _serie = original.getSerie();
        // Every item of the original must be a NotaFiscalProduto, or the cast throws
        // ClassCastException.
        for (NotaFiscalItem item : original._itens) {
            _itens.add(((NotaFiscalProduto) item).copia(operacao));
        }
        // The volume objects are shared with the original, not copied.
        _volumes.addAll(original._volumes);
        // Copied before totalizar. A non-null base then keeps the original's ICMS instead of the
        // sums of the copied items.
        _icmsBase = original._icmsBase;
        _icmsValor = original._icmsValor;
        _icmsSTBase = original._icmsSTBase;
        _icmsSTValor = original._icmsSTValor;
        _valorSeguro = original._valorSeguro;
        // When the original's other expenses are null, they are again derived from the copied
        // items' ST.
        _outrasDespesas = original._outrasDespesas;
        _valorFrete = original._valorFrete;
        totalizar();
    }

    /**
     * The invoice that sells the packagings the original lent and were not returned, under the
     * operation.
     */
    public NotaFiscal(OperacaoFiscal operacao, NotaFiscal original, ArrayList<NotaEmbalagemQuantidade> embalagens, String numero)
    {
        iniciar(operacao, original.getTerceiro(), numero);
        _serie = original.getSerie();
        adicionarEmbalagens(operacao, embalagens);
    }

    /**
     * Shared start of every constructor that builds from an operation: nature, additional
     * information, third party and number.
     */
    private void iniciar(OperacaoFiscal operacao, Terceiro terceiro, String numero)
    {
        _operacaoFiscal = operacao;
        // A null operation leaves the nature and additional information null. getDadosConsistentes
        // then fails on the operation.
        _natureza = operacao == null ? null : operacao.getNome();
        _infoAdicional = operacao == null ? null : operacao.getInfoAdicional();
        _terceiro = terceiro;
        // A null or empty number leaves 0, which getDadosConsistentes rejects. Spaces around
        // digits are trimmed. Only spaces, or any non-digit, throws NumberFormatException.
        if (numero != null && !numero.isEmpty()) {
            _numero = Long.parseLong(numero.trim());
        }
    }

    private void adicionarEmbalagens(OperacaoFiscal operacao, ArrayList<NotaEmbalagemQuantidade> embalagens)
    {
        // Each packaging gives one item and one volume named after the packaging. The list must
        // not be null.
        for (NotaEmbalagemQuantidade emb : embalagens) {
            _itens.add(new NotaFiscalProduto(emb, operacao));
            _volumes.add(new NotaFiscalVolume(emb.getQuantidade(), emb.getEmbalagem().getNome(), emb.getPesoBruto(), emb.getPesoLiquido()));
        }
        totalizar();
    }

    /**
     * The products', IPI's and ICMS's sums, and the total: products, IPI, freight, insurance,
     * other expenses and ICMS substitution.
     */
    private void totalizar()
    {
        BigDecimal produtos = BigDecimal.ZERO;
        BigDecimal ipi = BigDecimal.ZERO;
        BigDecimal icmsBase = BigDecimal.ZERO;
        BigDecimal icmsValor = BigDecimal.ZERO;
        for (NotaFiscalItem item : _itens) {
            // Every item must be a NotaFiscalProduto, including any given to adicionaItem, or this
            // cast throws.
            NotaFiscalProduto produto = (NotaFiscalProduto) item;
            // Null item values count as zero.
            produtos = produtos.add(soma(produto.getValorTotal()));
            ipi = ipi.add(soma(produto.getIpiValor()));
            icmsBase = icmsBase.add(soma(produto.getIcmsBase()));
            icmsValor = icmsValor.add(soma(produto.getIcmsValor()));
        }
        _valorProdutos = produtos;
        _valorIpi = ipi;
        // Only a run with a null base takes ICMS from the items, and then the value is taken with
        // it. Later runs keep both even when the items have changed.
        if (_icmsBase == null) {
            _icmsBase = icmsBase;
            _icmsValor = icmsValor;
        }
        // Products 100.00, IPI 5.00, freight 10.00, other expenses 3.00 and ST 2.00 give a total
        // of 120.00.
        _valorTotal = produtos.add(ipi).add(soma(_valorFrete)).add(soma(_valorSeguro)).add(soma(getOutrasDespesas()))
            .add(soma(_icmsSTValor));
    }

    private static BigDecimal soma(BigDecimal valor)
    {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    public String getSerie()
    {
        return _serie;
    }

    public void setSerie(String serie)
    {
        _serie = serie;
    }

    /**
     * The invoice's number; 0 for a new one not yet numbered.
     */
    public long getNumero()
    {
        return _numero;
    }

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setEmissao(Date emissao)
    {
        _emissao = emissao;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacao)
    {
        _operacaoFiscal = operacao;
    }

    /**
     * The nature of the operation, as printed (the operation's name).
     */
    public String getNatureza()
    {
        return _natureza;
    }

    public void setNatureza(String natureza)
    {
        _natureza = natureza;
    }

    /**
     * "0" entrada, "1" saída.
     */
    public String getTipoOperacao()
    {
        return _tipoOperacao;
    }

    public void setTipoOperacao(String tipo)
    {
        _tipoOperacao = tipo;
    }

    /**
     * 0 emitida, 1 cancelada.
     */
    public int getSituacao()
    {
        return _situacao;
    }

    public void setSituacao(int situacao)
    {
        _situacao = situacao;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    /**
     * The order whose lots the invoice takes out of stock; null when it has none.
     */
    public Pedido getPedido()
    {
        return _pedido;
    }

    public void setPedido(Pedido pedido)
    {
        _pedido = pedido;
    }

    /**
     * The number of the invoice this one refers to (the sale of a packagings' remittance).
     */
    public String getNotaReferente()
    {
        return _notaReferente;
    }

    public void setNotaReferente(String numero)
    {
        _notaReferente = numero;
    }

    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoAdicional(String texto)
    {
        _infoAdicional = texto;
    }

    /**
     * The information for the tax authority (fisco).
     */
    public String getInfoFisco()
    {
        return _infoFisco;
    }

    public void setInfoFisco(String texto)
    {
        _infoFisco = texto;
    }

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsBase(BigDecimal valor)
    {
        _icmsBase = valor;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsValor(BigDecimal valor)
    {
        _icmsValor = valor;
    }

    public BigDecimal getIcmsSTBase()
    {
        return _icmsSTBase;
    }

    public void setIcmsSTBase(BigDecimal valor)
    {
        _icmsSTBase = valor;
    }

    public BigDecimal getIcmsSTValor()
    {
        return _icmsSTValor;
    }

    public void setIcmsSTValor(BigDecimal valor)
    {
        _icmsSTValor = valor;
    }

    public BigDecimal getValorProdutos()
    {
        return _valorProdutos;
    }

    public void setValorProdutos(BigDecimal valor)
    {
        _valorProdutos = valor;
    }

    public BigDecimal getValorFrete()
    {
        return _valorFrete;
    }

    public void setValorFrete(BigDecimal valor)
    {
        _valorFrete = valor;
    }

    public BigDecimal getValorSeguro()
    {
        return _valorSeguro;
    }

    public void setValorSeguro(BigDecimal valor)
    {
        _valorSeguro = valor;
    }

    /**
     * Other expenses: as given, else the ICMS substitution of the products.
     */
    public BigDecimal getOutrasDespesas()
    {
        // A given value, even zero, replaces the items' ST sum.
        if (_outrasDespesas != null) {
            return _outrasDespesas;
        }
        BigDecimal soma = BigDecimal.ZERO;
        for (NotaFiscalItem item : _itens) {
            // Items of other kinds, and products without ST, add nothing.
            if (item instanceof NotaFiscalProduto && ((NotaFiscalProduto) item).getIcmsStValor() != null) {
                soma = soma.add(((NotaFiscalProduto) item).getIcmsStValor());
            }
        }
        return soma;
    }

    public void setOutrasDespesas(BigDecimal valor)
    {
        _outrasDespesas = valor;
    }

    public BigDecimal getValorIpi()
    {
        return _valorIpi;
    }

    public void setValorIpi(BigDecimal valor)
    {
        _valorIpi = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    /**
     * The registered carrier; null when the carrier's data are typed.
     */
    public Terceiro getTransportador()
    {
        return _transportador;
    }

    /**
     * The registered carrier, and its data from its registration (its documents, name and main
     * address); null clears it and keeps the data.
     */
    public void setTransportador(Terceiro transportador)
    {
        // Null clears only the registered carrier. The typed data stay.
        _transportador = transportador;
        if (transportador != null) {
            String cnpj = null;
            String cpf = null;
            String ie = null;
            if (transportador.getDocumentos() != null) {
                // A person type containing "J" is read as a company, giving CNPJ and IE. Otherwise
                // only the CPF is taken.
                if (transportador.getDocumentos().getPessoa() != null && transportador.getDocumentos().getPessoa().contains("J")) {
                    cnpj = transportador.getDocumentos().getCNPJ() == null ? null : transportador.getDocumentos().getCNPJ().getDocumento();
                    ie = transportador.getDocumentos().getInscricaoEstadual();
                }
                else if (transportador.getDocumentos().getCPF() != null) {
                    cpf = transportador.getDocumentos().getCPF().getDocumento();
                }
            }
            String endereco = null;
            String municipio = null;
            String uf = null;
            // The address is read only when at least one exists. The street and number give, for
            // example, "Rua A, 100".
            if (transportador.getNumeroEnderecos() > 0) {
                endereco = transportador.getEndereco().getLogradouro();
                if (transportador.getEndereco().getNumero() != null) {
                    endereco = endereco + ", " + transportador.getEndereco().getNumero();
                }
                municipio = transportador.getEndereco().getCidade() == null ? null : transportador.getEndereco().getCidade().getNome();
                uf = transportador.getEndereco().getEstado() == null ? null : transportador.getEndereco().getEstado().getSigla();
            }
            // All seven fields are overwritten. What the registration lacks, for example a CNPJ,
            // replaces typed data with null.
            setTransportadorDados(transportador.getNome(), ie, uf, endereco, municipio, cnpj, cpf);
        }
    }

    /**
     * The freight's modality: 0 CIF (by the issuer), 1 FOB (by the receiver).
     */
    public int getTransportadorFrete()
    {
        return _transportadorFrete;
    }

    public void setTransportadorFrete(int modalidade)
    {
        _transportadorFrete = modalidade;
    }

    /**
     * The carrier's data as printed: name, state registration (IE), state, address, city, CNPJ and
     * CPF.
     */
    public void setTransportadorDados(String nome, String ie, String uf, String endereco, String municipio, String cnpj, String cpf)
    {
        _transportadorNome = nome;
        _transportadorIE = ie;
        _transportadorUF = uf;
        _transportadorEndereco = endereco;
        _transportadorMunicipio = municipio;
        _transportadorCNPJ = cnpj;
        _transportadorCPF = cpf;
    }

    public String getTransportadorNome()
    {
        return _transportadorNome;
    }

    public String getTransportadorIE()
    {
        return _transportadorIE;
    }

    public String getTransportadorUF()
    {
        return _transportadorUF;
    }

    public String getTransportadorEndereco()
    {
        return _transportadorEndereco;
    }

    public String getTransportadorMunicipio()
    {
        return _transportadorMunicipio;
    }

    public String getTransportadorCNPJ()
    {
        return _transportadorCNPJ;
    }

    public String getTransportadorCPF()
    {
        return _transportadorCPF;
    }

    /**
     * The vehicle's plate and its state.
     */
    public String getTransportadorPlaca()
    {
        return _transportadorPlaca;
    }

    public void setTransportadorPlaca(String placa)
    {
        _transportadorPlaca = placa;
    }

    public Estado getTransportadorPlacaUf()
    {
        return _transportadorPlacaUf;
    }

    public void setTransportadorPlacaUf(Estado estado)
    {
        _transportadorPlacaUf = estado;
    }

    public void adicionaItem(NotaFiscalItem item)
    {
        // Adding or removing items does not recompute the totals.
        _itens.add(item);
    }

    public void eliminaItem(int posicao)
    {
        // Positions held by callers past this one point one item further on afterwards.
        _itens.remove(posicao);
    }

    public int getNumeroItens()
    {
        return _itens.size();
    }

    public NotaFiscalItem getItem(int posicao)
    {
        return _itens.get(posicao);
    }

    public void adicionaParcela(NotaFiscalEmitidaParcela parcela)
    {
        _parcelas.add(parcela);
    }

    public void eliminaParcela(int posicao)
    {
        _parcelas.remove(posicao);
    }

    public void eliminaParcelas()
    {
        // With no installments, an operation that generates títulos fails getDadosConsistentes.
        _parcelas.clear();
    }

    public int getNumeroParcelas()
    {
        return _parcelas.size();
    }

    public NotaFiscalEmitidaParcela getParcela(int posicao)
    {
        return _parcelas.get(posicao);
    }

    public void adicionaVolume(NotaFiscalVolume volume)
    {
        _volumes.add(volume);
    }

    public int getNumeroVolumes()
    {
        return _volumes.size();
    }

    public NotaFiscalVolume getVolume(int posicao)
    {
        return _volumes.get(posicao);
    }

    /**
     * The gross weight of the volumes.
     */
    public BigDecimal getPesoBruto()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (NotaFiscalVolume volume : _volumes) {
            // Volumes without a weight count as zero. No volumes gives 0.
            soma = soma.add(soma(volume.getPesoBruto()));
        }
        return soma;
    }

    /**
     * The net weight of the volumes.
     */
    public BigDecimal getPesoLiquido()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (NotaFiscalVolume volume : _volumes) {
            soma = soma.add(soma(volume.getPesoLiquido()));
        }
        return soma;
    }

    /**
     * An invoice needs its series, number, issue date, third party, operation, items (each
     * consistent) and total; under an operation that gives rise to títulos, installments whose
     * values add up to the total.
     */
    @Override
    public boolean getDadosConsistentes()
    {
        // 0 means not yet numbered and fails here, as does a negative number. The checks stop at
        // the first failure.
        if (_serie == null || _serie.isEmpty() || _numero <= 0) {
            setDescricaoErro("Número da nota não informado!");
            return false;
        }
        if (_emissao == null) {
            setDescricaoErro("Data de emissão não informada!");
            return false;
        }
        if (_terceiro == null) {
            setDescricaoErro("Destinatário não informado!");
            return false;
        }
        if (_operacaoFiscal == null) {
            setDescricaoErro("Operação fiscal não informada!");
            return false;
        }
        if (_itens.isEmpty()) {
            setDescricaoErro("Nenhum produto informado!");
            return false;
        }
        for (NotaFiscalItem item : _itens) {
            // The first inconsistent item's message becomes the invoice's.
            if (!item.getDadosConsistentes()) {
                setDescricaoErro(item.getDescricaoErro());
                return false;
            }
        }
        // The stored total is checked, not a recomputed one.
        if (_valorTotal == null || _valorTotal.signum() <= 0) {
            setDescricaoErro("Valor total da nota não informado!");
            return false;
        }
        if (_operacaoFiscal.isGeraFinanceiro()) {
            BigDecimal parcelas = BigDecimal.ZERO;
            for (NotaFiscalEmitidaParcela parcela : _parcelas) {
                parcelas = parcelas.add(soma(parcela.getValor()));
            }
            // compareTo ignores scale, so 120.00 and 120.0 match, but 119.99 does not.
            if (parcelas.compareTo(_valorTotal) != 0) {
                setDescricaoErro("A soma das parcelas difere do valor da nota!");
                return false;
            }
        }
        // A passing check leaves any earlier error description as it was.
        return true;
    }

    /**
     * The ICMS substitution of the product, by the tax group of the order's item: the base is the
     * item's value plus the group's added value margin (within or out of the state of delivery,
     * RS being the company's), to the group's ST base percentage; the value is the base at the
     * group's ICMS rate (17 when it gives none) less the item's own ICMS, at the client's rate.
     */
    public void calcularICMS(NotaFiscalProduto item, PedidoItem pedidoItem)
    {
        GrupoTributario grupo = pedidoItem.getGrupoTributario();
        // The third party, its delivery address and its state must be present. The state is
        // compared by abbreviation.
        boolean dentroEstado = "RS".equals(_terceiro.getEnderecoEntrega().getEstado().getSigla());
        BigDecimal margem = dentroEstado ? grupo.getIcmsSTMargem() : grupo.getIcmsSTMargemFE();
        // With no margin for that side there is no ST. The item's ST is cleared and the totals
        // refreshed.
        if (margem == null) {
            item.setIcmsSt(null, null);
            totalizar();
            return;
        }
        BigDecimal valor = pedidoItem.getValorTotal();
        // Value 100.00 and margin 40 give 140.00. At a base percentage of 80 that is 112.00. At
        // rate 17 it is 19.04, less own ICMS of 12.00 at a client rate of 12, so ST is 7.04.
        BigDecimal base = valor.add(valor.multiply(margem).divide(CEM, 2, RoundingMode.HALF_UP));
        if (grupo.getIcmsBaseCalculoST() != null) {
            // Each step rounds to 2 decimals, half up, so the base is rounded before the rate
            // applies.
            base = base.multiply(grupo.getIcmsBaseCalculoST()).divide(CEM, 2, RoundingMode.HALF_UP);
        }
        BigDecimal aliquota = grupo.getIcmsAliquota() != null ? grupo.getIcmsAliquota() : BigDecimal.valueOf(17);
        BigDecimal proprio = valor.multiply(_terceiro.aliquotaICMS()).divide(CEM, 2, RoundingMode.HALF_UP);
        BigDecimal st = base.multiply(aliquota).divide(CEM, 2, RoundingMode.HALF_UP).subtract(proprio);
        // When the own ICMS exceeds it, the ST is recorded as zero, with the base still kept.
        item.setIcmsSt(base, st.signum() < 0 ? BigDecimal.ZERO : st);
        // The invoice's ICMS base and value stay as first worked out. The ST reaches the total
        // through other expenses when those are not given.
        totalizar();
    }
}
