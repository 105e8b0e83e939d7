package modelos;

import br.com.codigocerto.modelos.Modelo;

/**
 * A stock centre (cc_almoxarifados): id and name. Ids 1 Atacado, 2 Varejo, 3 Reserva and
 * 4 Envazamento are named by the code.
 */
public class Almoxarifado extends Modelo
{
    /**
     * Only Atacado and Varejo have constants here; ids 3 and 4 are used by number.
     */
    public static final int ATACADO = 1;
    public static final int VAREJO = 2;
}
