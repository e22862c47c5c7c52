package com.pelmevel.pca.ynw.common;

import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Base of the project's plug-ins that trace their steps. Traces go to the platform's log at
 * verbose level, under the class that extends this one.
 */
public class YNWTracer {
	private final YFCLogCategory cat = YFCLogCategory.instance(getClass());

	public void trace(String sMessage) {
		cat.verbose(sMessage);
	}

	/**
	 * Traces a message with the XML of the YFCElement or YFCDocument given; null is allowed.
	 */
	public void trace(String sMessage, Object oXML) {
		cat.verbose(sMessage + " : " + oXML);
	}
}
