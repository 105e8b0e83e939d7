// Replacement of the framework class br.com.codigocerto.modelos.sistema.NfeEnvioEmail, written from
// this project's callers (PanelNotasFiscaisEmitidas): the settings the NF-e e-mails are sent with.
package br.com.codigocerto.modelos.sistema;

import br.com.codigocerto.modelos.Modelo;

/**
 * The SMTP server the NF-e e-mails go through: its host, port (as text), user and password.
 */
public class NfeEnvioEmail extends Modelo
{
    private String _servidorSMTP;
    private String _porta;
    private String _usuario;
    private String _senha;

    public String getServidorSMTP()
    {
        return _servidorSMTP;
    }

    public void setServidorSMTP(String servidorSMTP)
    {
        _servidorSMTP = servidorSMTP;
    }

    public String getPorta()
    {
        return _porta;
    }

    public void setPorta(String porta)
    {
        _porta = porta;
    }

    public String getUsuario()
    {
        return _usuario;
    }

    public void setUsuario(String usuario)
    {
        _usuario = usuario;
    }

    public String getSenha()
    {
        return _senha;
    }

    public void setSenha(String senha)
    {
        _senha = senha;
    }
}
