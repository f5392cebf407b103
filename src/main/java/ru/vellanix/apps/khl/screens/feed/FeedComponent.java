/*
 * Assembles the feed screen from shared providers. build creates the data-side helpers from the
 * application context, passes them into a FeedModel, then creates a FeedPresenter around the view
 * and that model and hands the presenter back to the view. The model must exist before the
 * presenter, since the presenter takes it in its constructor, and view.setPresenter runs only
 * after the presenter is complete. The resulting component holds the view, presenter and model and
 * exposes them to code in the same package.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Set;

import ru.vellanix.apps.khl.analytics.FeedAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.calendar2.DefaultNotificationSubscriptionHelper;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class FeedComponent {

    /**
     * Key given to FilterStorage so the filter settings of this screen are stored under their own
     * name.
     */
    public static final String FILTER_STORAGE_TAG = "feed";

    private final FeedContract.View view;
    private final FeedContract.Presenter presenter;
    private final FeedContract.Model model;

    private FeedComponent(@NonNull FeedContract.View view,
                          @NonNull FeedContract.Presenter presenter,
                          @NonNull FeedContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    public static FeedComponent build(@NonNull FragmentActivity activity,
                                      @NonNull FeedContract.View view,
                                      @Nullable FeedScreenParams params) {
        // Providers and helpers get the application context, so none of them keeps a reference to
        // the activity; the activity is passed only to Routers.getMainRouter.
        final Context context = activity.getApplicationContext();

        final ProvidersFactory providers = KhlProvidersFactory.getInstance(context);
        final TimeProvider timeProvider = providers.timeProvider();
        final KhlClient client = providers.khlClient();

        final CustomizationProvider customizationProvider = providers.customizationProvider();

        final FilterStorage filterStorage = new FilterStorage(FILTER_STORAGE_TAG, context, customizationProvider);
        final MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider = providers.mastercardOngoingMatchesProvider();

        final DefaultItemFactory itemFactory = new DefaultItemFactory(context, timeProvider);
        final boolean mastercardEnabled = MasterCard.isEnabled(context);

        // With no params no team set reaches the model; otherwise the set from the screen
        // parameters is passed on unchanged.
        final Set<Integer> teamsIds = params == null ? null : params.getTeamsIds();

        final DeviceIdProvider deviceIdProvider = providers.deviceIdProvider();
        // The same deviceIdProvider instance is later shared with the analytics helper.
        final DefaultNotificationSubscriptionHelper notificationSubscriptionHelper = new DefaultNotificationSubscriptionHelper(client, deviceIdProvider);

        final EventProvider eventProvider = providers.eventProvider();

        final CommonDataProvider commonDataProvider = providers.commonDataProvider();
        final ScoreSettingsProvider scoreSettingsProvider = providers.scoreSettingsProvider();

        // The model receives every data source; the presenter below reaches data only through this
        // model.
        final FeedContract.Model model = new FeedModel(
                context,
                client,
                commonDataProvider,
                eventProvider,
                timeProvider,
                itemFactory,
                mastercardOngoingMatchesProvider,
                filterStorage,
                teamsIds,
                notificationSubscriptionHelper,
                customizationProvider,
                scoreSettingsProvider,
                mastercardEnabled);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final MainRouter router = Routers.getMainRouter(activity);

        final FeedAnalyticsHelper analyticsHelper = new FeedAnalyticsHelper(deviceIdProvider);

        final FeedContract.Presenter presenter = new FeedPresenter(
                view, model, messageMaker, router, analyticsHelper);
        // Presenter and view now reference each other: the presenter got the view in its
        // constructor, and the view gets the presenter here.
        view.setPresenter(presenter);

        return new FeedComponent(view, presenter, model);
    }

    /**
     * Package-private accessors let other code in this package reach the parts the component wired
     * together.
     */
    FeedContract.Model getModel() {
        return model;
    }

    FeedContract.Presenter getPresenter() {
        return presenter;
    }

    FeedContract.View getView() {
        return view;
    }
}
