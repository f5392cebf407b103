/*
 * Holds the SapHelper taken from the app's providers factory, so a worker built from only a
 * Context can get one; build is the sole way to create it because the constructor is private.
 */
package ru.vellanix.apps.khl.gms.push.sap;

import android.content.Context;

import ru.vellanix.apps.khl.helpers.sap.SapHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

final class SapTokenRegistrationComponent {

    private final SapHelper sapHelper;

    private SapTokenRegistrationComponent(SapHelper sapHelper) {
        this.sapHelper = sapHelper;
    }

    public SapHelper getSapHelper() {
        return this.sapHelper;
    }

    static SapTokenRegistrationComponent build(Context context) {
        // The factory instance comes from the Context, so every worker gets the helper that
        // factory hands out.
        ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        return new SapTokenRegistrationComponent(factory.sapHelper());
    }
}
