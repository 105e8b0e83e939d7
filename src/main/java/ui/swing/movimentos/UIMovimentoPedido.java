/*
 * Drives a Swing form for typing in sales orders, keeping one order in memory and mirroring it in
 * a panel that calls back into the public methods as items, client, freight and discount change.
 * Each edit to the item list ends in atualizaListaProdutos, which rebuilds the item, product and
 * packaging tables and then atualizaValores, which builds a NotaFiscal from the order to pick
 * per-item fiscal operations and ICMS ST and push the totals back to the panel. gravar validates
 * the order, may ask for a supervisor's approval when the margin check fails, inserts or updates
 * it, prints it and starts a blank order. configurar must run before incluir, since incluir uses
 * the panel that configurar creates.
 */
package ui.swing.movimentos;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.controles.RegistroMoedaCotacao;
import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.controles.faturamento.RegistroMargemST;
import br.com.codigocerto.controles.sistema.RegistroEmpresaBase;
import br.com.codigocerto.controles.sistema.RegistroPedidoImpressao;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.Usuario;
import br.com.codigocerto.modelos.faturamento.MargemST;
import br.com.codigocerto.modelos.sistema.EmpresaBase;
import br.com.codigocerto.modelos.sistema.PedidoImpressao;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.UIMovimento;
import br.com.codigocerto.swing.formularios.UIPesquisarCadastro;
import br.com.codigocerto.ui.swing.dialogos.UIDecisao;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import controles.RegistroHistorico;
import controles.RegistroProduto;
import controles.estoque.RegistroEstoqueSaldo;
import controles.estoque.RegistroPrecoCustoData;
import controles.faturamento.RegistroPedido;

import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import modelos.Historico;
import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoCentro;
import modelos.estoque.PrecoCusto;
import modelos.faturamento.NotaFiscal;
import modelos.faturamento.NotaFiscalProduto;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import relatorios.ImpressaoOrcamento;
import relatorios.ImpressaoPedido2Vias;

import ui.swing.dialogos.UIAlteraItemPedido;
import ui.swing.dialogos.UIEditarTexto;

public class UIMovimentoPedido extends UIMovimento {

    private final char[] NOVA_LINHA = {'\r', '\n'};
    /**
     * Used to take one unit off an item in diminuiQuantidade and as the 1 in 1 + margin/100 in
     * calcularST.
     */
    private final BigDecimal UM = new BigDecimal(1);
    /**
     * Compared with an item's quantity to decide when a decrement removes the item.
     */
    private final BigDecimal ZERO = new BigDecimal(0);
    /**
     * Display mask for the freight, discount and total values sent to the panel.
     */
    private final String MASCARA = "###,###.##";

    /**
     * Origem atribuída ao pedido ao gravar.
     */
    private int ORIGEM = 1;

    private PanelMovPedido _panel;
    private RegistroPedido _regPedido;
    private RegistroProduto _regProduto;
    private Pedido _pedido;
    /**
     * Set true whenever the order is replaced by a blank one and false when an existing order is
     * loaded.
     */
    private boolean _novoPedido;
    private RegistroPrecoCustoData _regCusto;
    /**
     * Starts at zero; getCotacaoMoeda overwrites it from the panel or, when that value is missing
     * or not positive, from the latest stored rate.
     */
    private BigDecimal _cotacaoMoeda;
    /**
     * Read once in configurar; verificaST compares its UF with the client's commercial state to
     * choose the in-state or out-of-state ST margin.
     */
    private EmpresaBase _empresaBase;

    /**
     * Builds the form with origin 1 and a blank order; configurar has to come before incluir
     * because incluir attaches the panel that configurar creates.
     */
    public UIMovimentoPedido() {
        this._cotacaoMoeda = BigDecimal.ZERO;
        configurar();
        incluir();
        setTitle("Pedidos");
    }

    /**
     * Same set-up as the default constructor, but orders saved from this form get the given origin
     * instead of 1.
     */
    public UIMovimentoPedido(int origem) {
        this.ORIGEM = origem;
        this._cotacaoMoeda = BigDecimal.ZERO;
        configurar();
        incluir();
        setTitle("Pedidos");
    }

    @Override
    public void inicializar() {
        // Maximizing can be vetoed; the veto is only printed and the form stays at its normal
        // size.
        super.inicializar();
        try {
            setMaximum(true);
        } catch (PropertyVetoException pe) {
            pe.printStackTrace();
        }
    }

    public void encerrar() {
        fechar();
    }

