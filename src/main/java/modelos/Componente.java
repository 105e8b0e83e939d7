package modelos;

import br.com.codigocerto.modelos.Produto;

/**
 * A component of packages (table cc_componentes), registered as a product.
 */
public class Componente extends Produto
{
}
