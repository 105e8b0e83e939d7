/*
 * Maintains product records through a tabbed form built on the UICadastro base class. The form
 * shows seven panels: general, fiscal, characteristics, codes, brands, composition and notes.
 * exibirDados copies a loaded Produto into those panels. coletarDados builds a new Produto from
 * the panels and the named form values and hands it to setModelo. Five of the panels receive this
 * form in their constructors. The public alterar methods forward an edited list entry, with its
 * position, back to the panel that owns that list. The panel fields are shared by every method, so
 * configurar must run before any of them; the constructor guarantees this.
 */
package ui.swing.cadastros;

import br.com.codigocerto.controles.RegistroGrupoTributario;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NCM;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.formularios.UICadastro;
import br.com.codigocerto.ui.acoes.GeradorAcoes;

import controles.RegistroGrupoRisco;
import controles.RegistroProduto;

import java.math.BigDecimal;
import java.util.Date;

import modelos.CaracteristicaParticularProduto;
import modelos.GrupoRisco;
import modelos.ONU;
import modelos.ProdutoCodigo;
import modelos.ProdutoComponente;
import modelos.ProdutoGTSaida;
import modelos.ProdutoMarca;

import ui.swing.cadastros.paineis.PanelCadProdutoCaracteristicas;
import ui.swing.cadastros.paineis.PanelCadProdutoCodigo;
import ui.swing.cadastros.paineis.PanelCadProdutoComposicao;
import ui.swing.cadastros.paineis.PanelCadProdutoFiscal;
import ui.swing.cadastros.paineis.PanelCadProdutoGeral;
import ui.swing.cadastros.paineis.PanelCadProdutoMarca;
import ui.swing.cadastros.paineis.PanelCadProdutoObs;

public class UICadastroProduto extends UICadastro {
    private final String NOME_CADASTRO = "Produtos";
    /**
     * Built by a field initializer, so it already exists when the constructor calls configurar;
     * the same applies to _panelObs.
     */
    private PanelCadProdutoGeral _panelGeral = new PanelCadProdutoGeral();
    /**
     * Stays null until configurar runs, because it is built there with this form as its owner; the
     * same holds for the other list panels below.
     */
    private PanelCadProdutoFiscal _panelFiscal;
    private PanelCadProdutoCaracteristicas _panelCaracteristicas;
    private PanelCadProdutoObs _panelObs = new PanelCadProdutoObs();
    private PanelCadProdutoMarca _panelMarcas;
    private PanelCadProdutoComposicao _panelComposicao;
    private PanelCadProdutoCodigo _panelCodigo;

    public UICadastroProduto() {
        configurar();
    }

    @Override
    protected void criarNovo() {
        // The last id comes from the product registry and goes to the base class's
        // criarNovoRegistro before the model is replaced with an empty Produto.
        RegistroProduto reg = (RegistroProduto) getRegistro();
        long id = reg.buscarUltimoGeral();
        criarNovoRegistro(id);
        setModelo(new modelos.Produto());
        // Null is the value these panels receive for an empty list; exibirDados passes the same
        // value when a product has no entries.
        _panelCaracteristicas.setCaracteristicasParticulares(null);
        _panelFiscal.setGTSaida(null);
        _panelMarcas.setMarcas(null);
        _panelComposicao.setComponentes(null);
        _panelCodigo.setCodigos(null);
    }