    /**
     * Loads the order by number; when none is found it falls back to a blank order and a cleared
     * panel, otherwise it refreshes the tables and totals.
     */
    public void iniciarPedido(long numero) {
        _novoPedido = false;
        _pedido = _regPedido.getDados(numero);
        if (_pedido == null) {
            _pedido = new Pedido();
            _panel.limparDados();
            _novoPedido = true;
        } else {
            atualizaListaProdutos();
            atualizaValores();
        }

    }

    /**
     * Prints each installment's value to standard output before showing the order's items; the
     * item refresh also recomputes the totals.
     */
    public void setPedido(Pedido pedido) {
        _pedido = pedido;
        System.out.println("Exibir parcelas");
        for (int i = 0; i < _pedido.getNumeroParcelas(); i++) {
            System.out.println(" Valor parcela " + _pedido.getParcela(i).getValor());
        }
        atualizaListaProdutos();
    }

    /**
     * Loads the order by id, hands it to the panel as its model and then refreshes the lists and
     * totals.
     */
    public void setPedido(long idPedido) {
        _pedido = _regPedido.getDados(idPedido);
        _panel.setModelo(_pedido);
        atualizarDados();
    }

    /**
     * The client must already be set, as both the ICMS rate and the ST calculation read it; the
     * rate comes from the client and ST is worked out before the item joins the order.
     */
    public void adicionaItem(PedidoItem item) {

        item.setAliquotaICMS(aliquotaCliente());
        verificaST(item);

        _pedido.adicionaItem(item);
        atualizaListaProdutos();
        atualizaValores();
    }

    /**
     * ST depends on the item's total, so it is recalculated after the quantity grows and before
     * the item is written back.
     */
    public void aumentaQuantidade(int posicao, BigDecimal quantidade) {
        PedidoItem item = _pedido.getItem(posicao);
        item.addQuantidade(quantidade);
        verificaST(item);

        _pedido.alteraItem(posicao, item);
        atualizaListaProdutos();
    }

    /**
     * Opens a modal editor on the item; only a confirmed edit recalculates ST and replaces the
     * item, and the dialog is disposed either way.
     */
    public void alteraItem(int posicao) {
        PedidoItem item = _pedido.getItem(posicao);
        UIAlteraItemPedido altera = new UIAlteraItemPedido();
        altera.setModelo(item);
        altera.visualizar();
        if (altera.isOk()) {
            item = altera.getModelo();
            verificaST(item);
            _pedido.alteraItem(posicao, item);
            atualizaListaProdutos();
        }
        altera.dispose();
    }

    /**
     * Replaces the item at the position and recalculates its ST before redrawing the list.
     */
    public void alteraItem(int posicao, PedidoItem item) {
        _pedido.alteraItem(posicao, item);
        verificaST(item);
        atualizaListaProdutos();
    }

    /**
     * Takes exactly one unit off and removes the item only when the result is exactly zero, so 2
     * becomes 1 and stays while 1 becomes 0 and is removed.
     */
    public void diminuiQuantidade(int posicao) {
        PedidoItem item = _pedido.getItem(posicao);
        item.subQuantidade(UM);
        if (item.getQuantidade().compareTo(ZERO) == 0) {
            _pedido.eliminaItem(posicao);
        } else {
            _pedido.alteraItem(posicao, item);
        }
        atualizaListaProdutos();
    }

    public void eliminaItem(int posicao) {
        _pedido.eliminaItem(posicao);
        atualizaListaProdutos();
    }

    /**
     * Only a confirmed answer drops the order being typed; the panel is cleared and the form goes
     * back to a new order.
     */
    public void cancelarPedido() {
        UIDecisao pergunta = new UIDecisao();
        pergunta.setMensagem("Cancelar digitação?");
        pergunta.visualizar();
        if (pergunta.isOk()) {
            _pedido = new Pedido();
            _panel.limparDados();
            _novoPedido = true;
        }
    }

    /**
     * Replaces the current rate with the latest rate the currency register holds.
     */
    public void resetarCotacaoMoeda() {
        RegistroMoedaCotacao regMoeda = new RegistroMoedaCotacao();
        _cotacaoMoeda = regMoeda.getUltimaCotacao();
    }

    public void setCotacaoMoeda(BigDecimal valor) {
        _cotacaoMoeda = valor;
    }

    /**
     * The panel's value wins when it is positive; a null or zero value, for example, falls back to
     * resetarCotacaoMoeda.
     */
    public BigDecimal getCotacaoMoeda() {
        _cotacaoMoeda = _panel.getCotacao();
        if (_cotacaoMoeda == null || _cotacaoMoeda.compareTo(BigDecimal.ZERO) <= 0) {
            resetarCotacaoMoeda();
        }
        return _cotacaoMoeda;
    }

