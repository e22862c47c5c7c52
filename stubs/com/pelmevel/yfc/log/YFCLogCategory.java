/*
 * Stand-in for the warehouse platform's logger, which can't be had here: it hands on to
 * java.util.logging, verbose being FINE.
 */
package com.pelmevel.yfc.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class YFCLogCategory {
	private final Logger logger;

	private YFCLogCategory(Logger logger) {
		this.logger = logger;
	}

	public static YFCLogCategory instance(Class owner) {
		return new YFCLogCategory(Logger.getLogger(owner.getName()));
	}

	public void verbose(String message) {
		log(Level.FINE, message);
	}

	public void info(String message) {
		log(Level.INFO, message);
	}

	public void warn(String message) {
		log(Level.WARNING, message);
	}

	public void error(String message) {
		log(Level.SEVERE, message);
	}

	/** Logs under the owner class's name, not this stand-in's. */
	private void log(Level level, String message) {
		logger.logp(level, logger.getName(), null, message);
	}
}
