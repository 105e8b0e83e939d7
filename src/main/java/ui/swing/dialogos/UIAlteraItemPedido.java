package ui.swing.dialogos;

import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.swing.CCDialogoOkCancelar;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.estoque.RegistroEstoqueSaldo;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.estoque.EstoqueSaldo;
import modelos.estoque.EstoqueSaldoCentro;
import modelos.faturamento.PedidoItem;

import ui.swing.dialogos.paineis.PanelAlteraItemPedido;

/**
 * Dialog for editing an order item; OK keeps the panel's item only when its data is consistent,
 * otherwise getModelo returns the item passed to setModelo.
 */
public class UIAlteraItemPedido extends CCDialogoOkCancelar
{
  private final BigDecimal ZERO = new BigDecimal(0);
  private PanelAlteraItemPedido _panel;
  private PedidoItem _item;

/**
 * Cria tela de alteracao de item de pedido.
 */
  public UIAlteraItemPedido()
  {
    incluirComponentes();
    setTitle("Alterar item");
    setLocationRelativeTo(null);
  }

  /**
   * Altera o título da janela. Por default "Alterar item".
   */
  public void setTitulo(String texto)
  {
    if (texto != null) setTitle(texto);
  }

/**
 * Passa o item de pedido a ser alterado.
 * @param item Item de pedido.
 */
  public void setModelo(PedidoItem item)
  {
    // Kept as the result until verificarOk accepts a new item, so a cancelled dialog returns the
    // original.
    _item = item;

    // carregar informacoes do estoque
    ArrayList<String[]> lista = new ArrayList<String[]>();
    RegistroEstoqueSaldo regEstoque = new RegistroEstoqueSaldo();
    // Only the first balance returned is read; a null result skips the whole stock section.
    EstoqueSaldo[] saldo = regEstoque.getSaldos(item.getProduto());

    if (saldo != null)
    {
      // Centre 1 holds the wholesale balances and centre 2 the retail ones.
      if (saldo[0].getCentro(1) != null)  // atacado
      {
        EstoqueSaldoCentro[] saldos = saldo[0].getCentro(1);

        if (saldos != null)
        {
          // Each row has five columns: centre, system quantity, package, capacity and unit.
          String[] registro = new String[5];

          for (int i=0;i<saldos.length;i++)
          { // Centro,QtdSis,Embalagem,Capacidade,Unidade
            registro[0] = "Atacado"; //centro custo
            registro[1] = FormatoNumerico.aplicar(saldos[0].getQuantidade().toString(),"######.##");

            // Items without a package leave the package and capacity columns blank instead of
            // null.
            if (saldos[i].getEmbalagem() != null)
            {
              registro[2] = saldos[i].getEmbalagem().getNome();
              registro[3] = FormatoNumerico.aplicar(saldos[i].getCapacidade().toString(),"######");
            }
            else
            {
              registro[2] = "";
              registro[3] = "";
            }

            registro[4] = saldos[i].getUnidade().getSigla();
            lista.add(registro);
          }
        }
      }

      if (saldo[0].getCentro(2) != null)  // varejo
      {
        EstoqueSaldoCentro[] saldos = saldo[0].getCentro(2);

        if (saldos != null)
        {
          String[] registro = new String[5];

          for (int i=0;i<saldos.length;i++)
          { // Centro,QtdSis,Embalagem,Capacidade,Unidade
            registro[0] = "Varejo"; //centro custo
            registro[1] = FormatoNumerico.aplicar(saldos[0].getQuantidade().toString(),"######.##");

            if (saldos[i].getEmbalagem() != null)
            {
              registro[2] = saldos[i].getEmbalagem().getNome();
              registro[3] = FormatoNumerico.aplicar(saldos[i].getCapacidade().toString(),"######");
            }
            else
            {
              registro[2] = "";
              registro[3] = "";
            }
            registro[4] = saldos[i].getUnidade().getSigla();
            lista.add(registro);
          }
        }
      }
    }

    String[][] tabela = null;
    // With no rows the table stays null.
    if (lista.size() > 0)
    {
      tabela = new String[lista.size()][5];
      for (int i=0;i<lista.size();i++)
        tabela[i] = lista.get(i);
    }

    // carregar informacoes do produto
    _panel.setModelo((PedidoItem)item.clone());
  }

/**
 * Pega o item de pedido confirmado na tela.
 * @return Item de pedido confirmado na tela.
 */
  public PedidoItem getModelo()
  {
    return _item;
  }

/**
 * Metodo herdado, utilizado para verificar se o formulario foi preenchido
 * corretamente.
 * @return true caso todos os campos obrigatorios tenham sido preenchidos
 * corretamente.
 */
  protected boolean verificarOk()
  {
    boolean ok = true;
    PedidoItem item = _panel.getModelo();

    // A low margin only warns; it does not block confirmation.
    if (!item.isMargemOk())
      Avisos.exibirAviso(this, "Preço de venda abaixo do preço de custo.\nPedido deverá ser aprovado!");
    if (!item.getDadosConsistentes())
    {
      ok = false;
      Avisos.exibirAviso(this, item.getDescricaoErro());
    }
    else _item = item;
    return ok;
  }

/**
 * Inclui os componentes visuais deste objeto no formulario.
 */
  private void incluirComponentes()
  {
    _panel = new PanelAlteraItemPedido();
    inserirPanelDialogo(_panel);
    pack();
  }
}
