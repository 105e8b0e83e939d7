package controles.pesquisas;

import br.com.codigocerto.controles.pesquisas.IModeloPesquisaCad;
import br.com.codigocerto.controles.pesquisas.ModeloPesquisaCad;

import controles.RegistroAlmoxarifado;
import controles.RegistroCaracteristicaProduto;
import controles.RegistroComponente;
import controles.RegistroDespesaPadrao;
import controles.RegistroEmbalagem;
import controles.RegistroGrupo;
import controles.RegistroGrupoRisco;
import controles.RegistroPais;
import controles.RegistroProduto;
import controles.RegistroTerceiro;
import controles.faturamento.RegistroRegiaoVenda;
import controles.faturamento.RegistroRepresentante;
import controles.faturamento.RegistroSegmento;

/**
 * The searches of the program's own registrations, by code (numbered apart from the framework's
 * searches). setCadastro picks the search; getModeloPesquisa gives it, null for a code that has
 * none.
 */
public class GeradorPesquisaCad {

    /**
     * Zero until set; no search has code 0, so getModeloPesquisa gives null for a generator made
     * with the empty constructor.
     */
    private int _cadastro;

    public GeradorPesquisaCad() {
    }

    /**
     * The generator already set to the search of that code.
     */
    public GeradorPesquisaCad(int cadastro) {
        _cadastro = cadastro;
    }

    public void setCadastro(int cadastro) {
        _cadastro = cadastro;
    }

    /**
     * Builds a new model on every call. Codes with no case, such as 7, 13, 18 and 19, fall to
     * null.
     */
    public IModeloPesquisaCad getModeloPesquisa() {
        switch (_cadastro) {
            case 1:
                return new ModeloPesquisaCad("Grupos", "cc_grupos", RegistroGrupo::new);
            case 2:
                return new ModeloPesquisaCad("Produtos", "cc_produtos", RegistroProduto::new);
            case 6:
                // A row per brand of each product (one with no brand for a product without
                // brands): id, name, origin and brand, as CCPesquisaProdutoMarca reads them.
                return new ModeloPesquisaCad("Produtos", "cc_view_produtosmarcas", "cc_produtos_id", "cc_produtos_nome",
                    RegistroProduto::new, "cc_produtosmarcas_origem", "cc_produtosmarcas_marca");
            case 3:
                return new ModeloPesquisaCad("Características de Produto", "cc_caracteristicasprodutos", RegistroCaracteristicaProduto::new);
            case 4:
                return new ModeloPesquisaCad("Embalagens", "cc_embalagens", RegistroEmbalagem::new);
            case 5:
                return new ModeloPesquisaCad("Componentes", "cc_componentes", RegistroComponente::new);
            case 8:
                return new ModeloPesquisaCad("Grupos de Risco", "cc_gruposrisco", RegistroGrupoRisco::new);
            case 9:
                // Third parties of any type: the callers pick a lot's supplier, an expense's third
                // party, an invoice's or an order's client with it.
                return new ModeloPesquisaCad("Terceiros", "cc_terceiros", RegistroTerceiro::new);
            case 10:
                return new ModeloPesquisaCad("Almoxarifados", "cc_almoxarifados", RegistroAlmoxarifado::new);
            case 11:
                return new ModeloPesquisaCad("Segmentos", "cc_segmentos", RegistroSegmento::new);
            case 12:
                return new ModeloPesquisaCad("Países", "cc_paises", RegistroPais::new);
            // The view holds more than sellers. This search names the view's id and name columns,
            // where the table searches give only title, table and constructor.
            case 14:
                // The supervisors and sellers of the commission report (third parties of tipo 4).
                return new ModeloPesquisaCad("Vendedores", "cc_view_terceiros", "cc_terceiros_id", "cc_terceiros_nome",
                    RegistroTerceiro::new);
            // Same title, table and constructor as code 9, kept under a code of its own.
            case 15:
                // The third party of any type who issued a received invoice.
                return new ModeloPesquisaCad("Terceiros", "cc_terceiros", RegistroTerceiro::new);
            case 16:
                return new ModeloPesquisaCad("Representantes", "cc_representantes", RegistroRepresentante::new);
            case 17:
                return new ModeloPesquisaCad("Despesas Padrão", "cc_despesaspadrao", RegistroDespesaPadrao::new);
            case 20:
                return new ModeloPesquisaCad("Regiões de Venda", "cc_regioesvenda", RegistroRegiaoVenda::new);
            default:
                return null;
        }
    }
}
