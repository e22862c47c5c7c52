/*
 * Stand-in for the warehouse platform's object helpers, which can't be had here.
 */
package com.pelmevel.yfc.core;

import java.util.Iterator;
import java.util.Objects;

public class YFCObject {

	/** True for null, an empty string, and an iterator with nothing left. */
	public static boolean isVoid(Object o) {
		if (o instanceof String) {
			return ((String) o).isEmpty();
		}
		if (o instanceof Iterator) {
			return !((Iterator) o).hasNext();
		}
		return o == null;
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean equals(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
