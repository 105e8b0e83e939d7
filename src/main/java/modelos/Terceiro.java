package modelos;

/**
 * The program's third party (table cc_terceiros), on the framework's: the registrations of
 * customers and suppliers extend it.
 */
public class Terceiro extends br.com.codigocerto.modelos.Terceiro
{
}
