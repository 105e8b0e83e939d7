/*
 * Reads and writes customers as third parties plus one optional profile row in cc_clientes, keyed
 * by the third party's id. Reading goes through the inherited RegistroTerceiro path: criarModelo
 * supplies a Cliente, and lerDados adds the profile after the parent's fields. Writing lets the
 * parent insert or update the third party first and then writes the profile. An update deletes the
 * old profile row and inserts a fresh one, so a successful save leaves one profile row that
 * matches the model.
 */
package controles;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.TabelaBD;

import controles.faturamento.RegistroSegmento;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import modelos.Cliente;

/**
 * The customers: the third parties with their profile in cc_clientes (a third party without one
 * reads with an empty profile).
 */
public class RegistroCliente extends RegistroTerceiro
{
    @Override
    public Cliente getDados(long id)
    {
        // criarModelo below returns a Cliente, which is the type this cast expects of the parent's
        // result.
        return (Cliente) super.getDados(id);
    }

    @Override
    protected Cliente criarModelo()
    {
        return new Cliente();
    }

    @Override
    protected void lerDados(TabelaBD tabela, br.com.codigocerto.modelos.Terceiro terceiro)
    {
        // The profile is looked up by the model's id, so the parent's read has to run first.
        super.lerDados(tabela, terceiro);
        Cliente cliente = (Cliente) terceiro;
        TabelaBD perfil = consulta("select * from cc_clientes where cc_clientes_terceiros_id = ?", cliente.getId());
        // Returning here keeps the parent's fields and skips every profile setter, so the profile
        // fields keep whatever a new Cliente holds.
        if (perfil == null || !perfil.primeiro()) {
            return;
        }
        cliente.setEmailNFe((String) perfil.getColuna("cc_clientes_emailnfe"));
        cliente.setCapitalSocial((BigDecimal) perfil.getColuna("cc_clientes_capitalsocial"));
        cliente.setLimiteCredito((BigDecimal) perfil.getColuna("cc_clientes_limitecredito"));
        // Boolean.TRUE.equals turns a null column into false, and each flag below is read the same
        // way.
        cliente.setProdutorRural(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_produtorrural")));
        cliente.setIERural((String) perfil.getColuna("cc_clientes_ierural"));
        cliente.setConsumidorFinal(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_consumidorfinal")));
        Object segmento = perfil.getColuna("cc_clientes_segmentos_id");
        // A null segment column leaves the segment unset instead of looking up an id. A set column
        // loads the segment with a new RegistroSegmento on every read.
        if (segmento != null) {
            cliente.setSegmento(new RegistroSegmento().getDados(LerCampo.getLong(segmento)));
        }
        cliente.setSuframa((String) perfil.getColuna("cc_clientes_suframa"));
        cliente.setIsentoIPI(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_isentoipi")));
        cliente.setIsentoICMS(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_isentoicms")));
        cliente.setIsentoPIS(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_isentopis")));
        cliente.setIsentoCOFINS(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_isentocofins")));
        cliente.setDiferimentoICMS(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_diferimentoicms")));
        cliente.setInfoAdicional((String) perfil.getColuna("cc_clientes_infoadicional"));
        cliente.setInfoFinanceiro((String) perfil.getColuna("cc_clientes_infofinanceiro"));
        cliente.setExibirInfoFinanceiro(Boolean.TRUE.equals(perfil.getColuna("cc_clientes_exibirinfofinanceiro")));
    }

    @Override
    protected void inserir(Connection conexao, br.com.codigocerto.modelos.Terceiro terceiro) throws SQLException
    {
        super.inserir(conexao, terceiro);
        inserirPerfil(conexao, (Cliente) terceiro);
    }

    @Override
    protected void alterar(Connection conexao, br.com.codigocerto.modelos.Terceiro terceiro) throws SQLException
    {
        super.alterar(conexao, terceiro);
        // The profile is deleted and inserted rather than updated, so a customer that had no
        // profile row gets one on this save. Both statements run on the same connection as the
        // parent's update.
        comando(conexao, "delete from cc_clientes where cc_clientes_terceiros_id = ?", terceiro.getId());
        inserirPerfil(conexao, (Cliente) terceiro);
    }

    private void inserirPerfil(Connection conexao, Cliente cliente) throws SQLException
    {
        // The statement has seventeen columns and seventeen placeholders, and the values follow
        // the column order. Adding a field means editing all three lists together. A missing
        // segment is written as a null id.
        comando(conexao, "insert into cc_clientes (cc_clientes_terceiros_id, cc_clientes_emailnfe, cc_clientes_capitalsocial,"
            + " cc_clientes_limitecredito, cc_clientes_produtorrural, cc_clientes_ierural, cc_clientes_consumidorfinal,"
            + " cc_clientes_segmentos_id, cc_clientes_suframa, cc_clientes_isentoipi, cc_clientes_isentoicms,"
            + " cc_clientes_isentopis, cc_clientes_isentocofins, cc_clientes_diferimentoicms, cc_clientes_infoadicional,"
            + " cc_clientes_infofinanceiro, cc_clientes_exibirinfofinanceiro)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            cliente.getId(), cliente.getEmailNFe(), cliente.getCapitalSocial(), cliente.getLimiteCredito(),
            cliente.isProdutorRural(), cliente.getIERural(), cliente.isConsumidorFinal(),
            cliente.getSegmento() == null ? null : cliente.getSegmento().getId(), cliente.getSuframa(),
            cliente.isIsentoIPI(), cliente.isIsentoICMS(), cliente.isIsentoPIS(), cliente.isIsentoCOFINS(),
            cliente.isDiferimentoICMS(), cliente.getInfoAdicional(), cliente.getInfoFinanceiro(),
            cliente.isExibirInfoFinanceiro());
    }
}
