package org.alvanex.base;

import org.alvanex.Logger;

/**
 * A logger that carries its name; subclasses forward the calls.
 */
public abstract class LoggerBase implements Logger {
    protected String name;
}
