/*
 * Builds Jasper reports of receivable titles grouped by carrier ("portador"). The constructor sets
 * the panel, the default detailed layout and the fixed header parameters. When the panel's summary
 * option is set, lerParametros switches to the summary layout and runs gerarDados. gerarDados
 * reads the overdue and the not-yet-due titles and sorts each one into a per-carrier list and a
 * shared total list. Each list has five day-range slots and a running total in slot 5.
 * inserirTitulo does the slot choice and the additions, and each list then becomes a report
 * parameter.
 */
package ui.swing.consultas;

import br.com.codigocerto.controles.financeiro.RegistroTituloAReceber;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.TituloPagamento;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class UIPortadoresEmAberto extends UIConsultaJasper {
	/**
	 * Parameter panel; created in configurar and read again in lerParametros to choose the layout.
	 */
	PanelPortadoresEmAberto _panel;

	public UIPortadoresEmAberto() {
		this.configurar();
	}

	private void configurar() {
		_panel = new PanelPortadoresEmAberto();
		this.incluirPainelParametros(_panel);
		this.setArquivoJasper("PortadoresEmAberto");
		this.setTitulo("Portadores Em Aberto");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Portadores Em Aberto");
		this.adicionaParametro("relatorioDetalhe", "");
	}

	/**
	 * Only the summary layout gets the computed lists; the detailed layout receives just the
	 * header parameters set in configurar.
	 */
	@Override
	protected void lerParametros() {
		if (_panel.isResumido()) {
			this.setArquivoJasper("PortadoresEmAbertoResumido");
			this.gerarDados();
		} else {
			this.setArquivoJasper("PortadoresEmAberto");
		}
	}

	/**
	 * Fills 22 lists and passes each to the report under its own name. There are overdue and due
	 * lists for ten carriers, plus one total list for each of the two groups. It also passes
	 * "total", the sum of both groups' grand totals.
	 */
	private void gerarDados() {
		// Slots 0 to 4 hold the five day ranges used by inserirTitulo, and slot 5 holds the list's
		// grand total, so six slots are needed.
		final int CAPACIDADE_INICIAL = 6;
		// IDS
		final long BANRISUL = 1;
		final long BRASIL = 2;
		final long JURIDICO = 4;
		final long ENDOSSO = 5;
		final long CHEQUES = 7;
		final long CARTEIRA = 8;
		final long TRANSF = 9;
		final long PROTESTADOS = 11;
		final long EMBALAGENS = 12;
		// Titles whose carrier id matches none of these constants are added to no list, not even
		// the totals.
		final long DUPLICATA = 13;
		// vencidos
		ArrayList<BigDecimal> vencidaBanrisul = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaBrasil = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaJuridico = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaEndosso = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaCheques = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaCarteira = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaTransICMS = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaProtestados = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaEmbalagens = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaDuplic = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencidaTotal = new ArrayList<>(CAPACIDADE_INICIAL);
		// a vencer
		ArrayList<BigDecimal> vencerBanrisul = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerBrasil = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerJuridico = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerEndosso = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerCheques = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerCarteira = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerTransICMS = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerProtestados = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerEmbalagens = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerDuplic = new ArrayList<>(CAPACIDADE_INICIAL);
		ArrayList<BigDecimal> vencerTotal = new ArrayList<>(CAPACIDADE_INICIAL);
		// Inicializa
		this.inicializarArray(vencidaBanrisul, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaBrasil, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaJuridico, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaEndosso, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaCheques, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaCarteira, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaTransICMS, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaProtestados, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaEmbalagens, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaDuplic, CAPACIDADE_INICIAL);
		this.inicializarArray(vencidaTotal, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerBanrisul, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerBrasil, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerJuridico, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerEndosso, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerCheques, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerCarteira, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerTransICMS, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerProtestados, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerEmbalagens, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerDuplic, CAPACIDADE_INICIAL);
		this.inicializarArray(vencerTotal, CAPACIDADE_INICIAL);
		// "hoje" is today's date. Both loops measure each title's due date against it, through
		// diferenca.
		RegistroTituloAReceber reg = new RegistroTituloAReceber();
		DataHora hoje = new DataHora();
		hoje.setData(new Date());
		TituloAReceber[] titulos = reg.getVencidos();
		// A null result from the registry means nothing is added, and the lists stay at zero but
		// are still passed on.
		if (titulos != null) {
			for (int i = 0; i < titulos.length; i++) {
				// Titles without a carrier are skipped entirely, so they are absent from the
				// totals as well.
				if (titulos[i].getPortador() != null) {
					long idPortador = titulos[i].getPortador().getId();
					if (idPortador == BANRISUL) {
						// Every overdue title, whatever its carrier, also goes into vencidaTotal,
						// so each slot of vencidaTotal is the sum of that slot across the ten
						// carrier lists.
						this.inserirTitulo(vencidaBanrisul, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == BRASIL) {
						this.inserirTitulo(vencidaBrasil, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == DUPLICATA) {
						this.inserirTitulo(vencidaDuplic, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == JURIDICO) {
						this.inserirTitulo(vencidaJuridico, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == ENDOSSO) {
						this.inserirTitulo(vencidaEndosso, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == CHEQUES) {
						this.inserirTitulo(vencidaCheques, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == CARTEIRA) {
						this.inserirTitulo(vencidaCarteira, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == TRANSF) {
						this.inserirTitulo(vencidaTransICMS, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == PROTESTADOS) {
						this.inserirTitulo(vencidaProtestados, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					} else if (idPortador == EMBALAGENS) {
						this.inserirTitulo(vencidaEmbalagens, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencidaTotal);
					}
				}
			}
		}
		// The parameter names are what the report layout reads. Note that vencidaTransICMS is
		// published as "vencidaTransfICMS".
		this.adicionaParametro("vencidaBanrisul", vencidaBanrisul);
		this.adicionaParametro("vencidaBrasil", vencidaBrasil);
		this.adicionaParametro("vencidaJuridico", vencidaJuridico);
		this.adicionaParametro("vencidaEndosso", vencidaEndosso);
		this.adicionaParametro("vencidaCheques", vencidaCheques);
		this.adicionaParametro("vencidaCarteira", vencidaCarteira);
		this.adicionaParametro("vencidaTransfICMS", vencidaTransICMS);
		this.adicionaParametro("vencidaProtestados", vencidaProtestados);
		this.adicionaParametro("vencidaEmbalagens", vencidaEmbalagens);
		this.adicionaParametro("vencidaDuplic", vencidaDuplic);
		this.adicionaParametro("vencidaTotal", vencidaTotal);
		// The same registry object and loop logic are reused for titles not yet due, which
		// accumulate into the "vencer" lists and vencerTotal.
		titulos = reg.getAVencer();
		if (titulos != null) {
			for (int i = 0; i < titulos.length; i++) {
				if (titulos[i].getPortador() != null) {
					long idPortador = titulos[i].getPortador().getId();
					if (idPortador == BANRISUL) {
						this.inserirTitulo(vencerBanrisul, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == BRASIL) {
						this.inserirTitulo(vencerBrasil, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == DUPLICATA) {
						this.inserirTitulo(vencerDuplic, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == JURIDICO) {
						this.inserirTitulo(vencerJuridico, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == ENDOSSO) {
						this.inserirTitulo(vencerEndosso, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == CHEQUES) {
						this.inserirTitulo(vencerCheques, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == CARTEIRA) {
						this.inserirTitulo(vencerCarteira, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == TRANSF) {
						this.inserirTitulo(vencerTransICMS, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == PROTESTADOS) {
						this.inserirTitulo(vencerProtestados, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					} else if (idPortador == EMBALAGENS) {
						this.inserirTitulo(vencerEmbalagens, hoje.diferenca(titulos[i].getDataVencimento()),
								titulos[i], vencerTotal);
					}
				}
			}
		}
		this.adicionaParametro("vencerBanrisul", vencerBanrisul);
		this.adicionaParametro("vencerBrasil", vencerBrasil);
		this.adicionaParametro("vencerJuridico", vencerJuridico);
		this.adicionaParametro("vencerEndosso", vencerEndosso);
		this.adicionaParametro("vencerCheques", vencerCheques);
		this.adicionaParametro("vencerCarteira", vencerCarteira);
		this.adicionaParametro("vencerTransfICMS", vencerTransICMS);
		this.adicionaParametro("vencerProtestados", vencerProtestados);
		this.adicionaParametro("vencerEmbalagens", vencerEmbalagens);
		this.adicionaParametro("vencerDuplic", vencerDuplic);
		this.adicionaParametro("vencerTotal", vencerTotal);
		// Slot 5 of each total list is the grand total of its group. For example, 1500 overdue
		// plus 2500 due gives a "total" of 4000.
		this.adicionaParametro("total", vencerTotal.get(5).add(vencidaTotal.get(5)));
	}

	/**
	 * Adds one title's open balance in two places, the carrier's list and the group total list. In
	 * each, the amount goes into the slot for its day distance and into slot 5. Both lists must
	 * already hold six entries.
	 */
	private void inserirTitulo(ArrayList<BigDecimal> lista, int dias, TituloAReceber titulo,
			ArrayList<BigDecimal> listaTotal) {
		int[] limites = { 28, 35, 45, 60 };
		int posicao = 0;
		// Consideraremos negativo como positivo
		if (dias < 0) {
			dias *= -1;
		}
		BigDecimal valor = null;
		// Ranges are inclusive at the top: 0–28 days go to slot 0, 29–35 to slot 1, 36–45 to slot
		// 2, 46–60 to slot 3, and above 60 to slot 4. For example, a difference of -40 becomes 40
		// and lands in slot 2.
		if (dias <= limites[0]) {
			posicao = 0;
		} else if (dias <= limites[1]) {
			posicao = 1;
		} else if (dias <= limites[2]) {
			posicao = 2;
		} else if (dias <= limites[3]) {
			posicao = 3;
		} else {
			posicao = 4;
		}
		// verifica pagametos: an estorno gives its value back, as in the detailed layout
		BigDecimal valorTitulo = titulo.getValor();
		for (int i = 0; i < titulo.getNumeroPagamentos(); i++) {
			valorTitulo = titulo.getPagamento(i).getTipo() == TituloPagamento.Tipo.Estorno
					? valorTitulo.add(titulo.getPagamento(i).getValor())
					: valorTitulo.subtract(titulo.getPagamento(i).getValor());
		}
		// BigDecimal is immutable, so each sum has to be written back with set; add alone would
		// leave the list unchanged.
		valor = lista.get(posicao);
		valor = valor.add(valorTitulo);
		lista.set(posicao, valor);
		valor = listaTotal.get(posicao);
		valor = valor.add(valorTitulo);
		listaTotal.set(posicao, valor);
		// a posicao 5 acumula o total geral
		BigDecimal total = lista.get(5);
		total = total.add(valorTitulo);
		lista.set(5, total);
		total = listaTotal.get(5);
		total = total.add(valorTitulo);
		listaTotal.set(5, total);
	}

	/**
	 * Appends capacidade zeros, so it is meant for an empty list; on a list that already has
	 * entries the slot indexes would no longer line up.
	 */
	private void inicializarArray(ArrayList<BigDecimal> lista, int capacidade) {
		for (int i = 0; i < capacidade; i++) {
			lista.add(BigDecimal.ZERO);
		}
	}
}
