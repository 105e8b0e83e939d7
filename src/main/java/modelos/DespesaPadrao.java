package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A standard expense (table cc_despesaspadrao): an id and a name.
 */
public class DespesaPadrao extends Modelo
{
}
