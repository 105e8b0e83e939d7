package modelos;

import br.com.codigocerto.modelos.DocumentosTerceiro;
import br.com.codigocerto.modelos.Modelo;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.Terceiro;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Polícia Federal map of the controlled products received in a period, written as a plain
 * fixed-layout text file (ISO-8859-1, one record a line, text left-aligned and filled with spaces,
 * numbers right-aligned, dates as ddMMyyyy) in the working directory:
 * <ul>
 * <li>record 1, once: the company (CNPJ 14, name 70, registration 20, CNAE 10), the responsible
 * person (name 70, CPF 11, identity 15, issuer 10, state 2), phones (area 4, phone 10, fax 10),
 * e-mail 60, the period (start 8, end 8), groups I to IX marked S or N (9), group IX's description
 * 40, the main group 20 and the information 200;</li>
 * <li>record 2, one per product and unit: product id 10, name 70, NCM 8, unit 6, quantity 15
 * (three decimals, point);</li>
 * <li>record 3, one per invoice item: invoice number 10, series 3, issue 8, entry 8, supplier's
 * CNPJ or CPF 14 and name 70, product id 10, name 70, unit 6, quantity 15.</li>
 * </ul>
 * Only the products marked as controlled by the Polícia Federal go into the map.
 */
public class MapaPoliciaFederal extends Modelo
{
    private String _cnpj = "";
    private String _razaoSocial = "";
    private String _inscricao = "";
    private String _cnae = "";
    private String _responsavelNome = "";
    private String _responsavelCPF = "";
    private String _responsavelIdentidade = "";
    private String _responsavelOrgaoEmissor = "";
    private String _responsavelUF = "";
    private String _ddd = "";
    private String _telefone = "";
    private String _fax = "";
    private String _email = "";
    private Date _inicio;
    private Date _fim;
    private final boolean[] _grupos = new boolean[9];
    private String _grupoIXDescricao = "";
    private String _grupoPrincipal = "";
    private String _informacoes = "";
    /**
     * Records 2 and 3 are kept as finished lines. All of record 2 is written before any of record
     * 3, whatever order the calls came in.
     */
    private final ArrayList<String> _produtos = new ArrayList<String>();
    private final ArrayList<String> _notas = new ArrayList<String>();

    /**
     * The company that sends the map: its CNPJ, name, registration number and CNAE.
     */
    public void setEmpresa(String cnpj, String razaoSocial, String inscricao, String cnae)
    {
        _cnpj = cnpj;
        _razaoSocial = razaoSocial;
        _inscricao = inscricao;
        _cnae = cnae;
    }

    /**
     * The person responsible: name, CPF, identity, the identity's issuer and its state.
     */
    public void setResponsavel(String nome, String cpf, String identidade, String orgaoEmissor, String uf)
    {
        _responsavelNome = nome;
        _responsavelCPF = cpf;
        _responsavelIdentidade = identidade;
        _responsavelOrgaoEmissor = orgaoEmissor;
        _responsavelUF = uf;
    }

    public void setTelefones(String ddd, String telefone, String fax)
    {
        _ddd = ddd;
        _telefone = telefone;
        _fax = fax;
    }

    public void setEmail(String email)
    {
        _email = email;
    }

    /**
     * The period of the map; it also names the file.
     */
    public void setPeriodo(Date inicio, Date fim)
    {
        _inicio = inicio;
        _fim = fim;
    }

    public void setGrupoI(boolean marcado)
    {
        _grupos[0] = marcado;
    }

    public void setGrupoII(boolean marcado)
    {
        _grupos[1] = marcado;
    }

    public void setGrupoIII(boolean marcado)
    {
        _grupos[2] = marcado;
    }

    public void setGrupoIV(boolean marcado)
    {
        _grupos[3] = marcado;
    }

    public void setGrupoV(boolean marcado)
    {
        _grupos[4] = marcado;
    }

    public void setGrupoVI(boolean marcado)
    {
        _grupos[5] = marcado;
    }

    public void setGrupoVII(boolean marcado)
    {
        _grupos[6] = marcado;
    }

    public void setGrupoVIII(boolean marcado)
    {
        _grupos[7] = marcado;
    }

    /**
     * Group IX, with the description of what it covers.
     */
    public void setGrupoIX(boolean marcado, String descricao)
    {
        _grupos[8] = marcado;
        _grupoIXDescricao = descricao;
    }

    public void setGrupoPrincipal(String grupo)
    {
        _grupoPrincipal = grupo;
    }

    public void setInformacoes(String informacoes)
    {
        _informacoes = informacoes;
    }

    /**
     * Adds the quantity of a product received in the period (record 2).
     */
    public void incluirEntradaProduto(Produto produto, String unidade, BigDecimal quantidade)
    {
        if (produto.getPoliciaFederal()) {
            // The leading "2" is the record type. Each call adds a line, so the same product and
            // unit given twice gives two lines.
            _produtos.add("2" + produto(produto, unidade, quantidade));
        }
    }

