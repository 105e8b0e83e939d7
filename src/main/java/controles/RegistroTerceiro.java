package controles;

import modelos.Terceiro;

/**
 * The program's third parties: the framework's registry, giving the program's Terceiro.
 */
public class RegistroTerceiro extends br.com.codigocerto.controles.RegistroTerceiro
{
    @Override
    public Terceiro getDados(long id)
    {
        // The cast expects the model built by criarModelo below; any other type would throw
        // ClassCastException.
        return (Terceiro) super.getDados(id);
    }

    @Override
    protected Terceiro criarModelo()
    {
        return new Terceiro();
    }
}
