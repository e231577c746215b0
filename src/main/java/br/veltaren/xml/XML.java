package br.veltaren.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reading XML documents through the DOM: the root element, children and descendants by tag name, texts and
 * attributes. Lookups on a null node give null (or an empty list).
 */
public final class XML {

    private XML() {
    }

    /**
     * The document element of the XML text (in the charset); a document that can't be read is an IOException.
     */
    public static Node getRoot(String xml, String charset) throws IOException {
        if (xml == null) {
            throw new IOException("No XML document");
        }
        try {
            InputSource source = new InputSource(new ByteArrayInputStream(xml.getBytes(charset)));
            source.setEncoding(charset);
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
        } catch (SAXException e) {
            throw new IOException("Unreadable XML document: " + e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * The node's first child element of the name.
     */
    public static Node getChild(Node node, String name) {
        List<Node> children = getChildren(node, name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * The node's child elements of the name, in order.
     */
    public static List<Node> getChildren(Node node, String name) {
        List<Node> children = new ArrayList<Node>();
        if (node != null) {
            NodeList list = node.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node child = list.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    /**
     * The node itself when it has the name, else its first descendant element of the name.
     */
    public static Node getNode(Node node, String name) {
        if (node == null || name.equals(node.getNodeName())) {
            return node;
        }
        if (node instanceof Element) {
            NodeList list = ((Element) node).getElementsByTagName(name);
            return list.getLength() > 0 ? list.item(0) : null;
        }
        return null;
    }

    /**
     * The node's text, trimmed.
     */
    public static String getText(Node node) {
        return node == null ? null : node.getTextContent().trim();
    }

    /**
     * The text of the node's first child element of the name.
     */
    public static String getText(Node node, String childName) {
        return getText(getChild(node, childName));
    }

    public static String getChildText(Node node, String childName) {
        return getText(node, childName);
    }

    /**
     * The node's attribute, null when absent.
     */
    public static String getAttributeText(Node node, String attribute) {
        if (!(node instanceof Element) || !((Element) node).hasAttribute(attribute)) {
            return null;
        }
        return ((Element) node).getAttribute(attribute);
    }

    /**
     * The attribute of the node's first child element of the name.
     */
    public static String getChildAttributeText(Node node, String childName, String attribute) {
        return getAttributeText(getChild(node, childName), attribute);
    }
}
