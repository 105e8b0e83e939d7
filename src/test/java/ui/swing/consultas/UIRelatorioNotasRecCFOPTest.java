/*
 * Checks the report of received invoices for one fiscal operation. The test makes sure CFOP 1949
 * exists, creates an operation tied to it and another with no CFOP, and then writes one invoice
 * for each from a new supplier. The screen is then set to August 2031 and to the first operation.
 * The report must name the first supplier and the CFOP code but not the second supplier. The
 * helpers insert a supplier under the next id and run an insert that returns the generated id.
 */
package ui.swing.consultas;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.CCPesquisa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.swing.Telas;

/**
 * Notas Fiscais por CFOP (Consultas, code 33): of two received invoices of the period, the report
 * of one fiscal operation lists the invoice of that operation and not the other.
 */
class UIRelatorioNotasRecCFOPTest {

    @Test
    void listaAsNotasDaOperacaoEscolhida() throws Exception {
        Telas.desktop();
        // insert ignore keeps the run from failing when code 1949 is already stored and the table
        // refuses a duplicate; the operation below looks the CFOP up by code either way.
        inserir("insert ignore into cc_cfops (cc_cfops_codigo, cc_cfops_nome) values ('1949', 'Outra entrada')");
        // The insert-select ties the new operation to the id of CFOP 1949, whatever id that row
        // has.
        long operacao = inserir("insert into cc_operacoesfiscais (cc_operacoesfiscais_nome, cc_operacoesfiscais_cfops_id)"
            + " select 'Compra CFOP relatorio', cc_cfops_id from cc_cfops where cc_cfops_codigo = '1949'");
        long outra = inserir("insert into cc_operacoesfiscais (cc_operacoesfiscais_nome) values ('Outra CFOP relatorio')");
        // Both invoices share the number, series, date (2031-08-15) and value, so only the
        // supplier and the operation tell them apart in the report.
        nota(fornecedor("Fornecedor CFOP escolhido"), operacao);
        nota(fornecedor("Fornecedor CFOP outro"), outra);

        UIRelatorioNotasRecCFOP tela = UIConsultasCadastrosTest.abrir(new UIRelatorioNotasRecCFOP());
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Telas.naTela(() -> {
            // The period, 01/08/2031 to 31/08/2031, holds the invoice date 2031-08-15.
            Telas.componente(tela, CCDataField.class, "EmissaoInicio").setDate(formato.parse("01/08/2031"));
            Telas.componente(tela, CCDataField.class, "EmissaoFim").setDate(formato.parse("31/08/2031"));
            Telas.componente(tela, CCPesquisa.class, "Operacao").setId(operacao);
        });
        List<String> textos = UIConsultasCadastrosTest.visualizar(tela);
        assertTrue(textos.contains("Fornecedor CFOP escolhido"), textos.toString());
        assertTrue(textos.contains("1949"), textos.toString());
        assertFalse(textos.contains("Fornecedor CFOP outro"), textos.toString());
        Telas.naTela(tela::dispose);
    }

    /**
     * Writes one received invoice from the supplier under the operation, with number 321, series
     * 1, dated 2031-08-15 and total 500.
     */
    private static void nota(long fornecedor, long operacao) throws Exception {
        inserir("insert into cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero,"
            + " cc_notasfiscaisrecebidas_serie, cc_notasfiscaisrecebidas_emissao, cc_notasfiscaisrecebidas_operacoesfiscais_id,"
            + " cc_notasfiscaisrecebidas_valortotal) values (" + fornecedor + ", 321, '1', '2031-08-15', " + operacao + ", 500)");
    }

    /** A supplier (tipo 2) of the name, with the next id; gives its id. */
    private static long fornecedor(String nome) throws Exception {
        // The new id is computed in the insert itself as the highest id plus one, or 1 when the
        // table is empty.
        inserir("insert into cc_terceiros select ifnull(max(cc_terceiros_id), 0) + 1, '" + nome + "', null, 2 from cc_terceiros");
        try (Statement st = ServidorBD.getConexao().createStatement();
             ResultSet r = st.executeQuery("select max(cc_terceiros_id) from cc_terceiros")) {
            r.next();
            return r.getLong(1);
        }
    }

    /** Runs the insert and gives the id it generated (0 for a table keyed by hand). */
    private static long inserir(String sql) throws Exception {
        try (PreparedStatement st = ServidorBD.getConexao().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            st.executeUpdate();
            try (ResultSet chave = st.getGeneratedKeys()) {
                return chave.next() ? chave.getLong(1) : 0;
            }
        }
    }
}
