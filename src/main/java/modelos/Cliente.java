/*
 * Holds a customer's registration profile on top of the third-party data it inherits, as plain
 * fields with getters and setters that store whatever they are given without checks. The
 * constructor fixes the third-party type to 1, and isMatriz is the only derived value, read from
 * the inherited documents' CNPJ rather than from any field here.
 */
package modelos;

import java.math.BigDecimal;

import modelos.faturamento.Segmento;

/**
 * A customer (third party of tipo 1) with its profile (table cc_clientes): NF-e e-mail, capital
 * and credit limit, rural producer and final consumer, segment, SUFRAMA code, tax exemptions and
 * ICMS deferral, and the notes.
 */
public class Cliente extends Terceiro
{
    private String _emailNFe;
    /**
     * Null until set; no scale, sign or range is enforced here, and the same holds for the credit
     * limit below.
     */
    private BigDecimal _capitalSocial;
    private BigDecimal _limiteCredito;
    private boolean _produtorRural;
    /**
     * Stored apart from the rural producer flag: turning that flag off leaves this value as it
     * was.
     */
    private String _ieRural;
    private boolean _consumidorFinal;
    private Segmento _segmento;
    private String _suframa;
    private boolean _isentoIPI;
    private boolean _isentoICMS;
    private boolean _isentoPIS;
    private boolean _isentoCOFINS;
    private boolean _diferimentoICMS;
    private String _infoAdicional;
    private String _infoFinanceiro;
    /**
     * Stored apart from the financial notes: changing this flag never alters or clears the text in
     * _infoFinanceiro.
     */
    private boolean _exibirInfoFinanceiro;

    public Cliente()
    {
        // Set in the constructor so that every new instance, including one filled field by field
        // afterwards, starts with tipo 1.
        setTipo(1);
    }

    /**
     * Whether the customer is a company's head office: its CNPJ's branch is 0001.
     */
    public boolean isMatriz()
    {
        // Each test guards the next: missing documents or a missing CNPJ give false before
        // anything is called on them, and only a 14-character value is cut, so a formatted one
        // with dots, slash and dash (18 characters) also gives false. Characters 8 to 11 are the
        // branch: for 11222333000181, substring(8, 12) is 0001, so true; for 11222333000262 it is
        // 0002, so false.
        return getDocumentos() != null && getDocumentos().getCNPJ() != null
            && getDocumentos().getCNPJ().getDocumento().length() == 14
            && getDocumentos().getCNPJ().getDocumento().substring(8, 12).equals("0001");
    }

    public String getEmailNFe()
    {
        return _emailNFe;
    }

    public void setEmailNFe(String emailNFe)
    {
        _emailNFe = emailNFe;
    }

    public BigDecimal getCapitalSocial()
    {
        return _capitalSocial;
    }

    public void setCapitalSocial(BigDecimal capitalSocial)
    {
        _capitalSocial = capitalSocial;
    }

    public BigDecimal getLimiteCredito()
    {
        return _limiteCredito;
    }

    public void setLimiteCredito(BigDecimal limiteCredito)
    {
        _limiteCredito = limiteCredito;
    }

    public boolean isProdutorRural()
    {
        return _produtorRural;
    }

    public void setProdutorRural(boolean produtorRural)
    {
        _produtorRural = produtorRural;
    }

    public String getIERural()
    {
        return _ieRural;
    }

    public void setIERural(String ieRural)
    {
        _ieRural = ieRural;
    }

    public boolean isConsumidorFinal()
    {
        return _consumidorFinal;
    }

    public void setConsumidorFinal(boolean consumidorFinal)
    {
        _consumidorFinal = consumidorFinal;
    }

    public Segmento getSegmento()
    {
        return _segmento;
    }

    public void setSegmento(Segmento segmento)
    {
        _segmento = segmento;
    }

    public String getSuframa()
    {
        return _suframa;
    }

    public void setSuframa(String suframa)
    {
        _suframa = suframa;
    }

    public boolean isIsentoIPI()
    {
        return _isentoIPI;
    }

    public void setIsentoIPI(boolean isento)
    {
        _isentoIPI = isento;
    }

    public boolean isIsentoICMS()
    {
        return _isentoICMS;
    }

    public void setIsentoICMS(boolean isento)
    {
        _isentoICMS = isento;
    }

    public boolean isIsentoPIS()
    {
        return _isentoPIS;
    }

    public void setIsentoPIS(boolean isento)
    {
        _isentoPIS = isento;
    }

    public boolean isIsentoCOFINS()
    {
        return _isentoCOFINS;
    }

    public void setIsentoCOFINS(boolean isento)
    {
        _isentoCOFINS = isento;
    }

    public boolean isDiferimentoICMS()
    {
        return _diferimentoICMS;
    }

    public void setDiferimentoICMS(boolean diferimento)
    {
        _diferimentoICMS = diferimento;
    }

    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoAdicional(String info)
    {
        _infoAdicional = info;
    }

    public String getInfoFinanceiro()
    {
        return _infoFinanceiro;
    }

    public void setInfoFinanceiro(String info)
    {
        _infoFinanceiro = info;
    }

    public boolean isExibirInfoFinanceiro()
    {
        return _exibirInfoFinanceiro;
    }

    public void setExibirInfoFinanceiro(boolean exibir)
    {
        _exibirInfoFinanceiro = exibir;
    }
}
