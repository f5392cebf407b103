/*
 * Builds the line-up screen's view, presenter and model for an activity. The application context
 * is used to fetch a time provider and to build the item factory. The model is built directly
 * around the caller's subscription-toggle delegate, and the main router is resolved from the
 * activity. All of these, plus the analytics helper, go to the presenter. The view gets its
 * presenter only after the presenter is fully built, and the three parts come back in a
 * Configuration.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import lombok.Value;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.game.AnalyticsHelper;

public final class LineUpModule {

    @Value
    public static class Configuration {
        LineUpContract.View view;
        LineUpContract.Presenter presenter;
        LineUpContract.Model model;

        public Configuration(
                LineUpContract.View view,
                LineUpContract.Presenter presenter,
                LineUpContract.Model model) {
            this.view = view;
            this.presenter = presenter;
            this.model = model;
        }

    }

    public static Configuration config(final FragmentActivity activity,
                                       final LineUpContract.View view,
                                       final ToggleSubscriptionsDelegate delegate,
                                       final AnalyticsHelper analyticsHelper) {
        // Only the provider lookup and the item factory get the application context. The router
        // below is the one dependency that receives the activity.
        final Context context = activity.getApplicationContext();

        final TimeProvider timeProvider = KhlProvidersFactory.getInstance(context).timeProvider();

        final LineUpModel model = new LineUpModel(delegate);
        final DefaultItemFactory itemFactory = new DefaultItemFactory(context, timeProvider);
        final MainRouter router = Routers.getMainRouter(activity);

        final LineUpPresenter presenter = new LineUpPresenter(
                view,
                model,
                itemFactory,
                router,
                analyticsHelper);

        view.setPresenter(presenter);

        return new Configuration(view, presenter, model);
    }
}
