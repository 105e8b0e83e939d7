package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A group (table cc_grupos): an id and a name.
 */
public class Grupo extends Modelo
{
}
