// Replacement of the framework class br.com.codigocerto.swing.formularios.CCSelecionaPasta, written
// from this project's callers (PanelNotasFiscaisEmitidas, PanelNFe): the dialog that picks a folder.
package br.com.codigocerto.swing.formularios;

import javax.swing.JFileChooser;

/**
 * A folder chooser: the folder is picked in the list or typed in its name field, and
 * getSelectedFile gives it once Selecionar is pressed (null when nothing was chosen).
 */
public class CCSelecionaPasta extends JFileChooser
{
    public CCSelecionaPasta()
    {
        setFileSelectionMode(DIRECTORIES_ONLY);
        setDialogTitle("Selecionar Pasta");
        setApproveButtonText("Selecionar");
    }
}
