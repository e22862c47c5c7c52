/*
 * Stand-in for the warehouse platform's unchecked exception, which can't be had here.
 */
package com.pelmevel.yfc.util;

public class YFCException extends RuntimeException {
	public YFCException(Throwable cause) {
		super(cause);
	}

	public YFCException(Throwable cause, String errorCode) {
		super(errorCode, cause);
	}
}
