/*
 * Stand-in for the warehouse platform's XML element class, which can't be had here.
 * It wraps a JDK DOM element and gives only the members this project calls.
 */
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class YFCElement {
	private final Element elem;

	YFCElement(Element elem) {
		this.elem = elem;
	}

	/** The value, or "" when the attribute is absent. */
	public String getAttribute(String name) {
		return elem.getAttribute(name);
	}

	public void setAttribute(String name, String value) {
		elem.setAttribute(name, value);
	}

	public void setAttribute(String name, long value) {
		elem.setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, double value) {
		elem.setAttribute(name, String.valueOf(value));
	}

	public void setDoubleAttribute(String name, double value) {
		setAttribute(name, value);
	}

	/** 0 when the attribute is absent. */
	public double getDoubleAttribute(String name) {
		return getAttribute(name).isEmpty() ? 0 : Double.parseDouble(getAttribute(name));
	}

	public int getIntAttribute(String name) {
		return getAttribute(name).isEmpty() ? 0 : Integer.parseInt(getAttribute(name));
	}

	public long getLongAttribute(String name) {
		return getAttribute(name).isEmpty() ? 0 : Long.parseLong(getAttribute(name));
	}

	/** True for "Y" (the platform's records) and "true" (the optimizer's). */
	public boolean getBooleanAttribute(String name) {
		return getAttribute(name).equals("Y") || getAttribute(name).equals("true");
	}

	public void removeAttribute(String name) {
		elem.removeAttribute(name);
	}

	public Map getAttributes() {
		final Map attributes = new LinkedHashMap();
		final NamedNodeMap nodes = elem.getAttributes();
		for (int i = 0; i < nodes.getLength(); i++) {
			attributes.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
		}
		return attributes;
	}

	public void setAttributes(Map attributes) {
		final Iterator entries = attributes.entrySet().iterator();
		while (entries.hasNext()) {
			final Map.Entry entry = (Map.Entry) entries.next();
			elem.setAttribute((String) entry.getKey(), (String) entry.getValue());
		}
	}

	public String getTagName() {
		return elem.getTagName();
	}

	public YFCElement createChild(String tag) {
		return new YFCElement((Element) elem.appendChild(elem.getOwnerDocument().createElement(tag)));
	}

	/** The first child element of that tag, or null. */
	public YFCElement getChildElement(String tag) {
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(tag)) {
				return new YFCElement((Element) child);
			}
		}
		return null;
	}

	public YFCElement getFirstChildElement() {
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return new YFCElement((Element) child);
			}
		}
		return null;
	}

	/** The child elements, taken as a snapshot: the element may change while they are gone through. */
	public Iterator getChildren() {
		final ArrayList children = new ArrayList();
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				children.add(new YFCElement((Element) child));
			}
		}
		return children.iterator();
	}

	public void removeChild(YFCElement child) {
		elem.removeChild(child.elem);
	}

	/** Appends a deep copy of an element that may belong to another document. */
	public void importNode(YFCElement other) {
		elem.appendChild(elem.getOwnerDocument().importNode(other.elem, true));
	}

	public void addXMLToNode(String xml) {
		try {
			importNode(YFCDocument.parse(xml).getDocumentElement());
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/** Every descendant element of that tag. */
	public YFCNodeList getElementsByTagName(String tag) {
		return new YFCNodeList(elem.getElementsByTagName(tag));
	}

	public YFCDocument getOwnerDocument() {
		return YFCDocument.getDocumentFor(elem.getOwnerDocument());
	}

	@Override
	public String toString() {
		return YFCDocument.toXML(elem);
	}
}
