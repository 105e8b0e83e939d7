/*
 * Builds a ready-made SQL query that lists the recipients of issued invoices, with their
 * documents, address and phone, and hands it to the report. The query is built anew on each run
 * from the panel's emission dates, city and sales region. The filters are joined with "and", and a
 * WHERE clause is added only when at least one filter applies. A product-detail layout can be
 * chosen, and it also receives the current transaction's connection.
 */
package ui.swing.consultas;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.controles.RegistroCidade;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

import controles.faturamento.RegistroRegiaoVenda;

import modelos.faturamento.RegiaoVenda;

public class UIRelatorioClientes extends UIConsultaJasper {
	PanelRelatorioClientes _panel;

	public UIRelatorioClientes() {
		this.configurar();
	}

	private void configurar() {
		_panel = new PanelRelatorioClientes();
		this.incluirPainelParametros(_panel);
		this.setArquivoJasper("RelatorioClientes");
		// With the ready-made query enabled, the report runs the text given to setQueryPronta in
		// lerParametros instead of a query of its own.
		this.setUtilizarQueryPronta(true);
		this.setTitulo("Relação de Clientes");
		this.adicionaParametro("empresaNome", "HD");
		this.adicionaParametro("relatorioTitulo", "Relação de Clientes");
	}

	@Override
	protected void lerParametros() {
		StringBuilder query = new StringBuilder();
        StringBuilder filtro = new StringBuilder();
        // acrescentarAnd becomes true once the first filter is written, and every later filter is
        // then prefixed with " and ".
        boolean acrescentarAnd = false;
        // Nothing is ever appended to detalhes, so relatorioDetalhe is always sent as an empty
        // string.
        StringBuilder detalhes = new StringBuilder("");
		// The phone subquery matches a third party by CNPJ when the invoice has one, or otherwise
		// by CPF, and takes only the first match. "documento" holds the CNPJ when it is not null,
		// otherwise the CPF.
		query.append("select cc_notasfiscaisemitidasinfo_destinatarionome, max(cc_notasfiscaisemitidasinfo_emissao) as emissao, "
				+ "if (isnull(cc_notasfiscaisemitidasinfo_destinatariocnpj), cc_notasfiscaisemitidasinfo_destinatariocpf, cc_notasfiscaisemitidasinfo_destinatariocnpj) as documento, "
				+ "cc_notasfiscaisemitidasinfo_destinatariocnpj, "
				+ "cc_notasfiscaisemitidasinfo_destinatariologradouro, "
				+ "cc_notasfiscaisemitidasinfo_destinatarionumero, "
				+ "cc_notasfiscaisemitidasinfo_destinatariocomplemento, "
				+ "cc_notasfiscaisemitidasinfo_destinatariomunicipionome, "
				+ "cc_notasfiscaisemitidasinfo_destinatariofone, "
				+ "(select cc_terceirosfones_numero from cc_terceirosfones "
				+ "left join cc_terceiros on cc_terceiros_id = cc_terceirosfones_terceiros_id "
				+ "left join cc_terceirosdocumentos on cc_terceirosdocumentos_terceiros_id = cc_terceiros_id "
				+ "where (not isnull(cc_terceirosdocumentos_cnpj) and ( cc_terceirosdocumentos_cnpj = cc_notasfiscaisemitidasinfo_destinatariocnpj)) or (cc_terceirosdocumentos_cpf = cc_notasfiscaisemitidasinfo_destinatariocpf) limit 1) as fone "
				+ "from cc_notasfiscaisemitidasinfo ");
        // acrescenta filtros
        if ((_panel.getEmissaoInicio() != null) && (_panel.getEmissaoFim() == null)) {
            if (acrescentarAnd) {
                filtro.append(" and ");
            } else {
                acrescentarAnd = true;
            }
            filtro.append("cc_notasfiscaisemitidasinfo_emissao >= " + FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA));
        } else if ((_panel.getEmissaoInicio() == null) && (_panel.getEmissaoFim() != null)) {
            if (acrescentarAnd) {
                filtro.append(" and ");
            } else {
                acrescentarAnd = true;
            }
            filtro.append("cc_notasfiscaisemitidasinfo_emissao <= " + FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        } else if ((_panel.getEmissaoInicio() != null) && (_panel.getEmissaoFim() != null)) {
            if (acrescentarAnd) {
                filtro.append(" and ");
            } else {
                acrescentarAnd = true;
            }
            filtro.append("cc_notasfiscaisemitidasinfo_emissao >= " + FormatacaoSQL.getDadoFormatado(_panel.getEmissaoInicio(), TiposDadosQuery.DATA)
                    + " and cc_notasfiscaisemitidasinfo_emissao <= " + FormatacaoSQL.getDadoFormatado(_panel.getEmissaoFim(), TiposDadosQuery.DATA));
        }
        // Zero means no city. Otherwise the city record is loaded and its IBGE code is compared
        // with the invoice's municipality code.
        if (_panel.getCidade() != 0) {
            if (acrescentarAnd) {
                filtro.append(" and ");
            } else {
                acrescentarAnd = true;
            }
            RegistroCidade regCidade = new RegistroCidade();
            Cidade cidade = regCidade.getDados(_panel.getCidade());
            filtro.append("cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo = " + FormatacaoSQL.getDadoFormatado(cidade.getCodigoIBGE(), TiposDadosQuery.NUMERO));
        }
        // Zero means no region was chosen. The region's cities are matched by name in
        // cc_regioesvendacidades.
        if (_panel.getRegiao() != 0) {
            if (acrescentarAnd) {
                filtro.append(" and ");
            } else {
                acrescentarAnd = true;
            }
            RegistroRegiaoVenda regRegiao = new RegistroRegiaoVenda();
            RegiaoVenda regiao = regRegiao.getDados(_panel.getRegiao());
            filtro.append("cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo in (select cc_cidades_codigoibge from cc_regioesvendacidades "
                    + "left join cc_cidades on cc_cidades_nome = cc_regioesvendacidades_cidade "
                    + "where cc_regioesvendacidades_regioesvenda_id = " + FormatacaoSQL.getDadoFormatado(regiao.getId(), TiposDadosQuery.NUMERO) + ")");
        }
        // monta query
        if (filtro.length() > 0) {
            query.append("where " + filtro);
        }
        // The query groups by its third column, "documento", so each customer document gives one
        // row, with the latest emission as "emissao". Rows are ordered by recipient name.
        query.append(" group by 3 order by 1");
        this.setQueryPronta(query.toString());
		// Only the product layout gets REPORT_CONNECTION, taken from ServidorBD's current
		// transaction.
		if (_panel.isExibirProdutos()) {
			this.setArquivoJasper("RelatorioClientesProdutos");
			this.adicionaParametro("REPORT_CONNECTION", ServidorBD.getTransacao().getConexao());
		} else {
			this.setArquivoJasper("RelatorioClientes");	
		}
		this.adicionaParametro("relatorioDetalhe", detalhes.toString());
	}
}
