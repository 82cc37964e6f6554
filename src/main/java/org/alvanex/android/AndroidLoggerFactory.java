/*
 * Hands out one AndroidLogger per key. It creates the logger on the first request and returns that
 * same instance afterwards, from a map guarded by this object's lock.
 */
package org.alvanex.android;

import java.util.HashMap;
import java.util.Map;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class AndroidLoggerFactory implements LoggerFactory {

    private final Map<String, AndroidLogger> loggers
            = new HashMap<String, AndroidLogger>();

    @Override
    public Logger getLogger(String key) {
        return getOrCreateLogger(key);
    }

    public AndroidLogger getOrCreateLogger(final String key) {

        // Lookup and insert share one lock, so two threads asking for a new key cannot each create
        // a logger.
        synchronized (this) {

            AndroidLogger log = loggers.get(key);

            if (log == null) {
                log = new AndroidLogger(key);
                loggers.put(key, log);
            }

            return log;

        }

    }

}