    /**
     * The ICMS rate defaults to 17 and is replaced by the sale rate of the client's state only
     * when a client with at least one address and a state is present; the list price is set to
     * zero.
     */
    public void ajustaPreco(PedidoItem item) {
        BigDecimal preco = new BigDecimal(0);
        preco.setScale(2);
        int pos = 0;
        boolean precoEncontrado = false;
        PrecoCusto custo = null;
        BigDecimal aliquota = new BigDecimal(17);

        if (_pedido.getCliente() != null && _pedido.getCliente().getNumeroEnderecos() > 0 && _pedido.getCliente().getEndereco().getEstado() != null) {
            aliquota = _pedido.getCliente().getEndereco().getEstado().getICMSVenda();
        }
        item.setAliquotaICMS(aliquota);
        item.setPrecoLista(preco);
    }

    public Pedido getPedido() {
        return _pedido;
    }

    @Override
    public boolean gravar() {
        Pedido pedidoGravado;

        boolean ok = true;
        // Situation 3 needs a cancellation reason; closing the text dialog without confirming
        // stops the save.
        if (_pedido.getSituacao() == 3) {
            UIEditarTexto uiEditar = new UIEditarTexto(this, "Motivo do cancelamento");
            uiEditar.visualizar();
            if (uiEditar.isOk()) {
                _pedido.cancelar(uiEditar.getTexto());
            } else {
                ok = false;
            }
        }

        if (ok) {
            //Versão já gravada do pedido, para conferir sua situação
            pedidoGravado = _regPedido.getDados(_pedido.getId());
            ok = _pedido.getDadosConsistentes();
            if (!ok) {
                GerenciadorAcoesDesktop.exibirAviso(_pedido.getDescricaoErro());
            }
            if (ok) {
                if (_pedido.getId() <= 0) {
                }
            }
            // A failed margin check blocks the save unless another user logs in, has permission
            // 1/26 and approves in the dialog; approval also writes a history entry under the
            // approving user.
            if (ok && !_pedido.isMargemOk()) {
                ok = false;
                if (Avisos.exibirPergunta(this, "Pedido com preço abaixo do custo.\n Confirma aprovação do pedido?")) {
                    UILoginUsuario uiLogin = new UILoginUsuario();
                    uiLogin.visualizar();
                    if (uiLogin.isOk()) {
                        // The logged-in user is kept aside because the approver's login replaces
                        // the active user; it is restored afterwards whether or not the approver
                        // had permission.
                        Usuario usuarioAtual = UsuarioAtivo.getUsuarioAtivo();
                        UsuarioAtivo.login(uiLogin.getLogin(), uiLogin.getSenha());
                        if (UsuarioAtivo.getPermissao(1, 26, true)) {
                            UIAprovarPedido aprovar = new UIAprovarPedido();
                            aprovar.exibir(this);
                            if (aprovar.isAprovado()) {
                                ok = true;
                                gerarHistorico(_pedido, UsuarioAtivo.getUsuarioAtivo());
                            }
                        } else {
                            Avisos.exibirAviso(this, "Usuário sem permissão para aprovar pedido!");
                        }
                        UsuarioAtivo.setUsuarioAtivo(usuarioAtual);
                    }
                    uiLogin.dispose();
                }
            }
            // An order whose stored situation is above 1 can no longer be changed from this form.
            if (ok && pedidoGravado != null) {
                if (pedidoGravado.getSituacao() > 1) {
                    ok = false;
                    Avisos.exibirAviso(this, "Pedido já foi liberado!");
                }
            }
            if (ok) {
                _pedido.setOrigem(ORIGEM);
                // An id of zero or less means the order was never stored, so it is inserted;
                // otherwise the existing record is updated.
                if (_pedido.getId() <= 0) {
                    _regPedido.setDadosInsercao(_pedido);
                } else {
                    _regPedido.setDadosAlteracao(_pedido);
                }
                // Situation 0 is shown as a quotation preview; other situations, except cancelled
                // ones (3), offer printing and always show the saved id.
                if (_pedido.getSituacao() == 0) {
                    ImpressaoOrcamento impOrcamento = new ImpressaoOrcamento(_pedido);
                    impOrcamento.gerar();
                    impOrcamento.exibir();
                } else {
                    if (_pedido.getSituacao() != 3) {
                        if (Avisos.exibirPergunta(this, "Imprimir este pedido?")) {
                            imprimir();
                        }
                    }
                    GerenciadorAcoesDesktop.exibirAviso("Pedido " + _pedido.getId() + " gravado com sucesso!");
                }
                // After a successful save the form starts a blank order, so callers must not rely
                // on getPedido returning the saved one.
                _pedido = new Pedido();
                _panel.limparDados();
                _novoPedido = true;
            }
        }
        return ok;
    }

