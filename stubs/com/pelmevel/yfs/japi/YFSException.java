/*
 * Stand-in for the warehouse platform's API exception, which can't be had here.
 */
package com.pelmevel.yfs.japi;

public class YFSException extends Exception {
	private final String errorCode;

	public YFSException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
