/*
 * Wires the promocode screen. It takes the event from the screen parameters and builds an
 * activator from the API client, ad id provider, location provider, local repository and analytics
 * helper. It then builds a presenter over that activator and binds the presenter to the view. The
 * returned configuration also exposes the router, activator and data source.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.content.Context;

import lombok.Data;
import ru.vellanix.apps.khl.analytics.GameAnalyticsHelper;
import ru.vellanix.apps.khl.analytics.PromocodeAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.promocode.PromocodeDataSource;
import ru.vellanix.apps.khl.model.promocode.PromocodeRepository;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PromocodeModule {

    public static Configuration config(Context context, PromocodeContract.View view, PromocodeContract.Router router,
                                       PromocodeParams args) {

        Event event = args.getEvent();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        KhlClient khlClient = providersFactory.khlClient();
        PromocodeDataSource dataSource = new PromocodeRepository(context);
        // The analytics helper wraps a game analytics helper built from the factory's device id
        // provider.
        PromocodeAnalyticsHelper analyticsHelper = new PromocodeAnalyticsHelper(new GameAnalyticsHelper(providersFactory.deviceIdProvider()));
        AdIdProvider adIdProvider = providersFactory.adIdProvider();
        KhlLocationProvider locationProvider = new KhlLocationProvider(context);
        PromocodeContract.PromocodeActivator promocodeActivator = new PromocodeActivator(
                khlClient, adIdProvider, locationProvider, dataSource, analyticsHelper);
        // Built from the application context instead of the passed context.
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context.getApplicationContext());
        PromocodeContract.Presenter presenter = new PromocodePresenter(view, router, promocodeActivator, messageMaker, event);
        // Binding happens after the presenter exists, so the view never receives a partly built
        // presenter.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, router, promocodeActivator, dataSource);
    }


    /**
     * Lombok's generated constructor takes the five final fields in declaration order, which is
     * the argument order used in config.
     */
    @Data
    static public final class Configuration {
        private final PromocodeContract.View view;
        private final PromocodeContract.Presenter presenter;
        private final PromocodeContract.Router router;
        private final PromocodeContract.PromocodeActivator promocodeActivator;
        private final PromocodeDataSource promocodeDataSorce;
    }
}
