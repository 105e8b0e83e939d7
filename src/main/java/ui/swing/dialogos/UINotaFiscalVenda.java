package ui.swing.dialogos;

import br.com.codigocerto.controles.RegistroOperacaoFiscal;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.PanelOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.faturamento.RegistroNotaFiscal;
import controles.faturamento.RegistroPedido;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

import modelos.NotaEmbalagemQuantidade;
import modelos.Terceiro;
import modelos.faturamento.NotaFiscal;
import modelos.faturamento.NotaFiscalProduto;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import ui.swing.dialogos.paineis.PanelNotaFiscalVenda;
import ui.swing.movimentos.PanelFaturamento;

public class UINotaFiscalVenda extends CCDialogoInternoOkCancelar {

    final long ORDEM_DENTRO_ESTADO = 138L;
    final long ORDEM_FORA_ESTADO = 139L;
    /**
     * Painel principal
     */
    private PanelNotaFiscalVenda _panel;
    private boolean _ok = false;
    /**
     * Controle do pedido
     */
    private Pedido _pedido;
    /**
     * Controle do pedido em ordem para geração de nota de remessa
     */
    private Pedido _pedidoOrdem;
    /**
     * Notas de embalagens do pedido já geradas: 1 faturadas, 2 emprestadas, 3 de troca
     */
    private int _etapaEmbalagens;
    /**
     * Nota à qual as notas de embalagens emprestadas e de troca se referem
     */
    private NotaFiscal _notaReferente;
    /**
     * Controle para acessar o painel maior que contém tudo
     */
    private JPanel _painel;
    private RegistroNotaFiscal _regNota;

    public UINotaFiscalVenda(CCInternalFrame origem) {
        super(origem);

        configurar();

        setTitle("Nota Fiscal");
    }

    /**
     * <b>Configurar modelo</b><br>Descrição: define a nota fiscal que será
     * configurada com base no modelo passado.
     *
     * @param pedido Pedido
     */
    public void setModelo(Pedido pedido) {
        _pedido = pedido;

        // The panel works on a clone, so edits there do not change the order kept in _pedido;
        // setPedido below passes the same instance instead.
        _panel.setPedido((Pedido) _pedido.clone());
    }

    /**
     * <b>Configurar pedido</b><br> Define o pedido relacionado a nota atual.
     *
     * @param pedido
     */
    public void setPedido(Pedido pedido) {
        _pedido = pedido;
        _panel.setPedido(_pedido);
    }

    /**
     * <b>Informa o pedido</b><br>
     *
     * @return _pedido Pedido original
     */
    public Pedido getModelo() {
        return _pedido;
    }

    /**
     * Configura a série na NF-e.
     *
     * @param serie String
     */
    public void setSerie(String serie) {
        NotaFiscal nota = new NotaFiscal();
        nota.setSerie(serie);

        _panel.setModelo(nota);
    }

    /**
     * <b>Configurar painel</b><br>Descrição: configura o componente principal.
     *
     * @param painel JPanel
     */
    public void setPanel(JPanel painel) {
        // The value is cast to PanelFaturamento here and again in fechar, so any other panel type
        // fails with ClassCastException.
        _painel = (PanelFaturamento) painel;
    }

    /**
     * <b>Informar operação</b><br>Descrição: informa a operação escolhida no
     * painel.
     *
     * @return Operação sobre a nota.
     */
    public long getOperacao() {
        return _panel.getOperacao();
    }

    /**
     * <b>Informar terceiro</b><br>Descrição: informa o terceiro da nota, de
     * acordo com o pedido.
     *
     * @return Terceiro.
     */
    public Terceiro getTerceiro() {
        return (Terceiro) _pedido.getCliente();
    }

    /**
     * <b>Informar número</b><br>Descrição: não gera número; sempre retorna
     * null.
     *
     * @return null
     */
    public String getNumero() {
        return null;
    }

    /**
     * Envia o produto selecionado para ser inserido no grid
     *
     * @param produto Produto
     */
    public void adicionarProduto(NotaFiscalProduto produto) {
        _panel.adicionarProduto(produto);
    }

    /**
     * Altera o produto selecionado
     *
     * @param indice Índice a ser alterado
     * @param produto Produto a ser alterado
     */
    public void alterarProduto(int indice, NotaFiscalProduto produto) {
        _panel.alterarProduto(indice, produto);
    }

