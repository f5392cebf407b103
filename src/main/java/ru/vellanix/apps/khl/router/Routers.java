/*
 * Static access point that supplies the main router for an activity and a deeplink resolver built
 * on a given router.
 */
package ru.vellanix.apps.khl.router;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class Routers {
    private Routers() {
        // Throwing here stops instantiation, even through reflection.
        throw new Impossibru();
    }

    public static MainRouter getMainRouter(final FragmentActivity activity) {
        return KhlRouter.getInstance(activity);
    }

    public static DeeplinkResolver getDeeplinkResolver(final MainRouter router) {
        return new KhlDeeplinkResolver(router);
    }
}
