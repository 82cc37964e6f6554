/*
 * Declares the levels debug, info, warn and error, each with a plain-message form. Some levels
 * also take a throwable or format arguments; only error accepts two format arguments.
 */
package org.alvanex;

/**
 * The logging calls the Android binding forwards to android.util.Log.
 */
public interface Logger {
    void debug(String msg);

    void debug(String format, Object arg);

    void info(String msg);

    void info(String msg, Throwable t);

    void warn(String msg);

    void warn(String msg, Throwable t);

    void error(String msg);

    void error(String format, Object arg);

    void error(String format, Object arg1, Object arg2);

    void error(String msg, Throwable t);
}
