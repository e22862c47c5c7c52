/*
 * Stand-in for the warehouse platform's environment, which can't be had here: it keeps the API
 * templates that are set on it.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashMap;

import org.w3c.dom.Document;

public class YFSContext implements YFSEnvironment {
	private final HashMap apiTemplates = new HashMap();

	public void setApiTemplate(String apiName, Document template) {
		apiTemplates.put(apiName, template);
	}

	/** The template set for that API, or null when none is. */
	public Document getApiTemplate(String apiName) {
		return (Document) apiTemplates.get(apiName);
	}
}
