/*
 * Forwards the given context to Bootstrap.init and holds no state.
 */
package startup;

import android.content.Context;

import bootstrap.Bootstrap;

public abstract class AppInitializer {
    public static void initialize(final Context app) {
        Bootstrap.init(app);
    }
}
