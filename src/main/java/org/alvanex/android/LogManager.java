/*
 * Eagerly built singleton that owns one AndroidLoggerFactory for its whole lifetime and reports
 * that factory's class name through getClassName.
 */
package org.alvanex.android;

import org.alvanex.LoggerFactory;

public class LogManager {
	private static final LogManager INSTANCE = new LogManager();
	public static String VERSION = "1.5.8";
	private static final String CLASS_NAME = AndroidLoggerFactory.class
			.getName();

	public static final LogManager getInstance() {
		return INSTANCE;
	}

	private final LoggerFactory factory;

	private LogManager() {
		factory = new AndroidLoggerFactory();
	}

	public LoggerFactory getFactory() {
		return factory;
	}

	public String getClassName() {
		return CLASS_NAME;
	}
}
