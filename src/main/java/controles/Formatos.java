package controles;

import java.math.BigDecimal;

/**
 * Limits of the program's number fields.
 */
public class Formatos
{
    /**
     * The largest share capital of a customer, as its field's mask "#########.##" allows.
     */
    public static final BigDecimal MAIOR_CAPITAL = new BigDecimal("999999999.99");

    /**
     * The largest credit limit of a customer, as its field's mask "#########.##" allows.
     */
    public static final BigDecimal MAIOR_LIMITE = new BigDecimal("999999999.99");

    /**
     * The largest cost or margin, as the mask "######.##" of those fields allows.
     */
    public static final BigDecimal MAIOR_VALOR = new BigDecimal("999999.99");

    /**
     * The class holds only constants; the private constructor keeps anyone from creating an
     * instance of it.
     */
    private Formatos()
    {
    }
}
