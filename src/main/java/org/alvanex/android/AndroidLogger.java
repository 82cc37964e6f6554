/*
 * Adapts LoggerBase to Android's Log, using the logger's name as the tag and sending debug, info,
 * warn and error to Log.d, Log.i, Log.w and Log.e. Overloads that take arguments first build the
 * message with SLF4J's MessageFormatter, which fills {} placeholders in order.
 */
package org.alvanex.android;

import android.util.Log;

import org.alvanex.base.LoggerBase;

public class AndroidLogger extends LoggerBase {

    /**
     * Package-private, so instances come from AndroidLoggerFactory, which keeps one per name.
     */
    AndroidLogger(final String name) {
        this.name = name;
    }

    @Override
    public void debug(final String msg) {
        Log.d(this.name, msg);
    }

    @Override
    public void debug(final String format, final Object arg) {
        Log.d(this.name, this.format(format, arg, null));
    }

    @Override
    public void info(final String msg) {
        Log.i(this.name, msg);
    }

    @Override
    public void info(final String msg, final Throwable t) {
        Log.i(this.name, msg, t);
    }

    @Override
    public void warn(final String msg) {
        Log.w(this.name, msg);
    }

    @Override
    public void warn(final String msg, final Throwable t) {
        Log.w(this.name, msg, t);
    }

    @Override
    public void error(final String msg) {
        Log.e(this.name, msg);
    }

    @Override
    public void error(final String format, final Object arg) {
        Log.e(this.name, this.format(format, arg, null));
    }

    @Override
    public void error(final String format, final Object arg1, final Object arg2) {
        Log.e(this.name, this.format(format, arg1, arg2));
    }

    @Override
    public void error(final String msg, final Throwable t) {
        Log.e(this.name, msg, t);
    }

    private String format(
            final String format,
            final Object arg1,
            final Object arg2) {
        // Example: the pattern "spin {} of {}" with 2 and 3 gives "spin 2 of 3". The one-argument
        // overloads pass null as the second value.
        return org.slf4j.helpers.MessageFormatter.format(format, arg1, arg2).getMessage();
    }

}
