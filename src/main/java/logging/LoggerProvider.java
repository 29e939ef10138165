package logging;

import app.common.AppLog;

/**
 * Gives the logger that the library pieces write to: the app's log.
 */
public final class LoggerProvider {
    public interface Logger {
        void i(String message);
    }

    private static final Logger LOGGER = message -> AppLog.debug("http", message);

    private LoggerProvider() {}

    public static Logger getLogger() {
        return LOGGER;
    }
}
