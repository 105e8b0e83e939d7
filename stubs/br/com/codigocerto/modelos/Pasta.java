// Replacement of the framework class br.com.codigocerto.modelos.Pasta, written from this project's
// callers: a folder whose files are listed (the NF-e folders).
package br.com.codigocerto.modelos;

import java.io.File;
import java.util.Arrays;

/**
 * A folder at an address (path), relative to the working directory when not absolute.
 */
public class Pasta
{
    private final File _pasta;

    public Pasta(String endereco)
    {
        _pasta = new File(endereco);
    }

    public boolean existe()
    {
        return _pasta.exists();
    }

    public boolean isDiretorio()
    {
        return _pasta.isDirectory();
    }

    /**
     * The names of the files in the folder, in name order; empty when it can't be listed.
     */
    public String[] getNomeArquivos()
    {
        String[] nomes = _pasta.list((pasta, nome) -> new File(pasta, nome).isFile());
        if (nomes == null) {
            return new String[0];
        }
        Arrays.sort(nomes);
        return nomes;
    }
}
