/*
 * Prints client labels with a barcode layout. lerParametros takes the panel's client, note number,
 * date and copy count and sends the client's name, tax document, and the city and state of their
 * commercial address. The pular flag picks one of two barcode label files.
 */
package ui.swing.consultas;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.swing.formularios.UIConsultaJasper;

public class UIImpressaoEstiquetaCliente extends UIConsultaJasper {

    private PanelImpressaoEtiquetaCliente _panel;

    public UIImpressaoEstiquetaCliente() {
        configurar();
    }

    private void configurar() {
        _panel = new PanelImpressaoEtiquetaCliente();
        incluirPainelParametros(_panel);
        setArquivoJasper("EtiquetaCliente");
        setTitulo("Etiqueta Cliente");
    }

    @Override
    protected void lerParametros() {
        if( _panel.isPular() )
            setArquivoJasper("EtiquetaClienteCodBarra2");
        else
            setArquivoJasper("EtiquetaClienteCodBarra");
        Terceiro cliente = _panel.getCliente();
        // City and UF come from the commercial address only; a client without one makes the next
        // lines fail on a null address.
        Endereco end = cliente.getEnderecoComercial();
        DataHora emissao = new DataHora();
        emissao.setData(_panel.getData());
        adicionaParametro("cliente", cliente.getNome());
        adicionaParametro("documento", documento(cliente));
        adicionaParametro("cidade", end.getCidade().getNome());
        adicionaParametro("uf", end.getEstado().getSigla());
        adicionaParametro("notaFiscal", _panel.getNota());
        adicionaParametro("emissao", emissao.getDataFormatada());
        adicionaParametro("numeroEtiquetas", _panel.getNumeroVias());
    }

    /**
     * Returns null when the client has no documents. Pessoa "J" yields the CNPJ text unchanged.
     * Any other value yields the CPF text prefixed with "000"; if that text holds the 11 CPF
     * digits, the result has 14 characters, the same length as a CNPJ.
     */
    private String documento(Terceiro cliente) {
        String doc = null;
        if(cliente.getDocumentos() != null)
            if (cliente.getDocumentos().getPessoa().equals("J"))
                doc = cliente.getDocumentos().getCNPJ().getDocumento();
            else
                doc = "000" + cliente.getDocumentos().getCPF().getDocumento();
        return doc;
    	}
}
