// Replacement of the framework class br.com.codigocerto.controles.sistema.RegistroNfeEnvioEmail,
// written from this project's callers (PanelNotasFiscaisEmitidas): reads the settings of the NF-e
// e-mail.
package br.com.codigocerto.controles.sistema;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.sistema.NfeEnvioEmail;

/**
 * The settings row of cc_nfeenviosemail (the first one).
 */
public class RegistroNfeEnvioEmail
{
    /**
     * The settings; empty when there is no row.
     */
    public NfeEnvioEmail ler()
    {
        NfeEnvioEmail envio = new NfeEnvioEmail();
        TabelaBD tabela = ServidorBD.executaQuery("select * from cc_nfeenviosemail order by cc_nfeenviosemail_id limit 1");
        if (tabela != null && tabela.primeiro()) {
            envio.setId(LerCampo.getLong(tabela.getColuna("cc_nfeenviosemail_id")));
            envio.setServidorSMTP((String) tabela.getColuna("cc_nfeenviosemail_servidorsmtp"));
            envio.setPorta((String) tabela.getColuna("cc_nfeenviosemail_porta"));
            envio.setUsuario((String) tabela.getColuna("cc_nfeenviosemail_usuario"));
            envio.setSenha((String) tabela.getColuna("cc_nfeenviosemail_senha"));
        }
        return envio;
    }
}
