/*
 * Opens the ad identifier request screen through the given router, but only while the provider has
 * no stored approval answer yet; the provider is fetched once from the shared providers factory
 * when the helper is built.
 */
package ru.vellanix.apps.khl.screens.adidrequest;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.router.MainRouter;

public final class AdIdRequestAutoshowHelper {

    private final AdIdProvider mAdIdProvider;

    public AdIdRequestAutoshowHelper(final Context context) {
        mAdIdProvider = KhlProvidersFactory.getInstance(context).adIdProvider();
    }

    public void showIfNeeded(final MainRouter router) {
        // A null answer means the user has not yet decided, and any non-null answer keeps the
        // screen closed.
        if (mAdIdProvider.isAdIdUsageApproved() == null) {
            router.openAdIdRequest();
        }
    }
}
