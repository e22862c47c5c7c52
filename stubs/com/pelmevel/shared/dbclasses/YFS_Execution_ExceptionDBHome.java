/*
 * Stand-in for the warehouse platform's ExecutionException table home, which can't be had here: it gives the
 * record's XML name.
 */
package com.pelmevel.shared.dbclasses;

public class YFS_Execution_ExceptionDBHome {
	private static final YFS_Execution_ExceptionDBHome INSTANCE = new YFS_Execution_ExceptionDBHome();

	public static YFS_Execution_ExceptionDBHome getInstance() {
		return INSTANCE;
	}

	public String getXMLName() {
		return "ExecutionException";
	}
}