    private void configurar() {
        // These panels must be created first, because the lookup wiring and the addPainel calls
        // below dereference them.
        _panelCaracteristicas = new PanelCadProdutoCaracteristicas(this);
        _panelMarcas = new PanelCadProdutoMarca(this);
        _panelFiscal = new PanelCadProdutoFiscal(this);
        _panelComposicao = new PanelCadProdutoComposicao(this);
        _panelCodigo = new PanelCadProdutoCodigo(this);
        setModelo(new modelos.Produto());
        setRegistro(new RegistroProduto());
        setTitulo(NOME_CADASTRO);
        GeradorAcoes acoes = new GeradorAcoes();
        GeradorPesquisaCad geradorPesquisa = new GeradorPesquisaCad();
        // The search generator and the action generator are both given 5, and both feed the unit
        // lookup on the general panel: one supplies the search model, the other the action that
        // opens a form.
        geradorPesquisa.setCadastro(5);
        acoes.setForm(5);
        _panelGeral.setPesquisaUnidade(geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());
        // Fresh generator instances are made for the tax group lookup, so its search model and
        // action are built with 4 rather than 5.
        acoes = new GeradorAcoes();
        acoes.setForm(4);
        geradorPesquisa = new GeradorPesquisaCad();
        geradorPesquisa.setCadastro(4);
        _panelFiscal.setPesquisaGrupoTrib(geradorPesquisa.getModeloPesquisa(), acoes.getAcaoExibirForm());
        // The risk group lookup uses the classes from the ui.acoes and controles.pesquisas
        // packages instead of the ones imported above, with both set to 8.
        ui.acoes.GeradorAcoes acoesLocal = new ui.acoes.GeradorAcoes();
        acoesLocal.setForm(8);
        controles.pesquisas.GeradorPesquisaCad geradorPesquisaLocal = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisaLocal.setCadastro(8);
        _panelGeral.setPesquisaGrupoRisco(geradorPesquisaLocal.getModeloPesquisa(), acoesLocal.getAcaoExibirForm());
        addPainel("Geral", _panelGeral);
        addPainel("Fiscal", _panelFiscal);
        addPainel("Características", _panelCaracteristicas);
        addPainel("Códigos", _panelCodigo);
        addPainel("Marcas", _panelMarcas);
        addPainel("Composição", _panelComposicao);
        addPainel("Obs", _panelObs);
        // Tips are configured only after every panel has been registered.
        configurarDicas();
    }

    @Override
    public void exibirDados() {
        // The base class display runs first; getDados then supplies the record, which is cast to
        // the product model.
        super.exibirDados();
        modelos.Produto modelo = (modelos.Produto) getDados();
        setNome(modelo.getNome());
        _panelGeral.setUnidade(modelo.getUnidade().getId());
        // A product without a risk group is shown as id 0L. coletarDados reads the risk group back
        // only when the id is greater than 0, so "none" survives a save.
        if (modelo.getGrupoRisco() != null) {
            _panelGeral.setGrupoRisco(modelo.getGrupoRisco().getId());
        } else {
            _panelGeral.setGrupoRisco(0L);
        }
        _panelGeral.setValidadeInicio(modelo.getValidadeInicio());
        _panelGeral.setValidadeFim(modelo.getValidadeFim());
        _panelGeral.setDescricaoTecnica(modelo.getDescricaoTecnica());
        _panelGeral.setONU(modelo.getONU());
        _panelGeral.setEstoqueMinimo(modelo.getEstoqueMinimo());
        _panelGeral.setPoliciaFederal(modelo.getPoliciaFederal());
        _panelGeral.setExercito(modelo.getExercito());
        _panelGeral.setGrupoEmbalagem(modelo.getGrupoEmbalagem());
        // A blank or whitespace-only NCM code, for example "  ", trims to length 0, and the fiscal
        // panel gets null instead of an NCM object.
        if (modelo.getCodigoNCM().trim().length() > 0) {
            _panelFiscal.setCodigoNcm(new br.com.codigocerto.modelos.NCM(modelo.getCodigoNCM()));
        } else {
            _panelFiscal.setCodigoNcm(null);
        }
        _panelFiscal.setGrupoTrib(modelo.getGrupoTributario().getId());
        if (modelo.getGrupoTributarioEntrada() != null) {
            _panelFiscal.setGrupoTribEntrada(modelo.getGrupoTributarioEntrada().getId());
        } else {
            // The same 0L placeholder is used when there is no entry tax group.
            _panelFiscal.setGrupoTribEntrada(0L);
        }
        // The indexed entries are copied into an array of exactly the model's count. With 3
        // outputs, indexes 0 to 2 are filled. A count of 0 sends null rather than an empty array.
        if (modelo.getNumeroGTSaida() > 0) {
            ProdutoGTSaida[] grupos = new ProdutoGTSaida[modelo.getNumeroGTSaida()];
            for (int i = 0; i < modelo.getNumeroGTSaida(); i++) {
                grupos[i] = modelo.getGTSaida(i);
            }
            _panelFiscal.setGTSaida(grupos);
        } else {
            _panelFiscal.setGTSaida(null);
        }
        _panelFiscal.setInfoAdicional(modelo.getInfoAdicional());
        _panelCaracteristicas.setDensidadeMinima(modelo.getDensidadeMinima());
        _panelCaracteristicas.setDensidadeMaxima(modelo.getDensidadeMaxima());
        _panelCaracteristicas.setDensidadeMedia(modelo.getDensidadeMedia());
        _panelCaracteristicas.setConcentracaoMinima(modelo.getConcentracaoMinima());
        _panelCaracteristicas.setConcentracaoMaxima(modelo.getConcentracaoMaxima());
        // Characteristics, brands, components and codes below follow the same pattern: copy into
        // an array sized by the count, or pass null when the count is zero.
        if (modelo.getNumeroCaracteristicas() > 0) {
            CaracteristicaParticularProduto[] caracs = new CaracteristicaParticularProduto[modelo.getNumeroCaracteristicas()];
            for (int i = 0; i < modelo.getNumeroCaracteristicas(); i++) {
                caracs[i] = modelo.getCaracteristicaParticular(i);
            }
            _panelCaracteristicas.setCaracteristicasParticulares(caracs);
        } else {
            _panelCaracteristicas.setCaracteristicasParticulares(null);
        }
        if (modelo.getNumeroMarcas() > 0) {
            ProdutoMarca[] marcas = new ProdutoMarca[modelo.getNumeroMarcas()];
            for (int i = 0; i < modelo.getNumeroMarcas(); i++) {
                marcas[i] = modelo.getMarca(i);
            }
            _panelMarcas.setMarcas(marcas);
        } else {
            _panelMarcas.setMarcas(null);
        }
        if (modelo.getNumeroComponentes() > 0) {
            ProdutoComponente[] comps = new ProdutoComponente[modelo.getNumeroComponentes()];
            for (int i = 0; i < modelo.getNumeroComponentes(); i++) {
                comps[i] = modelo.getComponente(i);
            }
            _panelComposicao.setComponentes(comps);
        } else {
            _panelComposicao.setComponentes(null);
        }
        if (modelo.getNumeroCodigos() > 0) {
            ProdutoCodigo[] codigos = new ProdutoCodigo[modelo.getNumeroCodigos()];
            for (int i = 0; i < modelo.getNumeroCodigos(); i++) {
                codigos[i] = modelo.getCodigo(i);
            }
            _panelCodigo.setCodigos(codigos);
        } else {
            _panelCodigo.setCodigos(null);
        }
        _panelObs.setObs(modelo.getObs());
        _panelObs.setLote(modelo.isLote());
    }

