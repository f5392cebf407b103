/*
 * Holds the ad identifier provider for the request screen. The provider is looked up once from the
 * shared providers factory inside the static build method, which is the only way to create an
 * instance because the constructor is private.
 */
package ru.vellanix.apps.khl.screens.adidrequest;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

final class AdIdRequestComponent {

    private final AdIdProvider adIdProvider;

    private AdIdRequestComponent(final AdIdProvider adIdProvider) {
        this.adIdProvider = adIdProvider;
    }

    static AdIdRequestComponent build(final Context context) {
        final AdIdProvider adIdProvider = KhlProvidersFactory.getInstance(context).adIdProvider();
        return new AdIdRequestComponent(adIdProvider);
    }

    public AdIdProvider getAdIdProvider() {
        return adIdProvider;
    }
}
