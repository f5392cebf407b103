/*
 * Assembles the statistics screen's dependencies from the host activity. Providers, settings and
 * the message maker are all built from the application context. The model combines the KHL client,
 * statistics settings over the customization provider, and the team source from AppComponent. The
 * main router alone comes from the activity. Unlike the view-based modules, nothing is attached to
 * a view here; the caller receives model, message maker and router.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import lombok.Data;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import app.di.AppComponent;
import app.team.TeamSource;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

final class StatisticsModule {
    private StatisticsModule() {
        throw new Impossibru();
    }

    static Configuration config(final FragmentActivity context) {
        // Everything except the router receives this context, so those objects hold no reference
        // to the activity.
        final Context appContext = context.getApplicationContext();

        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(appContext);

        final KhlClient khlClient = providersFactory.khlClient();

        final CustomizationProvider settingsProvider = providersFactory.customizationProvider();

        final StatisticsSettingsProvider statisticsSettingsProvider = new StatisticsSettingsProvider(appContext, settingsProvider);

        // Comes from AppComponent rather than from the providers factory used above.
        final TeamSource teamProvider = AppComponent.getInstance(appContext).getTeamSource();

        final StatisticsModel model = new StatisticsModel(khlClient, statisticsSettingsProvider, teamProvider);
        final MessageMaker messageMaker = new DefaultMessageMaker(appContext);
        // Needs the activity itself, not the application context.
        final MainRouter mainRouter = Routers.getMainRouter(context);
        return new Configuration(model, messageMaker, mainRouter);
    }

    /**
     * Lombok builds a constructor taking model, message maker and router in that order, plus
     * getters, equals, hashCode and toString.
     */
    @Data
    static final class Configuration {
        private final StatisticsModel model;
        private final MessageMaker errorMessageMaker;
        private final MainRouter routers;
    }
}
