/*
 * Stand-in for the warehouse platform's before-task-in-progress user exit contract, which can't be
 * had here.
 */
package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCPBeforeTaskInProgressUE {
	Document beforeRegisterTaskInProgress(YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
