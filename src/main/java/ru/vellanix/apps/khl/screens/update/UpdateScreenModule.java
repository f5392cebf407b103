/*
 * Builds the update screen: a repository over the shared common-data provider goes with the view
 * and router into a presenter, which is then set on the view.
 */
package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.update.model.UpdateScreenRepository;

/**
 * Module for {@link UpdateScreenContract.Presenter}.
 */
final class UpdateScreenModule {

    public static void config(Context context, UpdateScreenContract.View view, UpdateScreenContract.Router router) {

        UpdateScreenRepository model = new UpdateScreenRepository(context, KhlProvidersFactory.getInstance(context).commonDataProvider());

        UpdateScreenPresenter presenter = new UpdateScreenPresenter(view, router, model);

        // Nothing is returned, so the caller can reach the presenter only through the view.
        view.setPresenter(presenter);
	}
}
