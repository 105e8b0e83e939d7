package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A characteristic that products may have (table cc_caracteristicasprodutos): its name.
 */
public class CaracteristicaProduto extends Modelo
{
}
