// Replacement of the framework class br.com.codigocerto.xml.GeradorXML, written from this
// project's callers: reads the XML of an NF-e (PanelNFeRecebida) into the classes that name its
// elements by XStream annotations; reads the authorized and cancellation files of the issued
// notes (PanelFaturamento, RegistroNotaFiscalEmitida).
package br.com.codigocerto.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.StringReader;

/**
 * Turns XML into objects with XStream; elements the classes do not name are skipped.
 */
public class GeradorXML
{
    private final HierarchicalStreamDriver _driver = new XppDriver();
    private final XStream _xstream = new XStream(_driver);

    public GeradorXML()
    {
        _xstream.ignoreUnknownElements();
    }

    /**
     * Takes the XML names from the annotations of the class and of the classes it holds, and
     * lets the classes of its package be read.
     */
    public void processarAnnotations(Class<?> classe)
    {
        _xstream.processAnnotations(classe);
        _xstream.allowTypesByWildcard(new String[] {classe.getPackage().getName() + ".*"});
    }

    /**
     * Skips the element so named (an XML name, or the field's own name) inside the class's
     * element when reading.
     */
    public void omitirField(Class<?> classe, String elemento)
    {
        _xstream.processAnnotations(classe);
        _xstream.omitField(classe, _xstream.getMapper().realMember(classe, elemento));
    }

    /**
     * The object read from the XML text, of the class whose XML name (processarAnnotations) its
     * root element has. Text that is not XML, or whose root names no such class, throws
     * XStreamException.
     */
    public Object xml2Object(String texto)
    {
        return _xstream.fromXML(texto);
    }

    /**
     * The object of the class (its annotations processed) read from the first element with the
     * class's XML name: the root itself or an element inside it, as the NFe inside a supplier's
     * nfeProc; null when the text has no such element. Text that is not XML, or an element
     * that does not fit the class, throws XStreamException.
     */
    public <T> T xml2Object(String texto, Class<T> classe)
    {
        String elemento = _xstream.getMapper().serializedClass(classe);
        HierarchicalStreamReader leitor = _driver.createReader(new StringReader(texto));
        try {
            return localizar(leitor, elemento) ? classe.cast(_xstream.unmarshal(leitor)) : null;
        }
        finally {
            leitor.close();
        }
    }

    /**
     * Moves the reader, depth first, to the element so named; false when there is none.
     */
    private static boolean localizar(HierarchicalStreamReader leitor, String elemento)
    {
        if (elemento.equals(leitor.getNodeName())) {
            return true;
        }
        while (leitor.hasMoreChildren()) {
            leitor.moveDown();
            if (localizar(leitor, elemento)) {
                return true;
            }
            leitor.moveUp();
        }
        return false;
    }
}
