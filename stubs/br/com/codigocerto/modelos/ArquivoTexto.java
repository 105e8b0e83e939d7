// Replacement of the framework class br.com.codigocerto.modelos.ArquivoTexto, written from this
// project's callers: a text file read whole (the NF-e XML files).
package br.com.codigocerto.modelos;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A text file at an address (path). abrir reads it whole, as UTF-8; getTexto gives what was read.
 */
public class ArquivoTexto
{
    private String _endereco;
    private String _texto;

    public String getEndereco()
    {
        return _endereco;
    }

    public void setEndereco(String endereco)
    {
        _endereco = endereco;
    }

    /**
     * The separator of the folders in a path, as "/".
     */
    public String getSeparador()
    {
        return File.separator;
    }

    public boolean existe()
    {
        return _endereco != null && new File(_endereco).isFile();
    }

    /**
     * Reads the file; false when it can't be read.
     */
    public boolean abrir()
    {
        try {
            _texto = new String(Files.readAllBytes(new File(_endereco).toPath()), StandardCharsets.UTF_8);
            return true;
        }
        catch (IOException e) {
            _texto = null;
            return false;
        }
    }

    /**
     * The text read by abrir, null when nothing was read.
     */
    public String getTexto()
    {
        return _texto;
    }

    /**
     * Lets go of the text read.
     */
    public void fechar()
    {
        _texto = null;
    }
}
