/*
 * Builds the voting screen's model and presenter for a given view and keeps all three together.
 * Shared providers come from the app-wide factory and from singletons. Helpers are built from
 * those providers, then the model, the row factory and the presenter are built in turn, and each
 * step needs objects from the steps before it. The presenter is given to the view before build
 * returns, so callers receive a fully wired view. The getters return the instances created in
 * build.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper.MastercardVoteHelper;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardVotingComponent {

    private final MastercardVotingContract.View view;
    private final MastercardVotingContract.Presenter presenter;
    private final MastercardVotingContract.Model model;

    private MastercardVotingComponent(@NonNull final MastercardVotingContract.View view,
                                      @NonNull final MastercardVotingContract.Presenter presenter,
                                      @NonNull final MastercardVotingContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    static MastercardVotingComponent build(@NonNull final FragmentActivity activity,
                                           @NonNull final MastercardVotingContract.View view,
                                           @NonNull final MastercardVotingParameters parameters) {
        // The application context, not the activity, goes to the providers and helpers, so they
        // keep no reference to the activity; only the navigator is built from the activity itself.
        final Context c = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(c);
        // The event id is the only value the model takes from the screen parameters.
        final int eventId = parameters.getEventId();
        final MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        final MastercardClient mastercardClient = providersFactory.mastercardClient();
        final PreferencesStorage preferencesStorage = PreferencesStorage.getInstance();
        final DeviceIdProvider deviceIdProvider = providersFactory.deviceIdProvider();
        final MastercardAnalyticsHelper mastercardAnalyticsHelper = new MastercardAnalyticsHelper(deviceIdProvider);
        // The vote helper needs the client, the preferences and the analytics helper, so those are
        // created first.
        final MastercardVoteHelper mastercardVoteHelper = new MastercardVoteHelper(c, mastercardClient, preferencesStorage, mastercardAnalyticsHelper);
        final ServerTimeProvider serverTimeProvider = ServerTimeProvider.getInstance();
        final CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        final MastercardVotingContract.Model model = new MastercardVotingModel(
                eventId,
                mastercardOngoingMatchesProvider,
                serverTimeProvider,
                mastercardClient,
                commonDataProvider,
                mastercardVoteHelper
        );
        final MastercardVotingContract.ItemFactory itemFactory = new DefaultItemFactory(c.getResources());
        final Navigator mainRouter = Routers.createNavigator(activity);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(c);
        // The presenter keeps the view, and the next line gives the view the presenter, which
        // links the two in both directions.
        final MastercardVotingContract.Presenter presenter = new MastercardVotingPresenter(view, model, itemFactory, mainRouter, messageMaker);
        view.setPresenter(presenter);
        return new MastercardVotingComponent(view, presenter, model);
    }

    public MastercardVotingContract.Model getModel() {
        return model;
    }

    public MastercardVotingContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardVotingContract.View getView() {
        return view;
    }
}
