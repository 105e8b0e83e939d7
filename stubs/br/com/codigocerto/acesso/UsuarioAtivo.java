// Replacement of the framework class br.com.codigocerto.acesso.UsuarioAtivo, written from this
// project's callers: the logged-in user and the permissions read from the database.
package br.com.codigocerto.acesso;

import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.modelos.Usuario;

import java.util.logging.Logger;

/**
 * The user working in the program. Users are in cc_usuarios (the password kept as its SHA-256),
 * and what each may open is in cc_permissoes: one row per permission group and form code.
 */
public class UsuarioAtivo
{
    private static Usuario _usuario;

    private UsuarioAtivo()
    {
    }

    /**
     * Makes the user with this login and password the active one. With a wrong login or password
     * no user is active afterwards, and false is returned.
     */
    public static boolean login(String login, String senha)
    {
        _usuario = null;
        TabelaBD tabela = ServidorBD.executaQuery(
            "select cc_usuarios_id, cc_usuarios_nome from cc_usuarios"
                + " where cc_usuarios_login = ? and cc_usuarios_senha = sha2(?, 256)", login, senha);
        if (tabela != null && tabela.primeiro()) {
            Usuario usuario = new Usuario();
            usuario.setId(LerCampo.getLong(tabela.getColuna("cc_usuarios_id")));
            usuario.setNome((String) tabela.getColuna("cc_usuarios_nome"));
            usuario.setLogin(login);
            _usuario = usuario;
        }
        return _usuario != null;
    }

    public static Usuario getUsuarioAtivo()
    {
        return _usuario;
    }

    public static void setUsuarioAtivo(Usuario usuario)
    {
        _usuario = usuario;
    }

    public static String getNome()
    {
        return _usuario == null ? "" : _usuario.getNome();
    }

    /**
     * Whether the active user may use the form of the group; with aviso a refusal is logged.
     */
    public static boolean getPermissao(int grupo, int form, boolean aviso)
    {
        boolean permitido = false;
        if (_usuario != null) {
            TabelaBD tabela = ServidorBD.executaQuery(
                "select 1 from cc_permissoes where cc_permissoes_usuarios_id = ?"
                    + " and cc_permissoes_grupo = ? and cc_permissoes_form = ?", _usuario.getId(), grupo, form);
            permitido = tabela != null && tabela.primeiro();
        }
        if (!permitido && aviso) {
            Logger.getLogger(UsuarioAtivo.class.getName()).info(
                "Acesso negado: grupo " + grupo + ", formulário " + form + ", usuário " + getNome());
        }
        return permitido;
    }
}
