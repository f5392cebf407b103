/*
 * Assembles the Mastercard voting screen for one event. config reads the event id from the
 * parameters and builds a vote helper from the Mastercard client, preferences storage and an
 * analytics helper fed by the device id provider. It passes that helper, with ongoing-match,
 * server-time and common-data sources, into the model. The presenter joins the model with an item
 * factory, a message maker and a navigator. config attaches the presenter to the view and returns
 * view, presenter and model together.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import lombok.Data;
import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper.MastercardVoteHelper;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardVotingModule {
    private MastercardVotingModule() {
        throw new Impossibru();
    }

    static Configuration config(FragmentActivity activity,
                                MastercardVotingContract.View view,
                                MastercardVotingParameters parameters) {
        // Providers, the vote helper, the message maker and the resources all take the application
        // context rather than the activity; only the navigator receives the activity itself.
        Context context = activity.getApplicationContext();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        // The event id is read once and fixed in the model, so showing another event needs a new
        // config call.
        int eventId = parameters.getEventId();
        MastercardOngoingMatchesProvider ongoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        MastercardClient khlClient = providersFactory.mastercardClient();
        // Storage here, and server time below, come from process-wide getInstance calls rather
        // than from the providers factory.
        PreferencesStorage storage = PreferencesStorage.getInstance();
        MastercardAnalyticsHelper analyticsHelper = new MastercardAnalyticsHelper(providersFactory.deviceIdProvider());
        MastercardVoteHelper helper = new MastercardVoteHelper(context, khlClient, storage, analyticsHelper);
        ServerTimeProvider serverTimeProvider = ServerTimeProvider.getInstance();
        MastercardVotingContract.Model model
                = new MastercardVotingModel(
                eventId,
                ongoingMatchesProvider,
                serverTimeProvider,
                khlClient,
                providersFactory.commonDataProvider(),
                helper
        );
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        Resources resources = context.getResources();
        DefaultItemFactory itemFactory = new DefaultItemFactory(resources);
        Navigator router = Routers.createNavigator(activity);
        MastercardVotingContract.Presenter presenter =
                new MastercardVotingPresenter(
                        view,
                        model,
                        itemFactory,
                        router,
                        messageMaker
                );
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Data
    static final class Configuration {
        private final MastercardVotingContract.View view;
        private final MastercardVotingContract.Presenter presenter;
        private final MastercardVotingContract.Model model;
    }
}
