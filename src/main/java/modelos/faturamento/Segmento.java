package modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

/**
 * A market segment of customers (table cc_segmentos): its name.
 */
public class Segmento extends Modelo
{
}
