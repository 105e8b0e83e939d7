/*
 * Lists the NF-e notes issued between two dates in a table and writes the XML of each listed note
 * into a chosen folder. buscar asks the RegistroNotaFiscalEmitida for the notes of the period,
 * keeps them in _notas and fills the table model. gravar walks that same array, gets each note's
 * XML from the registry by the note's file name, and writes it through an Impressora aimed at a
 * file in the folder. The owning UINFe supplies the busy cursor and the parent for dialogs and
 * warnings, and it closes the panel. gravar acts only on what the last buscar loaded, so a search
 * must come before it.
 */
package ui.swing.consultas;

import br.com.codigocerto.dispositivos.Impressora;
import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCModeloTabela;
import br.com.codigocerto.swing.CCTabela;
import br.com.codigocerto.swing.CCTextFormatado;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.swing.formularios.CCSelecionaPasta;

import controles.faturamento.RegistroNotaFiscalEmitida;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * NF-e Arquivos: the files of the NF-e issued in a period listed, and written (their authorized
 * XML, by their file names) to a folder.
 */
public class PanelNFe extends JPanel
{
    /**
     * The owner is the parent of the folder dialog and of every warning, takes the cursor calls,
     * and is closed by the Fechar button.
     */
    private final UINFe _origem;
    private final RegistroNotaFiscalEmitida _reg = new RegistroNotaFiscalEmitida();
    /**
     * Holds the result of the last search and is null until buscar runs. gravar writes exactly
     * these notes, even if the dates were changed after the search.
     */
    private NotaFiscalEEmitida[] _notas;

    private final CCDataField _emissaoInicio = new CCDataField();
    private final CCDataField _emissaoFim = new CCDataField();
    private final CCTextFormatado _pasta = new CCTextFormatado();
    private final CCTabela _tabela = new CCTabela();
    private final CCModeloTabela _modelo = new CCModeloTabela();

    public PanelNFe(UINFe origem)
    {
        _origem = origem;
        initComponents();
    }

    private void initComponents()
    {
        _emissaoInicio.setName("EmissaoInicio");
        _emissaoFim.setName("EmissaoFim");
        _pasta.setName("Pasta");
        // Thirty columns set only the field's visible width.
        _pasta.setColumns(30);
        _pasta.setTamanho(255);
        JButton buscar = new JButton("Buscar");
        buscar.setName("BotaoBuscar");
        buscar.addActionListener(e -> buscar());
        JButton selecionar = new JButton("...");
        selecionar.setName("BotaoPasta");
        selecionar.addActionListener(e -> selecionarPasta());
        JButton gravar = new JButton("Gravar arquivos");
        gravar.setName("BotaoGravar");
        gravar.addActionListener(e -> gravar());
        JButton fechar = new JButton("Fechar");
        fechar.setName("BotaoFechar");
        fechar.addActionListener(e -> _origem.encerrar());

        _modelo.setTitulos(new String[] {"Série", "Número", "Emissão", "Destinatário", "Arquivo", "Situação"});
        _tabela.setModel(_modelo);
        _tabela.setName("Notas");
        JScrollPane rolagem = new JScrollPane(_tabela);
        rolagem.setPreferredSize(new Dimension(640, 200));

        JPanel periodo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodo.add(new JLabel("Emissão de"));
        periodo.add(_emissaoInicio);
        periodo.add(new JLabel("até"));
        periodo.add(_emissaoFim);
        periodo.add(buscar);
        JPanel pasta = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pasta.add(new JLabel("Pasta"));
        pasta.add(_pasta);
        pasta.add(selecionar);
        pasta.add(gravar);
        pasta.add(fechar);

        setLayout(new BorderLayout());
        add(periodo, BorderLayout.NORTH);
        add(rolagem, BorderLayout.CENTER);
        add(pasta, BorderLayout.SOUTH);
    }

    /**
     * Lists the notes issued in the period.
     */
    private void buscar()
    {
        _origem.alterarCursorOcupado();
        // Both dates are passed as the fields return them, and the array replaces any earlier
        // result. A null from the registry leaves _notas null, so gravar warns instead of writing.
        _notas = _reg.getNotasPeriodo(_emissaoInicio.getDate(), _emissaoFim.getDate());
        String[][] tabela = null;
        if (_notas != null) {
            tabela = new String[_notas.length][];
            for (int i = 0; i < _notas.length; i++) {
                // Builds one row per note, in the order the registry returned them, matching the
                // six titles. Only the first ten characters of the emission text are shown, so
                // that text must have at least ten. A null situation shows as an empty cell.
                tabela[i] = new String[] {_notas[i].getNota().getInfo().getIdent().getSerie(),
                    _notas[i].getNota().getInfo().getIdent().getNumero(),
                    _notas[i].getNota().getInfo().getIdent().getEmissao().substring(0, 10),
                    _notas[i].getNota().getInfo().getDestinatario().getNome(), _notas[i].getArquivo(),
                    _notas[i].getSituacao() == null ? "" : _notas[i].getSituacao()};
            }
        }
        // With no notes, the model gets null instead of an array.
        _modelo.setConteudo(tabela);
        _origem.alterarCursorNormal();
    }

    private void selecionarPasta()
    {
        CCSelecionaPasta dialogo = new CCSelecionaPasta();
        dialogo.showOpenDialog(_origem);
        // Cancelling leaves no selected file, so the folder typed before is kept.
        if (dialogo.getSelectedFile() != null) {
            _pasta.setText(dialogo.getSelectedFile().toString());
        }
    }

    /**
     * Writes the XML of each note listed to the folder, by its file's name.
     */
    private void gravar()
    {
        if (_notas == null || _notas.length == 0) {
            Avisos.exibirAviso(_origem, "Nenhuma nota para gravar!");
            return;
        }
        // Surrounding spaces are trimmed before the path is checked.
        File pasta = new File(_pasta.getText().trim());
        if (!pasta.isDirectory()) {
            Avisos.exibirAviso(_origem, "Pasta não encontrada!");
            return;
        }
        _origem.alterarCursorOcupado();
        int gravados = 0;
        for (NotaFiscalEEmitida nota : _notas) {
            Impressora arquivo = new Impressora();
            // Each note gets its own Impressora aimed at the note's file name inside the folder.
            arquivo.setPorta(new File(pasta, nota.getArquivo()).getPath());
            // Only writes that report success are counted. With three notes of which one fails,
            // the message says 2 arquivo(s).
            if (arquivo.imprimirTexto(_reg.getXML(nota.getArquivo()))) {
                gravados++;
            }
        }
        _origem.alterarCursorNormal();
        Avisos.exibirAviso(_origem, gravados + " arquivo(s) gravado(s) em " + pasta.getPath());
    }
}