    @Override
    public void pesquisar() {
        // Searches with criterion 1; on a confirmed choice the order is loaded by the chosen id
        // and shown as an existing order.
        _pesquisar.setCriterio(1);
        _pesquisar.visualizar();
        if (_pesquisar.isOk()) {
            RegistroPedido reg = new RegistroPedido();
            _pedido = reg.getDados(_pesquisar.getId());
            exibirDados();
            _novoPedido = false;
        }
    }

    @Override
    public void exibirDados() {
        // Clears the panel first and then redraws items and totals from the order in memory.
        _panel.limparDados();
        atualizaListaProdutos();
        atualizaValores();
    }

    @Override
    protected void coletarDados() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void atualizarDados() {
        atualizaListaProdutos();
        atualizaValores();
    }

    @Override
    protected void configurarPesquisa() {

    }

    /**
     * Only stores the client; fiscal operations and totals that depend on it change on the next
     * item edit or refresh.
     */
    public void alterarCliente(Terceiro cliente) {
        _pedido.setTerceiro(cliente);
    }

    public void setObs(String texto) {
        _pedido.setObs(texto);
    }

    /**
     * Situation 3 makes gravar ask for a cancellation reason and situation 0 makes it print a
     * quotation instead of the order.
     */
    public void setSituacao(int situacao) {
        _pedido.setSituacao(situacao);
    }

    public void imprimir() {
        // The number of copies comes from the print settings and is turned into an int through
        // ConversorTipos; the same count goes to the report and to the printer call.
        PedidoImpressao impressao = new RegistroPedidoImpressao().ler();
        ConversorTipos conv = new ConversorTipos();
        conv.setValorBase(impressao.getVias());
        ImpressaoPedido2Vias imp = new ImpressaoPedido2Vias(_pedido, conv.getInteger());
        imp.gerar();
        System.out.println("Imprimindo pedido " + _pedido.getId() + " em " + impressao.getImpressora() + " em " + impressao.getVias() + " via(s)");
        imp.imprimir(impressao.getImpressora(), conv.getInteger());
    }

    /**
     * Stores the discount and recomputes the totals so the panel shows the new net value.
     */
    public void calcularDesconto(BigDecimal valor) {
        _pedido.setValorDesconto(valor);
        atualizaValores();
    }

    /**
     * Stores the freight and recomputes the totals so the panel shows the new total.
     */
    public void calcularFrete(BigDecimal valor) {
        _pedido.setValorFrete(valor);
        atualizaValores();
    }

    /**
     * Shows the order's own error text in a warning when its consistency check fails.
     */
    private boolean verificarPedido() {
        boolean ok = _pedido.getDadosConsistentes();
        if (!ok) {
            Avisos.exibirAviso(this, _pedido.getDescricaoErro());

        }
        return ok;
    }

    private void incluir() {
        _panel.setForm(this);
        add(_panel);
    }

    /**
     * Builds one 10-column row per item: id, description, quantity, unit, unit price, total,
     * operation name, NCM, MVA and ST value.
     */
    private void atualizaListaProdutos() {
        ConversorTipos conv = new ConversorTipos();
        String[][] produtos = new String[_pedido.getNumeroItens()][10];
        for (int i = 0; i < _pedido.getNumeroItens(); i++) {
            PedidoItem item = _pedido.getItem(i);
            conv.setValorBase(item.getProduto().getId());
            produtos[i][0] = conv.getString();
            produtos[i][1] = item.getDescricao();
            // Items whose unit was changed show the converted price, quantity and unit instead of
            // the base ones; a missing unit shows as an empty string.
            if (item.isUnidadeAlterada()) {
                produtos[i][4] = FormatoNumerico.aplicar(item.getValorUnitarioConversao(), "######.####");
                produtos[i][2] = FormatoNumerico.aplicar(item.getQuantidadeConversao(), "#######.##");
                if (item.getUnidadeConversao() == null) {
                    produtos[i][3] = "";
                } else {
                    produtos[i][3] = item.getUnidadeConversao().getSigla();
                }
            } else {
                produtos[i][4] = FormatoNumerico.aplicar(item.getValorUnitario(), "######.####");
                produtos[i][2] = FormatoNumerico.aplicar(item.getQuantidade(), "#######.##");
                if (item.getUnidade() == null) {
                    produtos[i][3] = "";
                } else {
                    produtos[i][3] = item.getUnidade().getSigla();
                }
            }
            produtos[i][5] = FormatoNumerico.aplicar(item.getValorTotal(), "########.##");
            produtos[i][6] = descricaoOperacao(item.getOperacao());
            produtos[i][7] = item.getProduto().getCodigoNCM();
            produtos[i][8] = FormatoNumerico.aplicar(item.getMVA(), "###.##");
            produtos[i][9] = FormatoNumerico.aplicar(item.getValorST(), "######.##");
        }
        // The summary tables and the totals are refreshed here too, so every caller of this method
        // also gets atualizaValores.
        _panel.atualizaListaProdutos(produtos);
        atualizaListaProdutosQuantidades();
        atualizaListaEmbalagensQuantidades();
        atualizaValores();
    }

