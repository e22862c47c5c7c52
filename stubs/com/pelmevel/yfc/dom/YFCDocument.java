/*
 * Stand-in for the warehouse platform's XML document class, which can't be had here.
 * It wraps a JDK DOM document (javax.xml) and gives only the members this project calls.
 */
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class YFCDocument {
	private final Document doc;

	private YFCDocument(Document doc) {
		this.doc = doc;
	}

	public static YFCDocument createDocument(String rootTag) {
		final Document doc = newBuilder().newDocument();
		doc.appendChild(doc.createElement(rootTag));
		return new YFCDocument(doc);
	}

	/** Wraps the given DOM document; no copy is made. */
	public static YFCDocument getDocumentFor(Document doc) {
		return new YFCDocument(doc);
	}

	public static YFCDocument parse(String xml) throws SAXException, IOException {
		return parse(new InputSource(new StringReader(xml)));
	}

	public static YFCDocument parse(InputStream in) throws SAXException, IOException {
		return parse(new InputSource(in));
	}

	private static YFCDocument parse(InputSource source) throws SAXException, IOException {
		final Document doc = newBuilder().parse(source);
		dropBlankText(doc.getDocumentElement());
		return new YFCDocument(doc);
	}

	/** Layout whitespace between elements is not data; dropping it lets the output be indented afresh. */
	private static void dropBlankText(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			final Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
				node.removeChild(child);
			} else {
				dropBlankText(child);
			}
			child = next;
		}
	}

	static DocumentBuilder newBuilder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/** Writes the node as indented XML; the declaration only when asked for. */
	static void write(Node node, StreamResult out, boolean withDeclaration) {
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, withDeclaration ? "no" : "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(node), out);
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	static String toXML(Node node) {
		final StringWriter writer = new StringWriter();
		write(node, new StreamResult(writer), false);
		return writer.toString();
	}

	public YFCElement getDocumentElement() {
		return new YFCElement(doc.getDocumentElement());
	}

	public Document getDocument() {
		return doc;
	}

	public String getString() {
		return toXML(doc);
	}

	public void serialize(OutputStream out) {
		write(doc, new StreamResult(out), true);
	}

	@Override
	public String toString() {
		return getString();
	}
}
