package diagnostics;

import java.util.logging.Logger;

/** Warnings of the preferences code, through java.util.logging so that it runs off Android too. */
public abstract class DiagnosticLog {
    public static final Logger LOGGER = Logger.getLogger("diagnostics");

    public static void warn(String message) {
        LOGGER.warning(message);
    }
}
