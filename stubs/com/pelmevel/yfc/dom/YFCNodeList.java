/*
 * Stand-in for the warehouse platform's XML node list, which can't be had here: the elements of a
 * JDK DOM node list, each wrapped as a YFCElement.
 */
package com.pelmevel.yfc.dom;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class YFCNodeList {
	private final NodeList nodes;

	YFCNodeList(NodeList nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.getLength();
	}

	public YFCElement item(int index) {
		return new YFCElement((Element) nodes.item(index));
	}
}
