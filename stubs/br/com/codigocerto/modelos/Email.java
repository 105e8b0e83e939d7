// Replacement of the framework class br.com.codigocerto.modelos.Email, written from this project's
// callers.
package br.com.codigocerto.modelos;

/**
 * An e-mail address of a third party.
 */
public class Email
{
    private String _endereco;

    public String getEndereco()
    {
        return _endereco;
    }

    public void setEndereco(String endereco)
    {
        _endereco = endereco;
    }
}