    /**
     * Adds an invoice item of a product received in the period (record 3).
     */
    public void incluirNotaEntradaProduto(NotaFiscalRecebida nota, Produto produto, String unidade, BigDecimal quantidade)
    {
        if (!produto.getPoliciaFederal()) {
            return;
        }
        Terceiro fornecedor = nota.getTerceiro();
        // The quantity is rounded half up to three decimals and right-aligned, so 12.3456 becomes
        // "12.346" after nine spaces. A null supplier leaves its CNPJ or CPF and name blank.
        _notas.add("3" + numero(nota.getNumero(), 10) + texto(nota.getSerie(), 3) + data(nota.getEmissao())
            + data(nota.getEntrada()) + texto(documento(fornecedor), 14)
            + texto(fornecedor == null ? null : fornecedor.getNome(), 70) + numero(produto.getId(), 10)
            + texto(produto.getNome(), 70) + texto(unidade, 6)
            + String.format("%15s", quantidade.setScale(3, RoundingMode.HALF_UP).toPlainString()));
    }

    /**
     * Writes the file named by getNomeArquivo, replacing one of the same name.
     */
    public void gerarArquivo()
    {
        // The file is created, or truncated if it exists. A character that ISO-8859-1 cannot hold
        // makes the writer throw, which can leave the file part written.
        try (BufferedWriter arquivo = Files.newBufferedWriter(Paths.get(getNomeArquivo()), StandardCharsets.ISO_8859_1)) {
            arquivo.write(cabecalho());
            // newLine writes the platform's line separator, so line endings depend on the system
            // the file is made on.
            arquivo.newLine();
            for (String linha : _produtos) {
                arquivo.write(linha);
                arquivo.newLine();
            }
            for (String linha : _notas) {
                arquivo.write(linha);
                arquivo.newLine();
            }
        }
        catch (IOException e) {
            // The IOException is wrapped because gerarArquivo declares no checked exception.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The file's name, as MAPAPF_<start>_<end>.TXT with the dates as yyyyMMdd.
     */
    public String getNomeArquivo()
    {
        // A new formatter is made on each call because SimpleDateFormat keeps state between uses.
        // A missing date leaves its part empty, as in MAPAPF__.TXT.
        SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
        return "MAPAPF_" + (_inicio == null ? "" : formato.format(_inicio)) + "_"
            + (_fim == null ? "" : formato.format(_fim)) + ".TXT";
    }

    private String cabecalho()
    {
        StringBuilder grupos = new StringBuilder();
        for (boolean marcado : _grupos) {
            grupos.append(marcado ? 'S' : 'N');
        }
        // The field order is the layout. Record 1 is 592 characters, record 2 is 110 and record 3
        // is 215.
        return "1" + texto(_cnpj, 14) + texto(_razaoSocial, 70) + texto(_inscricao, 20) + texto(_cnae, 10)
            + texto(_responsavelNome, 70) + texto(_responsavelCPF, 11) + texto(_responsavelIdentidade, 15)
            + texto(_responsavelOrgaoEmissor, 10) + texto(_responsavelUF, 2)
            + texto(_ddd, 4) + texto(_telefone, 10) + texto(_fax, 10) + texto(_email, 60)
            + data(_inicio) + data(_fim) + grupos + texto(_grupoIXDescricao, 40) + texto(_grupoPrincipal, 20)
            + texto(_informacoes, 200);
    }

    /**
     * The product's fields of record 2: id, name, NCM, unit and quantity.
     */
    private static String produto(Produto produto, String unidade, BigDecimal quantidade)
    {
        // The product id is zero-filled, so 42 becomes "0000000042". The quantity is rounded to
        // three decimals, as in record 3.
        return numero(produto.getId(), 10) + texto(produto.getNome(), 70) + texto(produto.getCodigoNCM(), 8)
            + texto(unidade, 6) + String.format("%15s", quantidade.setScale(3, RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * The supplier's CNPJ, or its CPF when it is a person.
     */
    private static String documento(Terceiro terceiro)
    {
        // A missing supplier or missing documents give an empty field, which texto fills with 14
        // spaces.
        DocumentosTerceiro documentos = terceiro == null ? null : terceiro.getDocumentos();
        if (documentos == null) {
            return "";
        }
        // Only "F" selects the CPF. Any other value, null included, selects the CNPJ.
        if ("F".equals(documentos.getPessoa())) {
            return documentos.getCPF() == null ? "" : documentos.getCPF().getDocumento();
        }
        return documentos.getCNPJ() == null ? "" : documentos.getCNPJ().getDocumento();
    }

    /**
     * The text in the given width: cut when longer, filled with spaces on the right.
     */
    private static String texto(String valor, int tamanho)
    {
        String texto = valor == null ? "" : valor;
        // texto("ABC", 5) gives "ABC  ", and a longer text is cut to the first five characters.
        // Null counts as empty.
        return texto.length() > tamanho ? texto.substring(0, tamanho) : String.format("%-" + tamanho + "s", texto);
    }

    /**
     * The number filled with zeros on the left.
     */
    private static String numero(long valor, int tamanho)
    {
        return String.format("%0" + tamanho + "d", valor);
    }

    /**
     * The date as ddMMyyyy, spaces when there is none.
     */
    private static String data(Date data)
    {
        // Eight spaces keep later fields in place when the date is missing.
        return data == null ? texto("", 8) : new SimpleDateFormat("ddMMyyyy").format(data);
    }
}
