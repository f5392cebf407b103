/*
 * Assembles the feed screen's model, view and presenter. config takes shared services from the
 * providers factory and builds the per-screen helpers. It passes them into a FeedModel, wraps the
 * given view and that model in a FeedPresenter, and hands the presenter back to the view. It
 * returns all three in an immutable holder. The view must be able to accept setPresenter while
 * config is still running.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Context;

import java.util.Set;

import lombok.Value;
import lombok.experimental.NonFinal;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.screens.calendar2.DefaultNotificationSubscriptionHelper;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class FeedModule {
    /**
     * Tag handed to FilterStorage to name the storage that holds the feed's filter settings.
     */
    public final static String FILTER_STORAGE_TAG = "feed";
    /**
     * Throws so that no instance can exist, not even one created through reflection.
     */
    private FeedModule() {
        throw new Impossibru();
    }

    static Configuration config(final Context context, final FeedContract.View view, final FeedScreenParams params) {
        final ProvidersFactory f = KhlProvidersFactory.getInstance(context);
        final TimeProvider timeProvider = f.timeProvider();
        final KhlClient client = f.khlClient();
        final CustomizationProvider customizationProvider = f.customizationProvider();
        final FilterStorage filterStorage = new FilterStorage(FILTER_STORAGE_TAG, context, customizationProvider);
        final MastercardOngoingMatchesProvider mastercardProvider = f.mastercardOngoingMatchesProvider();
        final DefaultItemFactory itemFactory = new DefaultItemFactory(context, timeProvider);
        final boolean mastercardEnabled = MasterCard.isEnabled(context);
        // Null params pass null team ids on to the model, not an empty set.
        final Set<Integer> teamsIds = params == null ? null : params.getTeamsIds();
        // The subscription helper shares the factory's client and device id provider with the rest
        // of the screen.
        final DefaultNotificationSubscriptionHelper notificationSubscriptionHelper = new DefaultNotificationSubscriptionHelper(client, f.deviceIdProvider());
        final EventProvider eventProvider = f.eventProvider();
        final FeedContract.Model model = new FeedModel(client,
                eventProvider,
                timeProvider,
                itemFactory,
                mastercardProvider,
                filterStorage,
                teamsIds,
                notificationSubscriptionHelper,
                customizationProvider,
                mastercardEnabled);
        final FeedContract.Presenter presenter = new FeedPresenter(view, model, new DefaultMessageMaker(context));
        // The view receives its presenter before config returns, so callers get a fully connected
        // trio.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Value
    @NonFinal
    static class Configuration {
        FeedContract.View view;
        FeedContract.Presenter presenter;
        FeedContract.Model model;
    }

}