    private void atualizaListaProdutosQuantidades() {
        final int NUMERO_COLUNAS = 4;
        final int COL_PRODUTO = 0;
        final int COL_DESCRICAO = 1;
        final int COL_UNIDADE = 2;
        final int COL_QUANTIDADE = 3;

        String[][] lista = null;

        // A null result is passed on as a null table; rows without a unit keep a null unit cell.
        Pedido.PedidoProdutoQuantidade[] qtds = _pedido.getProdutosQuantidade();
        if (qtds != null) {
            lista = new String[qtds.length][NUMERO_COLUNAS];
            for (int i = 0; i < qtds.length; i++) {
                lista[i][COL_PRODUTO] = String.valueOf(qtds[i].getProduto().getId());
                lista[i][COL_DESCRICAO] = qtds[i].getProduto().getNome();
                if (qtds[i].getUnidade() != null) {
                    lista[i][COL_UNIDADE] = qtds[i].getUnidade().getSigla();
                }
                lista[i][COL_QUANTIDADE] = FormatoNumerico.aplicar(qtds[i].getQuantidade().toString(), "#########.##");
            }
        }
        _panel.atualizaListaProdutosQuantidades(lista);
    }

    private void atualizaListaEmbalagensQuantidades() {
        final int NUMERO_COLUNAS = 3;
        final int COL_EMBALAGEM = 0;
        final int COL_DESCRICAO = 1;
        final int COL_QUANTIDADE = 2;

        String[][] lista = null;

        // Same pattern as the product summary, with one row per packaging id, name and quantity.
        Pedido.PedidoEmbalagemQuantidade[] qtds = _pedido.getEmbalagensQuantidade();
        if (qtds != null) {
            lista = new String[qtds.length][NUMERO_COLUNAS];
            for (int i = 0; i < qtds.length; i++) {
                lista[i][COL_EMBALAGEM] = String.valueOf(qtds[i].getEmbalagem().getId());
                lista[i][COL_DESCRICAO] = qtds[i].getEmbalagem().getNome();
                lista[i][COL_QUANTIDADE] = FormatoNumerico.aplicar(qtds[i].getQuantidade().toString(), "#########.##");
            }
        }
        _panel.atualizaListaEmbalagensQuantidades(lista);
    }

    private void atualizaValores() {
        // Needs a client with an address and state, since escolherOperacaoFiscal reads them; the
        // sample check runs after the product check so its operations replace the ones just set.
        NotaFiscal nota = new NotaFiscal(escolherOperacaoFiscal(_pedido), _pedido);
        verificarProdutos(nota, _pedido);
        verificarAmostra(nota, _pedido);
        _pedido.setDespesas(nota.getOutrasDespesas());

        BigDecimal soma = BigDecimal.ZERO;
        // Items with no ST value are skipped, so the order's ICMS ST is the sum of the non-null
        // values only.
        for (int i = 0; i < _pedido.getNumeroItens(); i++) {
            if (_pedido.getItem(i).getValorST() != null) {
                soma = soma.add(_pedido.getItem(i).getValorST());
            }
        }
        _pedido.setICMSST(soma);
        // Freight, discount and total go to the panel already formatted with MASCARA; product
        // value, margin, IPI and ST are passed raw.
        _panel.atualizaValores(_pedido.getValorProdutos(), FormatoNumerico.aplicar(_pedido.getValorFrete(), MASCARA),
                FormatoNumerico.aplicar(_pedido.getValorDesconto(), MASCARA),
                FormatoNumerico.aplicar(_pedido.getValorTotal(), MASCARA), _pedido.getMargem(),
                _pedido.getIPIValor(), _pedido.getICMSST());
    }