    @Override
    protected void coletarDados() {
        // A new Produto is built from the form on every call; the displayed model is not edited in
        // place.
        ConversorTipos conversor = new ConversorTipos();
        modelos.Produto modelo = new modelos.Produto();
        // The Id value is converted from its string form to long through ConversorTipos.
        conversor.setValorBase(getValor("Id").toString());
        modelo.setId(conversor.getLong());
        modelo.setNome(getValor("Nome").toString());
        modelo.setCodigoNCM(_panelFiscal.getNCM());
        modelo.setValidadeInicio((Date) getValor("ValidadeInicio"));
        modelo.setValidadeFim((Date) getValor("ValidadeFim"));
        modelo.setDescricaoTecnica(getValor("DescricaoTecnica").toString());
        // The ONU object is created only when the general panel holds a non-empty ONU text;
        // otherwise the new model's ONU is left unset.
        if (_panelGeral.getONU().length() > 0) {
            modelo.setONU(new modelos.ONU(_panelGeral.getONU()));
        }
        modelo.setEstoqueMinimo((BigDecimal) getValor("EstoqueMinimo"));
        modelo.setPoliciaFederal(_panelGeral.isPoliciaFederal());
        modelo.setExercito(_panelGeral.isExercito());
        modelo.setGrupoEmbalagem(_panelGeral.getGrupoEmbalagem());
        modelo.setDensidadeMinima((BigDecimal) getValor("DensidadeMinima"));
        modelo.setDensidadeMaxima((BigDecimal) getValor("DensidadeMaxima"));
        modelo.setDensidadeMedia((BigDecimal) getValor("DensidadeMedia"));
        modelo.setConcentracaoMinima((BigDecimal) getValor("ConcentracaoMinima"));
        modelo.setConcentracaoMaxima((BigDecimal) getValor("ConcentracaoMaxima"));
        modelo.setObs(_panelObs.getObs());
        modelo.setLote(_panelObs.isLote());
        RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
        // The unit id from the general panel is turned into a primitive long and looked up through
        // RegistroUnidadeMedida, so the model holds the full unit object.
        UnidadeMedida unidade = regUnidade.getDados(Long.valueOf(_panelGeral.getUnidade()).longValue());
        modelo.setUnidade(unidade);
        RegistroGrupoTributario regGrupoTrib = new RegistroGrupoTributario();
        // Both tax groups are read as Long from the named values and resolved through one registry
        // instance, first the output group and then the entry group.
        GrupoTributario grupoTrib = regGrupoTrib.getDados((Long) getValor("GrupoTributario"));
        modelo.setGrupoTriburario(grupoTrib);
        GrupoTributario grupoTribEntrada = regGrupoTrib.getDados((Long) getValor("GrupoTributarioEntrada"));
        modelo.setGrupoTriburarioEntrada(grupoTribEntrada);
        // The risk group is fetched only for an id above 0, which matches the 0L that exibirDados
        // shows for none.
        if (_panelGeral.getGrupoRisco() > 0) {
            RegistroGrupoRisco regGrupo = new RegistroGrupoRisco();
            GrupoRisco grupo = regGrupo.getDados(_panelGeral.getGrupoRisco());
            modelo.setGrupoRisco(grupo);
        }
        modelo.setInfoAdicional(_panelFiscal.getInfoAdicional());
        // Each list panel returns null for no entries; otherwise the entries are appended to the
        // model in array order.
        CaracteristicaParticularProduto[] caracs = _panelCaracteristicas.getCaracteristicasParticulares();
        if (caracs != null) {
            for (int i = 0; i < caracs.length; i++) {
                modelo.adicionaCaracteristicaParticular(caracs[i]);
            }
        }
        ProdutoMarca[] marcas = _panelMarcas.getMarcas();
        if (marcas != null) {
            for (int i = 0; i < marcas.length; i++) {
                modelo.adicionaMarca(marcas[i]);
            }
        }
        ProdutoGTSaida[] grupos = _panelFiscal.getGTSaida();
        if (grupos != null) {
            for (int i = 0; i < grupos.length; i++) {
                modelo.adicionaGTSaida(grupos[i]);
            }
        }
        ProdutoComponente[] comps = _panelComposicao.getComponentes();
        if (comps != null) {
            for (int i = 0; i < comps.length; i++) {
                modelo.adicionaComponente(comps[i]);
            }
        }
        ProdutoCodigo[] codigos = _panelCodigo.getCodigos();
        if (codigos != null) {
            for (int i = 0; i < codigos.length; i++) {
                modelo.adicionaCodigo(codigos[i]);
            }
        }
        // The model is handed over only after every field and list has been filled.
        setModelo(modelo);
    }

    @Override
    protected void configurarPesquisa() {
        // The record search for this form uses the local generator with number 2.
        controles.pesquisas.GeradorPesquisaCad geradorPesquisa = new controles.pesquisas.GeradorPesquisaCad();
        geradorPesquisa.setCadastro(2);
        _pesquisar.setModeloPesquisa(geradorPesquisa.getModeloPesquisa());
    }

    /**
     * Passes the position and the new entry straight to the characteristics panel; the other
     * alterar methods below do the same for their own panels.
     */
    public void alterarCaracteristicaParticular(int pos, CaracteristicaParticularProduto carac) {
        _panelCaracteristicas.alterarCaracteristicaParticular(pos, carac);
    }

    public void alterarGTSaida(int pos, ProdutoGTSaida grupo) {
        _panelFiscal.alterarGTSaida(pos, grupo);
    }

    public void alterarMarca(int pos, ProdutoMarca marca) {
        _panelMarcas.alterarMarca(pos, marca);
    }

    public void alterarComponente(int pos, ProdutoComponente comp) {
        _panelComposicao.alterarComponente(pos, comp);
    }

    public void alterarCodigo(int pos, ProdutoCodigo codigo) {
        _panelCodigo.alterarCodigo(pos, codigo);
    }
}
