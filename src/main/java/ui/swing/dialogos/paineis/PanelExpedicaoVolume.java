/*
 * Edits one shipping volume of an order: a count, three free-text fields and two weights, laid out
 * as label-field pairs in a two-column grid. setModelo copies a PedidoVolume into the fields and
 * keeps it. getModelo writes the fields back into that same object, or into a new one when
 * setModelo was never called, so an edited volume is changed in place.
 */
package ui.swing.dialogos.paineis;

import br.com.codigocerto.swing.CCTextNumerico;

import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import modelos.faturamento.PedidoVolume;

import ui.swing.dialogos.UIExpedicaoVolume;

/**
 * A volume of an order's shipment (UIExpedicaoVolume): how many, their kind, mark and numbering,
 * the gross and net weights. getModelo gives the volume typed.
 */
@SuppressWarnings("serial")
public class PanelExpedicaoVolume extends JPanel
{
    private final CCTextNumerico ccTextNumericoQuantidade = new CCTextNumerico();
    private final JTextField jTextFieldEspecie = new JTextField(20);
    private final JTextField jTextFieldMarca = new JTextField(20);
    private final JTextField jTextFieldNumeracao = new JTextField(20);
    private final CCTextNumerico ccTextNumericoPesoBruto = new CCTextNumerico();
    private final CCTextNumerico ccTextNumericoPesoLiquido = new CCTextNumerico();
    private UIExpedicaoVolume _origem;
    /**
     * The volume being edited, or null for a new one; getModelo creates it on first use.
     */
    private PedidoVolume _modelo;

    public PanelExpedicaoVolume()
    {
        super(new GridLayout(0, 2, 6, 6));
        setBorder(new EmptyBorder(10, 10, 4, 10));
        ccTextNumericoQuantidade.setName("Quantidade");
        // The count's mask has five places and no decimal part.
        ccTextNumericoQuantidade.setMascaraEdicao("#####");
        jTextFieldEspecie.setName("Especie");
        jTextFieldMarca.setName("Marca");
        jTextFieldNumeracao.setName("Numeracao");
        ccTextNumericoPesoBruto.setName("PesoBruto");
        ccTextNumericoPesoLiquido.setName("PesoLiquido");
        // Both weights get nine integer places and three decimals.
        for (CCTextNumerico campo : new CCTextNumerico[] {ccTextNumericoPesoBruto, ccTextNumericoPesoLiquido}) {
            campo.setMascaraEdicao("#########.###");
        }
        // All three numeric fields share a floor of zero.
        for (CCTextNumerico campo : new CCTextNumerico[] {ccTextNumericoQuantidade, ccTextNumericoPesoBruto, ccTextNumericoPesoLiquido}) {
            campo.setMenorValor(BigDecimal.ZERO);
            campo.setInformarAlteracao(false);
        }
        add(new JLabel("Quantidade"));
        add(ccTextNumericoQuantidade);
        add(new JLabel("Espécie"));
        add(jTextFieldEspecie);
        add(new JLabel("Marca"));
        add(jTextFieldMarca);
        add(new JLabel("Numeração"));
        add(jTextFieldNumeracao);
        add(new JLabel("Peso bruto"));
        add(ccTextNumericoPesoBruto);
        add(new JLabel("Peso líquido"));
        add(ccTextNumericoPesoLiquido);
    }

    public void setOrigem(UIExpedicaoVolume origem)
    {
        _origem = origem;
    }

    public void setModelo(PedidoVolume modelo)
    {
        _modelo = modelo;
        ccTextNumericoQuantidade.setValue(modelo.getQuantidade());
        jTextFieldEspecie.setText(modelo.getEspecie());
        jTextFieldMarca.setText(modelo.getMarca());
        jTextFieldNumeracao.setText(modelo.getNumeracao());
        ccTextNumericoPesoBruto.setValue(modelo.getPesoBruto());
        ccTextNumericoPesoLiquido.setValue(modelo.getPesoLiquido());
    }

    /**
     * The volume with what was typed.
     */
    public PedidoVolume getModelo()
    {
        // Because the object from setModelo is reused, the caller's volume already holds the new
        // values once getModelo returns.
        if (_modelo == null) {
            _modelo = new PedidoVolume();
        }
        // intValue truncates toward zero, so a value of 3.7 would be stored as 3.
        _modelo.setQuantidade(ccTextNumericoQuantidade.getDecimalValue().intValue());
        _modelo.setEspecie(jTextFieldEspecie.getText());
        _modelo.setMarca(jTextFieldMarca.getText());
        _modelo.setNumeracao(jTextFieldNumeracao.getText());
        // The weights stay BigDecimal and keep their decimals.
        _modelo.setPesoBruto(ccTextNumericoPesoBruto.getDecimalValue());
        _modelo.setPesoLiquido(ccTextNumericoPesoLiquido.getDecimalValue());
        return _modelo;
    }
}
