// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEEmitida,
// written from this project's callers: an issued NF-e as the authorized file (*-procNFe.xml) holds
// it, read by PanelFaturamento and kept by RegistroNotaFiscalEmitida (PanelNotasFiscaisEmitidas).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * An authorized NF-e (element nfeProc): the invoice (NFe) and its authorization protocol
 * (protNFe); with the name of its file, the e-mail it was last sent to and its situation (null
 * while it stands, "Cancelada" once cancelled), which the XML does not hold.
 */
@XStreamAlias("nfeProc")
public class NotaFiscalEEmitida
{
    @XStreamAlias("NFe")
    private NotaFiscalE _nota;

    @XStreamAlias("protNFe")
    private NotaFiscalEProtocolo _protocolo;

    @XStreamOmitField
    private String _arquivo;

    @XStreamOmitField
    private String _email;

    @XStreamOmitField
    private String _situacao;

    public NotaFiscalE getNota()
    {
        return _nota;
    }

    /**
     * The authorization protocol; null when the file has none.
     */
    public NotaFiscalEProtocolo getProtocolo()
    {
        return _protocolo;
    }

    /**
     * The name of the authorized file, as "4324...-procNFe.xml".
     */
    public String getArquivo()
    {
        return _arquivo;
    }

    public void setArquivo(String arquivo)
    {
        _arquivo = arquivo;
    }

    public String getEmail()
    {
        return _email;
    }

    public void setEmail(String email)
    {
        _email = email;
    }

    public String getSituacao()
    {
        return _situacao;
    }

    public void setSituacao(String situacao)
    {
        _situacao = situacao;
    }
}
