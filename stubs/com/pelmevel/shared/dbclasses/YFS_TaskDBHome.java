/*
 * Stand-in for the warehouse platform's Task table home, which can't be had here: it gives the
 * record's XML name.
 */
package com.pelmevel.shared.dbclasses;

public class YFS_TaskDBHome {
	private static final YFS_TaskDBHome INSTANCE = new YFS_TaskDBHome();

	public static YFS_TaskDBHome getInstance() {
		return INSTANCE;
	}

	public String getXMLName() {
		return "Task";
	}
}