    /**
     * Linear search that stops at the first item with that product id and skips null items; with
     * ids 5, 7, 7 a search for 7 returns 1, and an empty order or no match returns -1.
     */
    private int posicaoProduto(long idProduto) {
        int pos = -1;
        boolean produtoEncontrado = false;
        int i = 0;
        if (_pedido.getNumeroItens() > 0) {
            do {
                PedidoItem item = _pedido.getItem(i);
                if (item != null) {
                    if (item.getProduto().getId() == idProduto) {
                        produtoEncontrado = true;
                        pos = i;
                    }
                }
                i++;
            } while (i < _pedido.getNumeroItens() && !produtoEncontrado);
            return pos;
        } else {
            return pos;
        }
    }

    /**
     * Creates the panel, registers, search dialog and a blank order; the company record read here
     * is what verificaST uses for the in-state test.
     */
    private void configurar() {
        _panel = new PanelMovPedido();
        _regPedido = new RegistroPedido();
        _regProduto = new RegistroProduto();
        _regCusto = new RegistroPrecoCustoData(ServidorBD.getTransacao(), null);
        _pedido = new Pedido();
        _panel.limparDados();
        _novoPedido = true;
        _pesquisar = new UIPesquisarCadastro();
        _empresaBase = new RegistroEmpresaBase().ler();
    }

    /**
     * Assumes the order already has a client.
     */
    private BigDecimal aliquotaCliente() {
        return _pedido.getCliente().aliquotaICMS();
    }

    /**
     * Records on the client's history, as a system entry under the given user, that the order was
     * approved below cost, stamped with today's date and hour-minute time.
     */
    private void gerarHistorico(Pedido modelo, Usuario usuario) {
        /** Registrando o histórico no cadastro de clientes. */
        Date hoje = new Date();
        DataHora agora = new DataHora();
        agora.setData(hoje);
        Historico historico = new Historico();
        historico.setData(hoje, formatarHoraSistema(agora.getHora()));
        historico.setUsuario(usuario);
        historico.setTipo(Historico.Tipo.Sistema);
        historico.setTerceiro(modelo.getCliente());
        historico.setTexto("Pedido aprovado com preço abaixo do custo.");

        RegistroHistorico reg = new RegistroHistorico();
        reg.setDadosInsercao(historico);
    }

    /**
     * Keeps characters 0-1 and 3-4, so a value such as 14:35:10 becomes 1435; shorter strings
     * throw.
     */
    private String formatarHoraSistema(String hora) {
        String horaFormatada;
        horaFormatada = hora.substring(0, 2) + hora.substring(3, 5);
        return horaFormatada;
    }

    /**
     * Free stock is the first balance's quantity minus the reserve in centre 3 that matches the
     * item's packaging, counting null with null or equal packaging id and capacity; with 100 in
     * stock, 30 reserved and 80 ordered, 80 exceeds 70 and the result is false.
     */
    private boolean verificarEstoque(PedidoItem item) {
        boolean ok = true;

        BigDecimal estoqueGeral = BigDecimal.ZERO;
        BigDecimal estoqueReserva = BigDecimal.ZERO;
        RegistroEstoqueSaldo saldo = new RegistroEstoqueSaldo();
        EstoqueSaldo[] saldos = saldo.getSaldos(item.getProduto());

        estoqueGeral = estoqueGeral.add(saldos[0].getQuantidade());
        EstoqueSaldoCentro[] reserva = saldos[0].getCentro(3);
        if (reserva != null) {
            for (int i = 0; i < reserva.length; i++) {
                if (item.getEmbalagem() == null) {
                    if (reserva[i].getEmbalagem() == null) {
                        estoqueReserva = estoqueReserva.add(reserva[i].getQuantidade());
                    }
                } else if (reserva[i].getEmbalagem() != null
                        && item.getEmbalagem().getId() == reserva[i].getEmbalagem().getId()
                        && item.getCapacidade().compareTo(reserva[i].getCapacidade()) == 0) {
                    estoqueReserva = estoqueReserva.add(reserva[i].getQuantidade());
                }
            }
        }
        if (item.getQuantidade().compareTo(estoqueGeral.subtract(estoqueReserva)) > 0) {
            ok = false;
        }
        return ok;
    }

