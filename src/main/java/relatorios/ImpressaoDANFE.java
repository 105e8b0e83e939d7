package relatorios;

import br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida;

/**
 * The DANFE of an issued NF-e (relatorios/DANFE.jrxml): its series, number, access key and
 * protocol, receiver, items and total, as recorded in the issued notes.
 */
public class ImpressaoDANFE extends ImpressaoJasper
{
    public ImpressaoDANFE(NotaFiscalEEmitida nota)
    {
        // The window title carries the note's number from its identification.
        super("DANFE", "DANFE " + nota.getNota().getInfo().getIdent().getNumero());
        // The access key is the note's id without its "NFe".
        adicionaParametro("CHAVE", nota.getNota().getInfo().getId().substring(3));
        // Without a protocol the parameter is null, and the report gets no number.
        adicionaParametro("PROTOCOLO", nota.getProtocolo() == null ? null : nota.getProtocolo().getNumero());
    }
}
