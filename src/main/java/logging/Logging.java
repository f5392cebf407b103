package logging;

import android.content.Context;

/**
 * Process-wide logging setup; init is called once from the application's onCreate.
 */
public final class Logging {

    /**
     * Receives log events; every method has a default, so a listener overrides only what it needs.
     */
    public interface Listener {
    }

    /**
     * Volatile, so the value init sets is seen by reads on any thread.
     */
    private static volatile boolean debug;

    private Logging() {
    }

    public static void init(Context context, boolean debug) {
        Logging.debug = debug;
    }
}
