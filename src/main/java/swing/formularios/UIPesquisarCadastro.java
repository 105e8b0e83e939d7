package swing.formularios;

/**
 * The framework's search window, under the name the project's lookups use.
 */
public class UIPesquisarCadastro extends br.com.codigocerto.swing.formularios.UIPesquisarCadastro
{
}
