// Replacement of the framework class br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad,
// written from this project's callers: the searches of the framework's registrations, by code.
package br.com.codigocerto.controles.pesquisas;

import br.com.codigocerto.controles.RegistroFuncionario;
import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroTerceiro;
import br.com.codigocerto.controles.RegistroUnidadeMedida;

/**
 * setCadastro picks the search by its code; getModeloPesquisa gives it, null for a code that has
 * none.
 */
public class GeradorPesquisaCad
{
    private int _cadastro;

    public GeradorPesquisaCad()
    {
    }

    public GeradorPesquisaCad(int cadastro)
    {
        _cadastro = cadastro;
    }

    public void setCadastro(int cadastro)
    {
        _cadastro = cadastro;
    }

    public IModeloPesquisaCad getModeloPesquisa()
    {
        switch (_cadastro) {
            case 3:
                // The sellers (third parties of tipo 4), whose id an order keeps as its representative.
                return new ModeloPesquisaCad("Vendedores", "cc_view_terceiros", "cc_terceiros_id", "cc_terceiros_nome", RegistroTerceiro::new);
            case 4:
                return new ModeloPesquisaCad("Grupos Tributários", "cc_grupostributarios", RegistroGrupoTributario::new);
            case 5:
                return new ModeloPesquisaCad("Unidades de Medida", "cc_unidadesmedida", RegistroUnidadeMedida::new);
            case 6:
                return new ModeloPesquisaCad("Produtos", "cc_produtos", controles.RegistroProduto::new);
            case 7:
                // The price lists, by their initial date.
                return new ModeloPesquisaCad("Listas de Preços", "cc_listasprecos", "cc_listasprecos_id",
                    "cc_listasprecos_datainicial", controles.faturamento.RegistroListaPrecos::new, "cc_listasprecos_datafinal");
            case 8:
                // The states of the federation, as the vehicle's plate state on an invoice.
                return new ModeloPesquisaCad("Estados", "cc_estados", br.com.codigocerto.controles.RegistroEstado::new);
            case 11:
                return new ModeloPesquisaCad("Clientes", "cc_view_clientes", "cc_terceiros_id", "cc_terceiros_nome", RegistroTerceiro::new);
            case 12:
                return new ModeloPesquisaCad("Fornecedores", "cc_view_fornecedores", "cc_terceiros_id", "cc_terceiros_nome", RegistroTerceiro::new);
            case 13:
                return new ModeloPesquisaCad("Transportadoras", "cc_view_transportadoras", "cc_terceiros_id", "cc_terceiros_nome", RegistroTerceiro::new);
            case 18:
                return new ModeloPesquisaCad("Funcionários", "cc_funcionarios", RegistroFuncionario::new);
            case 19:
                // The CFOPs, by their code (as "5102").
                return new ModeloPesquisaCad("CFOPs", "cc_cfops", "cc_cfops_id", "cc_cfops_codigo",
                    br.com.codigocerto.controles.RegistroCFOP::new, "cc_cfops_nome");
            case 20:
                return new ModeloPesquisaCad("Operações Fiscais", "cc_operacoesfiscais", br.com.codigocerto.controles.RegistroOperacaoFiscal::new);
            case 14:
                return new ModeloPesquisaCad("Terceiros", "cc_view_terceiros", "cc_terceiros_id", "cc_terceiros_nome", RegistroTerceiro::new);
            default:
                return null;
        }
    }
}
