package ui.swing.dialogos.paineis;

import br.com.codigocerto.controles.pesquisas.GeradorPesquisaCad;
import br.com.codigocerto.swing.CCInternalFrame;
import br.com.codigocerto.swing.CCPesquisa;
import br.com.codigocerto.swing.CCRadioButton;
import br.com.codigocerto.swing.CCTextFormatado;

import controles.RegistroTerceiro;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelos.ProdutoCodigo;
import modelos.Terceiro;

/**
 * The fields of a product's code at a third party: the kind of third party the lookup searches
 * (clients, suppliers or the other third parties), the third party, and the code.
 */
public class PanelProdutoCodigo extends JPanel
{
    /** The framework's searches of clients, suppliers and the other third parties. */
    private static final int PESQUISA_CLIENTES = 11;
    private static final int PESQUISA_FORNECEDORES = 12;
    private static final int PESQUISA_TERCEIROS = 14;

    private final CCRadioButton ccRadioButtonCliente = new CCRadioButton();
    private final CCRadioButton ccRadioButtonFornecedor = new CCRadioButton();
    private final CCRadioButton ccRadioButtonTerceiro = new CCRadioButton();
    private final CCPesquisa ccPesquisaTerceiro = new CCPesquisa();
    private final CCTextFormatado ccTextFormatadoCodigo = new CCTextFormatado();

    /**
     * origem is the dialog that holds the panel.
     */
    public PanelProdutoCodigo(CCInternalFrame origem)
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        ButtonGroup tipos = new ButtonGroup();
        JPanel painelTipos = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tipo(tipos, painelTipos, ccRadioButtonCliente, "Cliente", PESQUISA_CLIENTES);
        tipo(tipos, painelTipos, ccRadioButtonFornecedor, "Fornecedor", PESQUISA_FORNECEDORES);
        tipo(tipos, painelTipos, ccRadioButtonTerceiro, "Terceiro", PESQUISA_TERCEIROS);
        // setSelected fires no ActionEvent, so the listener does not run; the next line sets the
        // lookup to the same search by hand.
        ccRadioButtonTerceiro.setSelected(true);
        ccPesquisaTerceiro.setModeloPesquisa(new GeradorPesquisaCad(PESQUISA_TERCEIROS).getModeloPesquisa());
        ccPesquisaTerceiro.setName("Terceiro");
        ccTextFormatadoCodigo.setName("CodigoProduto");
        // Up to 30 characters of any kind, with 20 columns shown.
        ccTextFormatadoCodigo.setMascaraEdicao("*".repeat(30));
        ccTextFormatadoCodigo.setColumns(20);

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 2;
        add(painelTipos, c);
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(ccPesquisaTerceiro, c);
        c.gridy = 2;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.anchor = GridBagConstraints.EAST;
        add(new JLabel("Código"), c);
        c.anchor = GridBagConstraints.WEST;
        add(ccTextFormatadoCodigo, c);
    }

    /**
     * Shows the code; null empties the fields. The kind of third party chosen is the one the code's
     * third party is (cliente 1, fornecedor 2, else the others).
     */
    public void setModelo(ProdutoCodigo codigo)
    {
        // A third party of 0 means none, and no data is fetched for it.
        Terceiro terceiro = codigo == null || codigo.getTerceiro() == 0 ? null : new RegistroTerceiro().getDados(codigo.getTerceiro());
        // With no third party the type is 0, so the Terceiro choice and its search are used.
        int tipo = terceiro == null ? 0 : terceiro.getTipo();
        CCRadioButton botao = tipo == 1 ? ccRadioButtonCliente : tipo == 2 ? ccRadioButtonFornecedor : ccRadioButtonTerceiro;
        // setSelected fires no action, so the listener neither changes the search nor resets the
        // id; both are set just below.
        botao.setSelected(true);
        ccPesquisaTerceiro.setModeloPesquisa(new GeradorPesquisaCad(tipo == 1 ? PESQUISA_CLIENTES
            : tipo == 2 ? PESQUISA_FORNECEDORES : PESQUISA_TERCEIROS).getModeloPesquisa());
        ccPesquisaTerceiro.setId(terceiro == null ? 0 : terceiro.getId());
        // A null code empties the text.
        ccTextFormatadoCodigo.setText(codigo == null ? "" : codigo.getCodigo());
    }

    /**
     * A new code holding what the fields show.
     */
    public ProdutoCodigo getModelo()
    {
        // Always a new object holding only the third party and the code; nothing else from the
        // code given to setModelo is carried over.
        ProdutoCodigo codigo = new ProdutoCodigo();
        codigo.setTerceiro(ccPesquisaTerceiro.getId());
        // Trimmed so padding left by the mask is not stored.
        codigo.setCodigo(ccTextFormatadoCodigo.getText().trim());
        return codigo;
    }

    /**
     * A choice of the kind of third party: choosing it makes the lookup search that kind.
     */
    private void tipo(ButtonGroup grupo, JPanel painel, CCRadioButton botao, String texto, int pesquisa)
    {
        botao.setText(texto);
        botao.setName(texto);
        botao.setInformarAlteracao(false);
        // A click changes the search and clears the chosen third party, since an id from one kind
        // would not match the new search. Clicking the kind already chosen clears it too.
        botao.addActionListener(e -> {
            ccPesquisaTerceiro.setModeloPesquisa(new GeradorPesquisaCad(pesquisa).getModeloPesquisa());
            ccPesquisaTerceiro.setId(0);
        });
        grupo.add(botao);
        painel.add(botao);
    }
}
