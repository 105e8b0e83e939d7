/*
 * Collects a packaging, a capacity and a unit of measure, laid out as label/field pairs in a grid.
 * configurar runs from the constructor after the fields are added and ties the two searches to
 * their catalogue searches. The three getters read the current choices back without any checks, so
 * the caller decides what a missing value means.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCTextNumerico;

import controles.pesquisas.GeradorPesquisaCad;

import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import modelos.Embalagem;

/**
 * A packaging to sell an order's item in (UIIncluirEmbalagem): the packaging, its capacity and the
 * unit the capacity is in.
 */
@SuppressWarnings("serial")
public class PanelIncluirEmbalagem extends JPanel
{
    private final CCPesquisa ccPesquisaEmbalagem = new CCPesquisa();
    private final CCTextNumerico ccTextNumericoCapacidade = new CCTextNumerico();
    private final CCPesquisa ccPesquisaUnidade = new CCPesquisa();

    public PanelIncluirEmbalagem()
    {
        super(new GridLayout(0, 2, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccPesquisaEmbalagem.setName("Embalagem");
        ccTextNumericoCapacidade.setName("Capacidade");
        ccPesquisaUnidade.setName("Unidade");
        add(new JLabel("Embalagem"));
        add(ccPesquisaEmbalagem);
        add(new JLabel("Capacidade"));
        add(ccTextNumericoCapacidade);
        add(new JLabel("Unidade"));
        add(ccPesquisaUnidade);
        configurar();
    }

    /**
     * The packagings (project's search 4) and the units (framework's search 5); the capacity takes
     * three decimals.
     */
    private void configurar()
    {
        // Two different GeradorPesquisaCad classes are used: the project's one for packagings and
        // the framework's, written fully qualified, for units of measure. The number picks which
        // search each one builds.
        ccPesquisaEmbalagem.setModeloPesquisa(new GeradorPesquisaCad(4).getModeloPesquisa());
        ccPesquisaEmbalagem.setInformarAlteracao(false);
        ccPesquisaUnidade.setModeloPesquisa(new br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad(5).getModeloPesquisa());
        ccPesquisaUnidade.setInformarAlteracao(false);
        // The capacity takes up to nine digits before the point and three after, and zero is the
        // lowest value accepted.
        ccTextNumericoCapacidade.setMascaraEdicao("#########.###");
        ccTextNumericoCapacidade.setMenorValor(BigDecimal.ZERO);
        ccTextNumericoCapacidade.setInformarAlteracao(false);
    }

    public Embalagem getEmbalagem()
    {
        // The cast assumes the packaging search's model yields an Embalagem. If the model yields
        // anything else, the cast throws ClassCastException.
        return (Embalagem) ccPesquisaEmbalagem.getModelo();
    }

    public BigDecimal getCapacidade()
    {
        return ccTextNumericoCapacidade.getDecimalValue();
    }

    public UnidadeMedida getUnidade()
    {
        return (UnidadeMedida) ccPesquisaUnidade.getModelo();
    }
}
