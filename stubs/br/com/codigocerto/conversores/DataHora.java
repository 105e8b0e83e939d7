// Replacement of the framework class br.com.codigocerto.conversores.DataHora, written from this
// project's callers: a date with its text forms and day arithmetic.
package br.com.codigocerto.conversores;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A date; the text forms are dd/MM/yy, dd/MM/yyyy (with the century) and HH:mm:ss.
 */
public class DataHora
{
    private Date _data = new Date();

    public Date setData(Date data)
    {
        _data = data;
        return _data;
    }

    /**
     * Reads a date written dd/MM/yyyy; null when the text is not such a date.
     */
    public Date setData(String texto)
    {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        formato.setLenient(false);
        try {
            _data = formato.parse(texto);
        }
        catch (ParseException | NullPointerException e) {
            _data = null;
        }
        return _data;
    }

    /**
     * Reads a date of the NF-e, written yyyy-MM-dd, alone (dVenc) or as the start of a date and
     * time (dhEmi, 2024-03-15T10:30:00-03:00); null when the text is not such a date.
     */
    public Date setDataNFe(String texto)
    {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        formato.setLenient(false);
        try {
            _data = formato.parse(texto.length() > 10 ? texto.substring(0, 10) : texto);
        }
        catch (ParseException | NullPointerException e) {
            _data = null;
        }
        return _data;
    }

    public Date getData()
    {
        return _data;
    }

    public String getDataFormatada()
    {
        return formatar("dd/MM/yy");
    }

    public String getDataFormatadaSeculo()
    {
        return formatar("dd/MM/yyyy");
    }

    public String getHora()
    {
        return formatar("HH:mm:ss");
    }

    /**
     * The date so many days after this one; this one stays as it is.
     */
    public Date addDias(int dias)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(_data);
        cal.add(Calendar.DAY_OF_MONTH, dias);
        return cal.getTime();
    }

    /**
     * The number of whole days from this date to the other one, negative when the other is
     * earlier. The time of day is not counted.
     */
    public int diferenca(Date outra)
    {
        return (int) TimeUnit.MILLISECONDS.toDays(meioDia(outra) - meioDia(_data));
    }

    private static long meioDia(Date data)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private String formatar(String padrao)
    {
        return _data == null ? "" : new SimpleDateFormat(padrao).format(_data);
    }
}
