package messaging;

import android.content.Context;

import ru.vellanix.apps.khl.gms.KonnektuFirebaseApp;

/**
 * Sets up push messaging at application start: creates the named Firebase app whose token the
 * Konnektu token registration asks for.
 */
public final class MessagingInitializer {

    public MessagingInitializer(Context context, MessagingConfig config) {
        // A host that creates the application more than once in one process (the test runner)
        // finds the named app already there.
        try {
            KonnektuFirebaseApp.getInstance();
        } catch (IllegalStateException notYet) {
            // Only reached when getInstance threw, so the named app is created at most once per
            // process.
            KonnektuFirebaseApp.initialize(context);
        }
    }
}
