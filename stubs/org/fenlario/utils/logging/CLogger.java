// Stand-in for the platform's CLogger: a logger over java.util.logging (trace = FINEST,
// debug = FINE, warn = WARNING, error = SEVERE).
package org.fenlario.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLogger {
    private final String name;
    private final Logger logger;

    public CLogger(Class<?> clazz) {
        this.name = clazz.getName();
        this.logger = Logger.getLogger(name);
    }

    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    public void trace(String msg) {
        logger.logp(Level.FINEST, name, null, msg);
    }

    public void debug(String msg) {
        logger.logp(Level.FINE, name, null, msg);
    }

    public void info(String msg) {
        logger.logp(Level.INFO, name, null, msg);
    }

    public void warn(String msg) {
        logger.logp(Level.WARNING, name, null, msg);
    }

    public void warn(String msg, Throwable t) {
        logger.logp(Level.WARNING, name, null, msg, t);
    }

    public void error(String msg, Throwable t) {
        logger.logp(Level.SEVERE, name, null, msg, t);
    }
}
