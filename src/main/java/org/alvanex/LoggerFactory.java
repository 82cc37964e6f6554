/*
 * Hands out a Logger for a given name, which a caller passes in once per logger.
 */
package org.alvanex;

public interface LoggerFactory {
    Logger getLogger(String name);
}