    @Override
    protected void fechar() {
        super.fechar();

        ((PanelFaturamento) _painel).setEdicao(false);
    }

    /**
     * <b>Verificar ok</b><br>Descrição: informa se os dados estão corretos e
     * foram salvos corretamente.
     *
     * @return ok
     */
    protected boolean verificarOk() {
        // The result is true only when the note is consistent, not yet registered for this third
        // party, number and series, and the confirmation dialog was accepted with no follow-up
        // note loaded into the panel.
        boolean ok = false;
        NotaFiscal nota = _panel.getModelo();
        ok = nota.getDadosConsistentes();
        if (!ok) {

            // On inconsistent data the total and each installment are printed so a mismatch
            // between the note value and the installment sum can be compared by hand.
            System.out.println("Valor da nota " + nota.getValorTotal());
            BigDecimal soma = BigDecimal.ZERO;
            for (int i = 0; i < nota.getNumeroParcelas(); i++) {
                System.out.println("Valor parcela " + i + " " + nota.getParcela(i).getValor());
                soma = soma.add(nota.getParcela(i).getValor());
            }
            System.out.println("Valor parcelas " + soma);
            GerenciadorAcoesDesktop.exibirAviso(nota.getDescricaoErro());
        } else {
            // Duplicate check uses the third party id, the number as text and the series, so the
            // same number in another series is not a duplicate.
            ok = !_regNota.isNotaIncluida(nota.getTerceiro().getId(), String.valueOf(nota.getNumero()), nota.getSerie());
            if (!ok) {
                GerenciadorAcoesDesktop.exibirAviso("Nota já incluída!");
            } else {
                UIConfirmaNota uiConf = new UIConfirmaNota("Gerar NF-e " + nota.getNumero());
                uiConf.visualizar();
                if (uiConf.isOk()) {
                    // With an order, the order is marked invoiced before insertion; the remittance
                    // and packaging checks that follow may load a new note and return false to
                    // keep the dialog open for it.
                    if (_pedido != null) {
                        RegistroPedido regPedido = new RegistroPedido();
                        regPedido.setFaturado(_pedido);
                        _regNota.setDadosInsercao(nota, uiConf.isEmissaoDireta());
                        ok = verificarVendaOrdem(nota);
                        if (ok) {
                            ok = verificarEmbalagens(nota);
                        }
                    } else {
                        // Without an order, the two order-sale remittance operations, and a packaging
                        // note of the order kept in _pedidoOrdem, continue into the packaging notes.
                        if (nota.getOperacaoFiscal().getId() == ORDEM_DENTRO_ESTADO
                                || nota.getOperacaoFiscal().getId() == ORDEM_FORA_ESTADO) {
                            _regNota.setDadosInsercao(nota);
                            ok = verificarEmbalagens(nota);
                        } else {
                            _regNota.setDadosInsercao(nota, uiConf.isEmissaoDireta());
                            if (_pedidoOrdem != null) {
                                ok = verificarEmbalagens(nota);
                            }
                        }
                    }
                    // Cleared after confirmation so the next pass of this dialog, for a follow-up
                    // note, takes the no-order branch.
                    _pedido = null;
                } else {
                    ok = false;
                }
            }
        }
        return ok;
    }
    //---------------------------Métodos particulares---------------------------

