/*
 * Holds the KonnektuHelper taken from the app's providers factory for a Context. build is the only
 * way to create one, because the constructor is private.
 */
package ru.vellanix.apps.khl.messaging.konnektu;

import android.content.Context;

import ru.vellanix.apps.khl.helpers.konnektu.KonnektuHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

final class KonnektuTokenRegistrationComponent {

    private final KonnektuHelper mKonnektuHelper;

    private KonnektuTokenRegistrationComponent(KonnektuHelper konnektuHelper) {
        mKonnektuHelper = konnektuHelper;
    }

    /**
     * Calls KhlProvidersFactory.getInstance on each call and takes the helper from that factory's
     * konnektuHelper.
     */
    static KonnektuTokenRegistrationComponent build(Context context) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

        return new KonnektuTokenRegistrationComponent(providersFactory.konnektuHelper());
    }

    public KonnektuHelper getMKonnektuHelper() {
        return mKonnektuHelper;
    }
}
