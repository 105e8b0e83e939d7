package ui.swing.dialogos;

import br.com.codigocerto.swing.CCDialogoInternoOkCancelar;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroCaracteristicaProduto;

import modelos.CaracteristicaParticularProduto;
import modelos.ProdutoMarca;

import ui.swing.cadastros.UICadastroProduto;
import ui.swing.dialogos.paineis.PanelCaracteristicaParticularProduto;

/**
 * Internal dialog that adds or edits one particular characteristic of a product brand; the result
 * is handed back to the frame that opened it.
 */
public class UICaracteristicaParticularProduto extends CCDialogoInternoOkCancelar
{
  PanelCaracteristicaParticularProduto _panel;
  ProdutoMarca _marca;
  CaracteristicaParticularProduto _modelo = new CaracteristicaParticularProduto();
  boolean _ok = false;
  int _indiceCarac = -1;

/**
 * Cria tela para definicao de uma caracteristica particular do produto.
 */
  public UICaracteristicaParticularProduto(CCInternalFrame origem)
  {
    super(origem);

    configurar();
    setTitle("Característica");
  }

/**
 * Define caracteristica selecionada.
 * @param pos Posicao na lista do objeto selecionado.
 * @param caracParticular Modelo a ser alterado ou inserido.
 */
  public void setCaracteristicaParticular(int pos, CaracteristicaParticularProduto caracParticular)
  {
    _indiceCarac = pos;
    _panel.setPadrao(caracParticular.getPadrao());
    _panel.setNorma(caracParticular.getNorma());
    _panel.setCaracteristica(caracParticular.getCaracteristica().getId());
  }

/**
 * Define o modelo a ser editado.
 * @param posicao Posicao da caracteristica na marca; -1 para inclusao.
 * @param modelo Marca do produto.
 */
  public void setModelo(int posicao, ProdutoMarca modelo)
  {
    // Position -1 means a new characteristic; any other position edits the brand's existing entry
    // in place.
    if (posicao == -1) // inclusao
    {
      _modelo = new CaracteristicaParticularProduto();
    }
    else // alteracao
    {
      // This is the brand's own object, so the edits made by construirCaracteristicaParticular
      // change the brand directly.
      _modelo = modelo.getCaracteristicaParticular(posicao);
      _panel.setPadrao(_modelo.getPadrao());
      _panel.setNorma(_modelo.getNorma());
      _panel.setCaracteristica(_modelo.getCaracteristica().getId());
    }

    _indiceCarac = posicao;
    _marca = modelo;
  }

/**
 * Retorna o modelo de caracteristica de produto definido na UI.
 * @return Modelo de caracteristica de produto.
 */
  public CaracteristicaParticularProduto getModelo()
  {
    return _modelo;
  }

/**
 * Retorna o modelo de caracteristica particular do produto.
 * @return Modelo de caracteristica particular.
 */
  public CaracteristicaParticularProduto getCaracteristicaParticular()
  {
    return construirCaracteristicaParticular();
  }

/**
 * Verifica se os dados editados foram preenchidos corretamente.
 * @return true Dados consistentes.
 */
  protected boolean verificarOk()
  {
    CaracteristicaParticularProduto carac = construirCaracteristicaParticular();
    boolean ok = carac.getDadosConsistentes();

    if (!ok) GerenciadorAcoesDesktop.exibirAviso(carac.getDescricaoErro());
    else // inclui/renomeia a caracteristica
    {
      // A product registration frame receives the index and the built characteristic; any other
      // origin is cast to UIProdutoMarca.
      if (getOrigem() instanceof UICadastroProduto)
      {
        UICadastroProduto temp = (UICadastroProduto)getOrigem();
        temp.alterarCaracteristicaParticular(_indiceCarac, carac);
      }
      else
      {
        // Only a new characteristic is added to the brand, because an edited one is already the
        // brand's object.
        if (_indiceCarac == -1) // inclusao
          _marca.adicionaCaracteristicaParticular(_modelo);

        UIProdutoMarca temp = (UIProdutoMarca)getOrigem();
        temp.atualizar();
      }
    }
    return ok;
  }

/**
 * Retorna o modelo de caracteristica particular construido a partir dos dados
 * mostrados na UI.
 * @return Modelo de caracteristica particular do produto.
 */
  private CaracteristicaParticularProduto construirCaracteristicaParticular()
  {
    // The same _modelo instance is filled in and returned on each call rather than a new one.
    RegistroCaracteristicaProduto regCaracteristica = new RegistroCaracteristicaProduto();

    _modelo.setPadrao(_panel.getPadrao());
    _modelo.setNorma(_panel.getNorma());
    _modelo.setCaracteristica(regCaracteristica.getDados(_panel.getCaracteristica()));
    return _modelo;
  }

/**
 * Configura o objeto inicial.
 */
  private void configurar()
  {
    _panel = new PanelCaracteristicaParticularProduto();
    inserirPanelDialogo(_panel);
  }
}
