// Replacement of the framework class br.com.codigocerto.swing.CoresSistema, written from this
// project's callers: the program's standard colours.
package br.com.codigocerto.swing;

import java.awt.Color;

public class CoresSistema
{
    private CoresSistema()
    {
    }

    /**
     * Colour 0 is a plain table row, 1 a selected row.
     */
    public static Color corPadrao(int padrao)
    {
        return padrao == 1 ? new Color(184, 207, 229) : Color.WHITE;
    }
}