    /**
     * The state code of the client's address picks the operation: one containing RS gives in-state
     * sale or in-state order-on-behalf sale, one containing EX gives foreign sale regardless of
     * the order-on-behalf flag, and any other gives the out-of-state variant.
     */
    private OperacaoFiscal escolherOperacaoFiscal(Pedido pedido) {
        long VENDA_DENTRO_ESTADO = 100;
        long VENDA_FORA_ESTADO = 101;
        long VENDA_ESTRANGEIRO = 106;
        long ORDEM_DENTRO_ESTADO = 136;
        long ORDEM_FORA_ESTADO = 137;

        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        String sigla = pedido.getCliente().getEndereco().getEstado().getSigla();

        boolean vendaOrdem = false;

        OperacaoFiscal operacao;
        // Any non-null order-on-behalf value switches the sale to the order-on-behalf operations.
        if (pedido.getVendaAOrdem() != null) {
            vendaOrdem = true;
        }

        if (sigla.contains("RS")) {
            if (!vendaOrdem) {
                operacao = regOperacao.getDados(VENDA_DENTRO_ESTADO);
            } else {
                operacao = regOperacao.getDados(ORDEM_DENTRO_ESTADO);
            }
        } else {
            if (sigla.contains("EX")) {
                operacao = regOperacao.getDados(VENDA_ESTRANGEIRO);
            } else {
                if (!vendaOrdem) {
                    operacao = regOperacao.getDados(VENDA_FORA_ESTADO);
                } else {
                    operacao = regOperacao.getDados(ORDEM_FORA_ESTADO);
                }
            }
        }
        return operacao;
    }