    /**
     * Configura o formulário e o painel que possui os botões da tela
     */
    private void configurar() {
        _regNota = new RegistroNotaFiscal();

        _panel = new PanelNotaFiscalVenda(this);
        add(_panel);

        JPanel panelBotoes = new JPanel(new BorderLayout());
        PanelOkCancelar panelOkCancelar = new PanelOkCancelar();
        panelBotoes.add(panelOkCancelar, BorderLayout.EAST);
        add(panelBotoes, BorderLayout.SOUTH);
        panelOkCancelar.botaoCancelar().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelar();
            }
        });
        panelOkCancelar.botaoOk().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sair();
            }
        });
        pack();
    }

    /**
     * <b>Venda à Ordem</b><br> Cria uma nota de remessa quando o cliente
     * solicita entrega à Ordem.
     *
     * @param nota Nota fiscal em questão
     */
    private boolean verificarVendaOrdem(NotaFiscal nota) {
        boolean ok = true;
        // Returns true when the order has no order-sale party or the user declines; false means a
        // remittance note was loaded and must still be confirmed.
        if (_pedido.getVendaAOrdem() != null) {
            if (Avisos.exibirPergunta(this, "Gerar nota de remessa?")) {
                ok = false;
                // The order is kept so verificarEmbalagens can still find it after _pedido is
                // cleared in verificarOk.
                _pedidoOrdem = _pedido;

                /*
                 * Irei modificar o pedido para fazer a NF de remessa.
                 */
                Pedido pedidoOrdem = (Pedido) _pedido.clone();
                // The remittance is built from a clone with zero freight, leaving the original
                // order unchanged.
                pedidoOrdem.setValorFrete(BigDecimal.ZERO);
                // The remittance takes the next stored NFE number for the sale note's series,
                // unlike packaging notes, which use the sale number plus one.
                String numero = _regNota.getProximoNumero("NFE", nota.getSerie());
                NotaFiscal notaRemessa = new NotaFiscal(
                        escolherOperacaoOrdem(pedidoOrdem.getCliente()),
                        pedidoOrdem,
                        numero);

                // The remittance goes to the order-sale party, while the text below names the
                // original client and its address and documents.
                notaRemessa.setTerceiro(pedidoOrdem.getVendaAOrdem());
                br.com.codigocerto.modelos.Terceiro origem = pedidoOrdem.getCliente();
                DataHora emissao = new DataHora();
                emissao.setData(nota.getEmissao());

                Endereco enderecoEntrega = origem.getEndereco();
                String nome = origem.getNome(),
                        documento,
                        endereco;
                documento = "";
                endereco = "";
                StringBuilder str = new StringBuilder();
                str.append(enderecoEntrega.getLogradouro() + " ");
                str.append(enderecoEntrega.getNumero() + " ");
                str.append(enderecoEntrega.getCidade().getNome() + " ");
                str.append(enderecoEntrega.getEstado().getSigla() + " ");
                endereco = str.toString();
                // Only "J" yields CNPJ with optional IE; any other value is treated as a person
                // and uses the CPF.
                if (origem.getDocumentos().getPessoa().equals("J")) {
                    str = new StringBuilder();
                    str.append("CNPJ " + origem.getDocumentos().getCNPJ().getDocumento() + " ");
                    if (origem.getDocumentos().getInscricaoEstadual() != null) {
                        str.append("IE " + origem.getDocumentos().getInscricaoEstadual());
                    }
                    documento = str.toString();
                } else {
                    str = new StringBuilder();
                    str.append("CPF " + origem.getDocumentos().getCPF().getDocumento() + " ");
                    documento = str.toString();
                }
                str = new StringBuilder();
                if (notaRemessa.getInfoAdicional() != null) {
                    str.append(notaRemessa.getInfoAdicional() + " ");
                }
                // Built in this order: existing info, operation info, sale note number and date,
                // client name, then address and documents.
                str.append(notaRemessa.getOperacaoFiscal().getInfoAdicional() + " ");
                str.append("NF " + nota.getNumero() + " EMITIDA EM " + emissao.getDataFormatada() + " ");
                str.append(nome + " ");
                str.append(endereco + ", " + documento);
                notaRemessa.setInfoAdicional(str.toString());

                _panel.setModelo(notaRemessa);
            }
        }
        return ok;
    }

    /**
     * Rotina para geração de notas de embalagens a partir do pedido.
     *
     * Faz uma nota referente a venda de embalagens faturadas, a remessa de
     * embalagens emprestadas e, quando o transportador é responsável, a
     * remessa de embalagens de troca.
     *
     * @param nota Nota de venda, base para obter o número e a nota referente
     */
    private boolean verificarEmbalagens(NotaFiscal nota) {
        boolean ok = true;
        // Falls back to the order kept by the order-sale flow or by a packaging note loaded
        // before; the order stays kept only while a packaging note loaded here awaits its
        // confirmation, and the notes already loaded are not offered again.
        Pedido pedidoBase = _pedido;
        if (_pedido == null) {
            pedidoBase = _pedidoOrdem;
        }
        if (pedidoBase != null) {
            if (_etapaEmbalagens == 0) {
                _notaReferente = nota;
            }
            // Each step runs only while the previous one loaded no note, so at most one packaging
            // note is loaded per confirmation.
            ok = _etapaEmbalagens > 0 || gerarEmbFaturadas(pedidoBase, nota);
            if (ok) {
                ok = _etapaEmbalagens > 1 || gerarEmbEmprestimo(pedidoBase, nota);
                if (ok) {
                    // Exchange packaging notes are only offered when the carrier-responsibility
                    // value is 2.
                    if (pedidoBase.getTransportadorResponsavel() == 2) {
                        ok = _etapaEmbalagens > 2 || gerarEmbTroca(pedidoBase, nota);
                    }
                }
            }
            _pedidoOrdem = ok ? null : pedidoBase;
        }

        return ok;
    }

    /**
     * <b>Gerar Notas de Embalagens Faturadas</b><br> Faz uma nota para
     * registrar que uma determinada venda de embalagens foi feita a um cliente.
     *
     * @param pedido Pedido atual
     * @param nota Nota referente ao pedido
     */
    private boolean gerarEmbFaturadas(Pedido pedido, NotaFiscal nota) {
        boolean ok = true;
        ArrayList<NotaEmbalagemQuantidade> embalagens = new ArrayList<NotaEmbalagemQuantidade>();
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            // Mode 1 marks invoiced packaging, mode 0 lent packaging and mode 2 exchange
            // packaging, used by the three generators.
            if (item.getEmbalagem() != null && item.getModEmbalagens() == 1) {
                adicionaEmbalagem(embalagens, item);
            }
        }
        if (embalagens.size() > 0) {
            if (Avisos.exibirPergunta(this, "Gerar nota para venda de embalagens?")) {
                ok = false;
                // The number is the sale number plus one; for sale 1500 the packaging note gets
                // "1501".
                String numero = String.valueOf(nota.getNumero() + 1L);
                NotaFiscal notaEmbalagem = new NotaFiscal(escolherOperacaoFiscalEmb(pedido.getCliente(), true), pedido, embalagens, numero);
                _panel.setModelo(notaEmbalagem);
                _etapaEmbalagens = 1;
            }
        }

        return ok;
    }

    /**
     * <b>Notas de Empréstimo</b><br> Faz uma nota referente a remessa de
     * embalagem emprestada.
     *
     * @param pedido Pedido atual
     * @param nota Nota referente ao pedido
     */
    private boolean gerarEmbEmprestimo(
            Pedido pedido,
            NotaFiscal nota) {
        boolean ok = true;
        ArrayList<NotaEmbalagemQuantidade> embalagens = new ArrayList<NotaEmbalagemQuantidade>();
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            if (item.getEmbalagem() != null && item.getModEmbalagens() == 0) {
                adicionaEmbalagem(embalagens, item);
            }
        }
        if (embalagens.size() > 0) {
            String numero = String.valueOf(nota.getNumero() + 1L);
            if (Avisos.exibirPergunta(this, "Gerar nota para remessa de embalagens?")) {
                ok = false;
                NotaFiscal notaEmbalagem = new NotaFiscal(escolherOperacaoFiscalEmb(pedido.getCliente(), false), pedido, embalagens, numero);
                // Lent and exchange remittances refer to the number of the note that the packaging
                // notes follow (the sale, or its remittance); the invoiced-packaging note does not.
                notaEmbalagem.setNotaReferente(String.valueOf(_notaReferente.getNumero()));
                _panel.setModelo(notaEmbalagem);
                _etapaEmbalagens = 2;
            }
        }
        return ok;
    }

    /**
     * <b>Troca de Embalagens</b><br> Caso o transportador tenha ficado
     * responsável, faz a nota de remessa das embalagens de troca para o
     * cliente.
     *
     * @param pedido Pedido atual
     * @param nota Nota referente ao pedido
     */
    private boolean gerarEmbTroca(Pedido pedido,
            NotaFiscal nota) {
        boolean ok = true;
        ArrayList<NotaEmbalagemQuantidade> embalagens = new ArrayList<NotaEmbalagemQuantidade>();
        for (int i = 0; i < pedido.getNumeroItens(); i++) {
            PedidoItem item = pedido.getItem(i);
            if (item.getEmbalagem() != null && item.getModEmbalagens() == 2) {
                adicionaEmbalagem(embalagens, item);
            }
        }
        if (embalagens.size() > 0) {
            if (Avisos.exibirPergunta(this, "Gerar nota para remessa de embalagens?")) {
                ok = false;
                String numero = String.valueOf(nota.getNumero() + 1L);
                NotaFiscal notaEmbalagem = new NotaFiscal(escolherOperacaoFiscalEmb(pedido.getCliente(), false), pedido, embalagens, numero);
                notaEmbalagem.setNotaReferente(String.valueOf(_notaReferente.getNumero()));
                _panel.setModelo(notaEmbalagem);
                _etapaEmbalagens = 3;
            }
        }
        return ok;
    }

    /**
     * Gera uma nota de devolução a partir da nota original, preenchendo
     * automaticamente o que for possível.
     *
     * @param notaOriginal Nota base para a geração
     */
    public void gerarDevolucao(NotaFiscal notaOriginal) {
        DataHora dataHora = new DataHora();
        dataHora.setData(notaOriginal.getEmissao());
        String numero = _regNota.getProximoNumero("NFE", notaOriginal.getSerie());
        NotaFiscal notaDevolucao = new NotaFiscal(
                escolherOperacaoDevolucao(notaOriginal.getTerceiro(), false),
                notaOriginal, numero);
        // The source note is built with a return operation, then each item's operation is replaced
        // with the inverse of its own.
        inverterOperacao(notaDevolucao);
        notaDevolucao.setInfoAdicional("Retorno ref. nossa NF-e Serie " + notaOriginal.getSerie()
                + " num. " + notaOriginal.getNumero() + " emitida em " + dataHora.getDataFormatada());
        _panel.setModelo(notaDevolucao);
    }

    /**
     * Funcionalidade para a gerar uma nota de venda, com base numa nota de
     * venda com embalagens emprestadas.
     *
     * Verifica se a nota não devolvida possui embalagens e gera a nota de
     * venda dessas embalagens.
     */
    public void gerarVendaEmbalagens(NotaFiscal notaOriginal) {
        ArrayList<NotaEmbalagemQuantidade> embalagens = new ArrayList<NotaEmbalagemQuantidade>();
        for (int i = 0; i < notaOriginal.getNumeroItens(); i++) {
            NotaFiscalProduto item = (NotaFiscalProduto) notaOriginal.getItem(i);
            if (item.getNumeroEmbalagens() > 0) {
                adicionaEmbalagem(embalagens, item);
            }
        }
        if (embalagens.size() > 0) {
            // Numbered as the original note plus one, not from the stored next number.
            String numero = String.valueOf(notaOriginal.getNumero() + 1L);
            NotaFiscal notaVenda = new NotaFiscal(
                    escolherOperacaoDevolucao(notaOriginal.getTerceiro(), true),
                    notaOriginal, embalagens, numero);
            notaVenda.setTransportadorFrete(notaOriginal.getTransportadorFrete());
            // Carrier data and the unreturned-packaging text are only copied when the original has
            // no registered carrier.
            if (notaOriginal.getTransportador() != null) {
                notaVenda.setTransportador(notaOriginal.getTransportador());
            } else {
                DataHora emissao = new DataHora();
                emissao.setData(notaOriginal.getEmissao());

                notaVenda.setTransportadorDados(notaOriginal.getTransportadorNome(), notaOriginal.getTransportadorIE(),
                        notaOriginal.getTransportadorUF(), notaOriginal.getTransportadorEndereco(),
                        notaOriginal.getTransportadorMunicipio(), notaOriginal.getTransportadorCNPJ(),
                        notaOriginal.getTransportadorCPF());
                notaVenda.setInfoAdicional("NOTA FISCAL REFERENTE A EMBALAGENS NAO DEVOLVIDAS DA NOTA FISCAL SERIE "
                        + notaOriginal.getSerie() + " NUMERO " + notaOriginal.getNumero()
                        + " EMITIDA EM " + emissao.getDataFormatada());
            }
            _panel.setModelo(notaVenda);
        } else {
            GerenciadorAcoesDesktop.exibirAviso("Não foram encontradas embalagens!");
        }
    }

    /**
     * <b>Adiciona embalagem</b><br> Adiciona embalagem na coleção de
     * embalagens, caso já exista ela, soma o valor.
     *
     * @param embalagens Coleção de embalagens
     * @param item Item do pedido.
     */
    private void adicionaEmbalagem(
            ArrayList<NotaEmbalagemQuantidade> embalagens,
            PedidoItem item) {
        NotaEmbalagemQuantidade emb = null;
        for (int pos = 0; pos < embalagens.size(); pos++) {
            // Items with the same packaging id are merged; for volumes 3 and 2 with weight 1.5 the
            // entry ends with quantity 5 and both weights 7.5.
            if (embalagens.get(pos) != null
                    && embalagens.get(pos).getEmbalagem().getId() == item.getEmbalagem().getId()) {
                emb = embalagens.get(pos);
            }
        }
        if (emb == null) {
            emb = new NotaEmbalagemQuantidade();
            emb.setEmbalagem(item.getEmbalagem());
            emb.setQuantidade(BigDecimal.ZERO);
            embalagens.add(emb);
        }
        emb.setQuantidade(emb.getQuantidade().add(item.getVolumes()));
        // Gross and net weights are both quantity times the unit packaging weight; this overload
        // requires a non-null weight.
        emb.setPesoBruto(emb.getQuantidade().multiply(emb.getEmbalagem().getPeso()));
        emb.setPesoLiquido(emb.getQuantidade().multiply(emb.getEmbalagem().getPeso()));
    }

    /**
     * Sobrecarregada para receber uma embalagem de nota de saída.
     *
     * A função adicionaEmbalagem(ArrayList<NotaEmbalagemQuantidade> embalagens,
     * PedidoItem item) é para pedidos
     */
    private void adicionaEmbalagem(
            ArrayList<NotaEmbalagemQuantidade> embalagens,
            NotaFiscalProduto item) {
        NotaEmbalagemQuantidade emb = null;
        for (int pos = 0; pos < embalagens.size(); pos++) {
            if (embalagens.get(pos) != null
                    && embalagens.get(pos).getEmbalagem().getId() == item.getEmbalagem(0).getEmbalagem().getId()) {
                emb = embalagens.get(pos);
            }
        }
        if (emb == null) {
            emb = new NotaEmbalagemQuantidade();
            emb.setEmbalagem(item.getEmbalagem(0).getEmbalagem());
            emb.setQuantidade(BigDecimal.ZERO);
            embalagens.add(emb);
        }
        emb.setQuantidade(emb.getQuantidade().add(item.getEmbalagem(0).getQuantidade()));
        // Weights stay unset when the packaging has no weight.
        if (emb.getEmbalagem().getPeso() != null) {
            emb.setPesoBruto(emb.getQuantidade().multiply(emb.getEmbalagem().getPeso()));
            emb.setPesoLiquido(emb.getQuantidade().multiply(emb.getEmbalagem().getPeso()));
        }
    }

    /**
     * Configura as operações para as notas de embalagens, conforme o estado
     * do terceiro.
     *
     * @param terceiro Terceiro(Cliente)
     * @param venda Indica se a operação será de faturamento ou de remessa.
     */
    private OperacaoFiscal escolherOperacaoFiscalEmb(
            br.com.codigocerto.modelos.Terceiro terceiro,
            boolean venda) {
        final long VENDA_DENTRO_ESTADO = 10L;
        final long VENDA_FORA_ESTADO = 11L;
        final long REMESSA_DENTRO_ESTADO = 124L;
        final long REMESSA_FORA_ESTADO = 125L;
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        OperacaoFiscal operacao;
        String sigla = terceiro.getEndereco().getEstado().getSigla();
        if (venda) {
            // The state test uses contains, not equals, on the state abbreviation of the third
            // party's address.
            if (sigla.contains("RS")) {
                operacao = regOperacao.getDados(VENDA_DENTRO_ESTADO);
            } else {
                operacao = regOperacao.getDados(VENDA_FORA_ESTADO);
            }
        } else {
            if (sigla.contains("RS")) {
                operacao = regOperacao.getDados(REMESSA_DENTRO_ESTADO);
            } else {
                operacao = regOperacao.getDados(REMESSA_FORA_ESTADO);
            }
        }
        return operacao;
    }

    /**
     * Configura as operações para as devoluções automáticas pela opção de
     * devolução.
     *
     * @param terceiro Terceiro(Cliente)
     * @param venda Indica se a operação será uma devolução ou uma nota de venda
     * de embalagens emprestadas.
     *
     */
    private OperacaoFiscal escolherOperacaoDevolucao(
            br.com.codigocerto.modelos.Terceiro terceiro, boolean venda) {
        final long VENDA_DENTRO_ESTADO = 10L;
        final long VENDA_FORA_ESTADO = 11L;
        final long RETORNO_DENTRO_ESTADO = 124L;
        final long RETORNO_FORA_ESTADO = 125L;
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        OperacaoFiscal operacao;
        String sigla = terceiro.getEndereco().getEstado().getSigla();
        if (venda) {
            if (sigla.contains("RS")) {
                operacao = regOperacao.getDados(VENDA_DENTRO_ESTADO);
            } else {
                operacao = regOperacao.getDados(VENDA_FORA_ESTADO);
            }
        } else {
            if (sigla.contains("RS")) {
                operacao = regOperacao.getDados(RETORNO_DENTRO_ESTADO);
            } else {
                operacao = regOperacao.getDados(RETORNO_FORA_ESTADO);
            }
        }
        return operacao;
    }

    /**
     * Escolhe a operação da nota de remessa de venda à ordem, conforme o
     * estado do terceiro.
     *
     * @param terceiro Terceiro(Cliente)
     */
    private OperacaoFiscal escolherOperacaoOrdem(br.com.codigocerto.modelos.Terceiro terceiro) {
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        OperacaoFiscal operacao;
        String sigla = terceiro.getEndereco().getEstado().getSigla();
        if (sigla.contains("RS")) {
            operacao = regOperacao.getDados(ORDEM_DENTRO_ESTADO);
        } else {
            operacao = regOperacao.getDados(ORDEM_FORA_ESTADO);
        }
        return operacao;
    }

    /**
     * Método que forma a operação inversa. Ao receber uma nota na operação de
     * venda, ao fazer-se a de devolução, a operação deve ser a inversa da de
     * saída.
     *
     * @param nota Nota de devolução
     */
    private void inverterOperacao(NotaFiscal nota) {
        final long DEVOLUCAO_DENTRO_ESTADO = 35L;
        final long DEVOLUCAO_FORA_ESTADO = 36L;
        final long RETORNO_DENTRO_ESTADO_SUFRAMA = 126L;
        final long RETORNO_FORA_ESTADO_SUFRAMA = 127L;
        // Reset per item, so an item with an unmapped operation keeps its own operation.
        long idInverso = 0;
        RegistroOperacaoFiscal regOperacao = new RegistroOperacaoFiscal();
        for (int i = 0; i < nota.getNumeroItens(); i++) {
            NotaFiscalProduto item = (NotaFiscalProduto) nota.getItem(i);
            long idOperacao = item.getOperacaoFiscal().getId();
            idInverso = 0;
            // Mapeia a operação de saída do item para a operação inversa
            if (idOperacao == 10) {
                idInverso = DEVOLUCAO_DENTRO_ESTADO;
            } else if (idOperacao == 11) {
                idInverso = DEVOLUCAO_FORA_ESTADO;
            } else if (idOperacao == 124) {
                idInverso = RETORNO_DENTRO_ESTADO_SUFRAMA;
            } else if (idOperacao == 125) {
                idInverso = RETORNO_FORA_ESTADO_SUFRAMA;
            } else if (idOperacao == 138) {
                idInverso = DEVOLUCAO_DENTRO_ESTADO;
            } else if (idOperacao == 139) {
                idInverso = DEVOLUCAO_FORA_ESTADO;
            } else if (idOperacao == 6) {
                idInverso = 31;
            } else if (idOperacao == 136) {
                idInverso = 29;
            } else if (idOperacao == 137) {
                idInverso = 30;
            } else if (idOperacao == 15) {
                idInverso = 36;
            } else if (idOperacao == 54) {
                idInverso = 55;
            } else if (idOperacao == 53) {
                idInverso = 56;
            } else if (idOperacao == 47) {
                idInverso = 55;
            } else if (idOperacao == 48) {
                idInverso = 56;
            } else if (idOperacao == 4) {
                idInverso = 29;
            } else if (idOperacao == 102) {
                idInverso = 100;
            } else if (idOperacao == 103) {
                idInverso = 101;
            } else if (idOperacao == 143) {
                idInverso = 29;
            }
            if (idInverso != 0) {
                item.setOperacaoFiscal(regOperacao.getDados(idInverso));
            }
        }
        // The note takes the first item's inverted operation and its name as the nature, so a note
        // with no items throws here.
        nota.setOperacaoFiscal(nota.getItem(0).getOperacaoFiscal());
        nota.setNatureza(nota.getOperacaoFiscal().getNome());
    }
}
