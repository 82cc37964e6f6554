package org.alvanex.base;

/**
 * Fills the "{}" anchors of a log message, through slf4j's formatter.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(String messagePattern, Object arg1, Object arg2) {
        return org.slf4j.helpers.MessageFormatter.format(messagePattern, arg1, arg2).getMessage();
    }
}