    /**
     * Works item by item on the invoice built from the order, with item i of the invoice matching
     * item i of the order; the in-state test uses the delivery address's state, compared with RS.
     */
    private void verificarProdutos(NotaFiscal modelo, Pedido pedido) {
        long OPERACAO_STA = 154;
        long OPERACAO_STA_FE = 153;
        long OPERACAO_ST = 147;
        long OPERACAO_ST_FE = 153;
        long OPERACAO_FAB = 147;
        long OPERACAO_FAB_FE = 153;
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        boolean dentroEstado = false;
        if (modelo.getTerceiro().getEnderecoEntrega().getEstado().getSigla().equals("RS")) {
            dentroEstado = true;
        }
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            if (item.getProduto() != null) {
                // The codes are reset for each item because a manufactured item changes them and
                // the next item must start from the defaults.
                OPERACAO_STA = 154;
                OPERACAO_STA_FE = 153;
                OPERACAO_ST = 147;
                OPERACAO_ST_FE = 153;
                if (item.getProduto().isFabricacao()) {
                    OPERACAO_STA = 147;
                    OPERACAO_STA_FE = 148;
                    OPERACAO_ST = 147;
                    OPERACAO_ST_FE = 148;
                    // For manufactured items, a client whose documents carry a null or empty state
                    // registration gets code 104 in place of the ST codes.
                    if (modelo.getTerceiro().getDocumentos() != null) {
                        if (modelo.getTerceiro().getDocumentos().getInscricaoEstadual() == null) {
                            OPERACAO_STA = 104;
                            OPERACAO_ST = 104;
                        } else if (modelo.getTerceiro().getDocumentos().getInscricaoEstadual().isEmpty()) {
                            OPERACAO_STA = 104;
                            OPERACAO_ST = 104;
                        }
                    }

                    if (dentroEstado) {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_FAB));
                    } else {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_FAB_FE));
                    }
                }
                // In-state items whose tax group has an ST margin, or out-of-state items whose
                // group has an out-of-state margin, get the ST operation and their ICMS
                // recalculated on the invoice.
                if (dentroEstado && item.getGrupoTributario().getIcmsSTMargem() != null) {
                    if (dentroEstado) {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_STA));
                    } else {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_STA_FE));
                    }
                    modelo.calcularICMS((NotaFiscalProduto) modelo.getItem(i), pedido.getItem(i));
                    if (item.getGrupoTributario().getInfoAdicional() != null) {
                        StringBuilder texto = new StringBuilder("");
                        if (modelo.getInfoAdicional() != null) {
                            texto.append(modelo.getInfoAdicional());
                        }
                        // The group's extra text is appended only when it is not already in the
                        // invoice text, so text A plus group text B gives A B while a second A is
                        // not added again.
                        if (texto.indexOf(item.getGrupoTributario().getInfoAdicional()) == -1) {
                            texto.append(" " + item.getGrupoTributario().getInfoAdicional());
                            modelo.setInfoAdicional(texto.toString());
                        }
                    }
                } else if (!dentroEstado && item.getGrupoTributario().getIcmsSTMargemFE() != null) {
                    if (dentroEstado) {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_ST));
                    } else {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_ST_FE));
                    }
                    modelo.calcularICMS((NotaFiscalProduto) modelo.getItem(i), pedido.getItem(i));
                    if (item.getGrupoTributario().getInfoAdicional() != null) {
                        StringBuilder texto = new StringBuilder("");
                        if (modelo.getInfoAdicional() != null) {
                            texto.append(modelo.getInfoAdicional());
                        }
                        if (texto.indexOf(item.getGrupoTributario().getInfoAdicional()) == -1) {
                            texto.append(" " + item.getGrupoTributario().getInfoAdicional());
                            modelo.setInfoAdicional(texto.toString());
                        }
                    }
                }
            }
            //Aplica operacao fiscal na venda a ordem
            if (pedido.getVendaAOrdem() != null) {
                modelo.getItem(i).setOperacaoFiscal(modelo.getOperacaoFiscal());
            }
        }
    }

    /**
     * Does nothing for orders that are not samples; otherwise the invoice and each item with a
     * product get the in-state or out-of-state sample operation, chosen by the delivery state
     * being RS.
     */
    private void verificarAmostra(NotaFiscal modelo, Pedido pedido) {
        if (pedido.isAmostra()) {
            long OPERACAO = 102;
            long OPERACAO_FE = 103;
            RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
            boolean dentroEstado = false;
            if (modelo.getTerceiro().getEnderecoEntrega().getEstado().getSigla().equals("RS")) {
                dentroEstado = true;
                modelo.setOperacaoFiscal(regOperacao.getDados(OPERACAO));
            } else {
                modelo.setOperacaoFiscal(regOperacao.getDados(OPERACAO_FE));
            }
            for (int i = 0; i < pedido.getNumeroItens(); i++) {
                PedidoItem item = pedido.getItem(i);
                if (item.getProduto() != null) {
                    if (dentroEstado) {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO));
                    } else {
                        modelo.getItem(i).setOperacaoFiscal(regOperacao.getDados(OPERACAO_FE));
                    }
                    //Aplica operacao fiscal a amostra
                    if (pedido.isAmostra()) {
                        modelo.getItem(i).setOperacaoFiscal(modelo.getOperacaoFiscal());
                    }
                }
            }
        }
    }

    /**
     * Maps the item's operation code to its table label: 0 Venda, 1 Amostra, 2 ST; any other code
     * gives null.
     */
    private String descricaoOperacao(int operacao) {
        String descricao = null;
        switch (operacao) {
            case 0:
                descricao = "Venda";
                break;
            case 1:
                descricao = "Amostra";
                break;
            case 2:
                descricao = "ST";
                break;
        }
        return descricao;
    }

    /**
     * Only items with a product and operation 2 get ST; their NCM margin is looked up, and with no
     * margin the MVA stays null and the ST value is zero, while every other item ends with both
     * null.
     */
    private void verificaST(PedidoItem item) {
        // In-state here means the client's commercial state equals the company's UF.
        String ufDest = _pedido.getCliente().getEnderecoComercial().getEstado().getSigla();
        boolean dentroEstado = ufDest.equals(_empresaBase.getUf());
        //Calcula ICMS ST
        RegistroMargemST regMargem = new RegistroMargemST();
        BigDecimal valorST = null;
        BigDecimal mva = null;
        if ((item.getProduto() != null) && (item.getOperacao() == 2)) {
            MargemST margem = regMargem.getDados(item.getProduto().getCodigoNCM());
            valorST = BigDecimal.ZERO;
            if (margem != null) {
                if (dentroEstado) {
                    mva = margem.getMargem();
                } else {
                    mva = margem.getMargemFE();
                }
                valorST = valorST.add(calcularST(item.getValorTotal(), mva, _pedido.getCliente().getEnderecoComercial().getEstado()));
            }
        }
        item.setValorST(mva, valorST);
    }

    /**
     * Works out ICMS ST from the item's total, the MVA in percent and the given state's sale rate;
     * verificaST passes the client's commercial state.
     */
    private BigDecimal calcularST(BigDecimal valorItem, BigDecimal margem, Estado uf) {
        BigDecimal CEM = BigDecimal.valueOf(100);
        BigDecimal valor = BigDecimal.ZERO;
        BigDecimal aliquota = uf.getICMSVenda().divide(CEM, 2);
        BigDecimal icmsValor = valorItem.multiply(aliquota).setScale(2, RoundingMode.HALF_DOWN);
        BigDecimal baseST = valorItem.multiply(UM.add(margem.divide(CEM))).setScale(2, RoundingMode.HALF_DOWN);
        // The result is the ICMS on the MVA base minus the item's ICMS, each rounded to two places
        // HALF_DOWN. With item 100.00, rate 0.17 and margin 40: icms 17.00, base 140.00, ST = 23.80
        // - 17.00 = 6.80.
        valor = baseST.multiply(aliquota).setScale(2, RoundingMode.HALF_DOWN).subtract(icmsValor);
        return valor;
    }
}
