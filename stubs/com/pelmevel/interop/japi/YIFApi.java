/*
 * Stand-in for the warehouse platform's API server, a host program that can't be had here.
 * invoke answers get<X>List and get<X>Details calls from an XML file of records, whose path the
 * system property yif.api.data gives: the records whose tag is the input's root tag and that carry
 * each attribute of the input with the same value. executeFlow writes the flow's name and its
 * document to standard output, since the platform's flows are not part of this project.
 */
package com.pelmevel.interop.japi;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class YIFApi {
	public static final String DATA_FILE_PROPERTY = "yif.api.data";

	public Document invoke(YFSEnvironment env, String apiName, Document input) throws YFSException {
		final boolean bList = apiName.startsWith("get") && apiName.endsWith("List");
		if (!bList && !(apiName.startsWith("get") && apiName.endsWith("Details"))) {
			throw new YFSException("API_NOT_ANSWERED", "The API stand-in does not answer " + apiName);
		}
		final YFCElement query = YFCDocument.getDocumentFor(input).getDocumentElement();
		final YFCNodeList records = readRecords().getElementsByTagName(query.getTagName());
		final YFCDocument output = YFCDocument.createDocument(apiName.substring(3));
		for (int i = 0; i < records.getLength(); i++) {
			final YFCElement record = records.item(i);
			if (!matches(record, query.getAttributes())) {
				continue;
			}
			if (!bList) {
				return parse(record.toString()).getDocument();
			}
			output.getDocumentElement().importNode(record);
		}
		if (!bList) {
			throw new YFSException("NO_RECORD_FOUND", apiName + " found no record for " + query);
		}
		return output.getDocument();
	}

	public Document executeFlow(YFSEnvironment env, String flowName, Document input) throws YFSException {
		System.out.println("Flow " + flowName + ":");
		System.out.println(YFCDocument.getDocumentFor(input).getString());
		return null;
	}

	private boolean matches(YFCElement record, Map query) {
		final Iterator entries = query.entrySet().iterator();
		while (entries.hasNext()) {
			final Map.Entry entry = (Map.Entry) entries.next();
			if (!record.getAttribute((String) entry.getKey()).equals(entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	private YFCElement readRecords() throws YFSException {
		final String path = System.getProperty(DATA_FILE_PROPERTY);
		if (path == null) {
			throw new YFSException("NO_DATA_FILE", "Set the system property " + DATA_FILE_PROPERTY);
		}
		try (InputStream in = new FileInputStream(path)) {
			return YFCDocument.parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new YFSException("DATA_FILE_UNREADABLE", path + ": " + e);
		}
	}

	private YFCDocument parse(String xml) throws YFSException {
		try {
			return YFCDocument.parse(xml);
		} catch (Exception e) {
			throw new YFSException("DATA_FILE_UNREADABLE", e.toString());
		}
	}
}
