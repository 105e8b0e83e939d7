// Replacement of the framework class br.com.codigocerto.modelos.faturamento.NotaFiscalEInfoTributo,
// written from this project's callers (through NotaFiscalEInfoItem).
package br.com.codigocerto.modelos.faturamento;

import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tax of an item (ICMS, IPI): the XML keeps its values in one of several groups named by the
 * tax situation (ICMS00, ICMS10, ICMSSN101..., IPITrib, IPINT), after a few values of its own
 * (the IPI's cEnq). Both are kept by the name of their element.
 */
@XStreamConverter(NotaFiscalEInfoTributo.Conversor.class)
public class NotaFiscalEInfoTributo
{
    private final Map<String, String> _valores = new LinkedHashMap<>();
    private final Map<String, String> _valoresGrupo = new LinkedHashMap<>();
    private String _grupo;

    /**
     * The value of the element so named, in the group or out of it; null when there is none.
     */
    public String getValor(String campo)
    {
        String valor = _valoresGrupo.get(campo);
        return valor != null ? valor : _valores.get(campo);
    }

    /**
     * Reads and writes the tax's element: its own values, then its group.
     */
    public static class Conversor implements Converter
    {
        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class tipo)
        {
            return tipo == NotaFiscalEInfoTributo.class;
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader leitor, UnmarshallingContext contexto)
        {
            NotaFiscalEInfoTributo tributo = new NotaFiscalEInfoTributo();
            while (leitor.hasMoreChildren()) {
                leitor.moveDown();
                if (leitor.hasMoreChildren()) {
                    tributo._grupo = leitor.getNodeName();
                    while (leitor.hasMoreChildren()) {
                        leitor.moveDown();
                        tributo._valoresGrupo.put(leitor.getNodeName(), leitor.getValue());
                        leitor.moveUp();
                    }
                }
                else {
                    tributo._valores.put(leitor.getNodeName(), leitor.getValue());
                }
                leitor.moveUp();
            }
            return tributo;
        }

        @Override
        public void marshal(Object objeto, HierarchicalStreamWriter escritor, MarshallingContext contexto)
        {
            NotaFiscalEInfoTributo tributo = (NotaFiscalEInfoTributo) objeto;
            escrever(escritor, tributo._valores);
            if (tributo._grupo != null) {
                escritor.startNode(tributo._grupo);
                escrever(escritor, tributo._valoresGrupo);
                escritor.endNode();
            }
        }

        private static void escrever(HierarchicalStreamWriter escritor, Map<String, String> valores)
        {
            for (Map.Entry<String, String> valor : valores.entrySet()) {
                escritor.startNode(valor.getKey());
                escritor.setValue(valor.getValue());
                escritor.endNode();
            }
        }
    }
}
