/*
 * Stand-in for the warehouse platform's environment interface, which can't be had here.
 */
package com.pelmevel.yfs.japi;

import org.w3c.dom.Document;

public interface YFSEnvironment {
	void setApiTemplate(String apiName, Document template);
}
