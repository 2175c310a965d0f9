/*
 * Extracts text and Long values from DOM nodes and their attributes; the number getters parse what
 * the text getters return.
 */
package br.com.soldador.assinador.util;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility para realizar parse do XML.
 */
public final class XmlUtil {

    public static String getNodeText(Node node) throws Exception {
        if (node instanceof Text) {
            return ((Text) node).getData();
        }

        NodeList nodes = node.getChildNodes();

        // Only the first child is checked, so <a>x<b/>y</a> yields "x" and <a><b>1</b></a> yields
        // "".
        if (nodes.getLength() > 0) {
            node = nodes.item(0);

            if (node instanceof Text) {
                return ((Text) node).getData();
            }

        }

        return "";
    }

    public static Long getNodeNumber(Node node) throws Exception {
        String text = getNodeText(node);
        // Empty text gives null, but text with spaces or non-digits, such as " 5", makes
        // Long.valueOf throw NumberFormatException.
        return text != null && !text.isEmpty() ? Long.valueOf(text) : null;
    }

    public static String getAttributeText(Node node, String attributeName) throws Exception {
        attributeName = attributeName.toUpperCase();
        NamedNodeMap attributes = node.getAttributes();

        if (attributes != null) {
            int j = attributes.getLength();

            for (int i = 0; i < j; i++) {
                node = attributes.item(i);
                // Names match case-insensitively because both sides are upper-cased; the first
                // match wins, and null means no such attribute or no attribute map.
                if (attributeName.equals(node.getNodeName().toUpperCase())) {
                    return node.getNodeValue();
                }

            }

        }

        return null;
    }

    public static Long getAttributeNumber(Node node, String attributeName) throws Exception {
        String text = getAttributeText(node, attributeName);
        // Unlike getNodeNumber, an empty value is not mapped to null, so it throws
        // NumberFormatException.
        return text != null ? Long.valueOf(text) : null;
    }

    private XmlUtil() {
        // Não construir objetos tipo XmlUtil
    }

}
