/*
 * Looks up one issued NF-e by series and number through RegistroNotaFiscalEmitida. It shows the
 * receiver's name and document, the file, the e-mail and the situation, and hands the rest of the
 * note to PanelDadosNFe. The series and number fields feed buscar, which runs from the Buscar
 * button or from the number field's action. Every search clears the display first, so a note that
 * is not found leaves blank fields and a warning. The owning UINotaFiscalEmitida, set through
 * setPainelPrincipal, supplies the busy cursor, the parent of the warning and the closing.
 */
package ui.swing.movimentos;

import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.CCTextoFixo;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.swing.dialogos.paineis.PanelDadosNFe;

/**
 * Consulta de nota fiscal emitida: the issued NF-e of a series and number found and shown, with
 * its receiver, file, e-mail, situation and data.
 */
public class PanelNotaFiscalEmitida extends JPanel
{
    /** Painel principal da unidade */
    private UINotaFiscalEmitida _painelPrincipal;

    /**
     * A single registry instance is reused for every search.
     */
    private final RegistroNotaFiscalEmitida _reg = new RegistroNotaFiscalEmitida();

    private final CCTextFormatado _serie = new CCTextFormatado();
    private final CCTextFormatado _numero = new CCTextFormatado();
    /**
     * The result fields are read-only; limpar puts the same single-space placeholder in each of
     * them.
     */
    private final CCTextoFixo _destinatario = new CCTextoFixo();
    private final CCTextoFixo _documento = new CCTextoFixo();
    private final CCTextoFixo _arquivo = new CCTextoFixo();
    private final CCTextoFixo _email = new CCTextoFixo();
    private final CCTextoFixo _situacao = new CCTextoFixo();
    private final PanelDadosNFe _panelDadosNFe = new PanelDadosNFe();

    public PanelNotaFiscalEmitida()
    {
        initComponents();
        // Starts blank, so the fields and PanelDadosNFe show nothing until a search succeeds.
        limpar();
    }

    private void initComponents()
    {
        _serie.setName("Serie");
        // The series field is three columns wide and is given the same 3 through setTamanho.
        _serie.setColumns(3);
        _serie.setTamanho(3);
        _numero.setName("Numero");
        // The number field is nine columns wide and is given the same 9 through setTamanho.
        _numero.setColumns(9);
        _numero.setTamanho(9);
        _destinatario.setName("Destinatario");
        _destinatario.setColumns(30);
        _documento.setName("Documento");
        _documento.setColumns(14);
        _arquivo.setName("Arquivo");
        _arquivo.setColumns(30);
        _email.setName("Email");
        _email.setColumns(20);
        _situacao.setName("Situacao");
        _situacao.setColumns(10);

        JButton buscar = new JButton("Buscar");
        buscar.setName("BotaoBuscar");
        buscar.addActionListener(e -> buscar());
        // The number field's action event searches too, like the Buscar button.
        _numero.addActionListener(e -> buscar());
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> _painelPrincipal.encerrar());

        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Série"));
        busca.add(_serie);
        busca.add(new JLabel("Número"));
        busca.add(_numero);
        busca.add(buscar);

        // GridLayout with zero rows and one column stacks any number of lines; each line is its
        // own left-aligned FlowLayout of label and field pairs.
        JPanel dados = new JPanel(new GridLayout(0, 1));
        JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("Destinatário"));
        linha.add(_destinatario);
        linha.add(new JLabel("CNPJ/CPF"));
        linha.add(_documento);
        dados.add(linha);
        linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("Arquivo"));
        linha.add(_arquivo);
        linha.add(new JLabel("Situação"));
        linha.add(_situacao);
        dados.add(linha);
        linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("eMail"));
        linha.add(_email);
        dados.add(linha);

        JPanel centro = new JPanel(new BorderLayout());
        centro.add(dados, BorderLayout.NORTH);
        // The data fields sit at the top, and PanelDadosNFe takes the remaining space below them.
        centro.add(_panelDadosNFe, BorderLayout.CENTER);

        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(fechar);

        setLayout(new BorderLayout());
        add(busca, BorderLayout.NORTH);
        add(centro, BorderLayout.CENTER);
        add(rodape, BorderLayout.SOUTH);
    }

    /**
     * Define o painel principal
     * @param painel o painel
     */
    public void setPainelPrincipal(UINotaFiscalEmitida painel)
    {
        _painelPrincipal = painel;
    }

    /**
     * Finds the note of the series and number typed and shows it; tells when there is none.
     */
    private void buscar()
    {
        // The busy cursor is set before the lookup and cleared before the warning, so the pointer
        // is normal while the message is shown.
        _painelPrincipal.setMouseOcupado(true);
        // Clearing before the lookup keeps the previous note's data from remaining on screen when
        // the new one is not found.
        limpar();
        // Both values are trimmed, and a blank field is passed as an empty string.
        NotaFiscalEEmitida nota = _reg.getNota(_serie.getText().trim(), _numero.getText().trim());
        _painelPrincipal.setMouseOcupado(false);
        if (nota == null) {
            // The warning is parented to the main panel; nothing else changes, as the fields were
            // already cleared.
            Avisos.exibirAviso(_painelPrincipal, "Nota não encontrada!");
            return;
        }
        // Name and document both come from the receiver of the note's info.
        _destinatario.setText(nota.getNota().getInfo().getDestinatario().getNome());
        _documento.setText(nota.getNota().getInfo().getDestinatario().getDocumento());
        _arquivo.setText(nota.getArquivo());
        // A null e-mail or situation is shown as the same single-space placeholder that limpar
        // uses.
        _email.setText(nota.getEmail() == null ? " " : nota.getEmail());
        _situacao.setText(nota.getSituacao() == null ? " " : nota.getSituacao());
        // The remaining note data is shown by PanelDadosNFe.
        _panelDadosNFe.setNota(nota);
    }

    private void limpar()
    {
        _destinatario.setText(" ");
        _documento.setText(" ");
        _arquivo.setText(" ");
        _email.setText(" ");
        _situacao.setText(" ");
        // PanelDadosNFe is cleared together with the fields, so no part of a previous note stays
        // visible.
        _panelDadosNFe.limpar();
    }
}
