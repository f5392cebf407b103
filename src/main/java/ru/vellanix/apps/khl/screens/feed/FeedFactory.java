/*
 * Builds the feed screen's object graph in one static call. It takes shared services from the
 * application component and creates a feed-scoped FilterStorage, an assembler, a subscription
 * manager and analytics. It then wires a FeedModel and a FeedPresenter to the given view. The
 * result keeps the view, presenter and model so the caller can read the presenter and model back.
 * The view is attached before create returns, so callers need no extra wiring step.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.NewsFeedAnalytics;
import app.common.HasId;
import app.content.ContentSource;
import app.eventcache.EventStore;
import app.settings.ScoreSettings;

import app.di.AppComponent;
import app.di.AppComponent2;

import java.util.Set;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.screens.calendar2.EventSubscriptionManager;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.MastercardUtils;

import time.clock.Clock;

import customization.CustomizationProvider;

/**
 * This class creates and configures all components required for feed screen operation
 *
 */
public final class FeedFactory {

    private final FeedView view;
    private final FeedPresenter2 presenter;
    private final FeedControls model;

    /**
     * Creates components and connects them. Note: method will also call view.setPresenter()
     */
    public static FeedFactory create(FragmentActivity activity, FeedView view, CompactIntSet types) {

        // The application context is used so that long-lived objects such as the model, which
        // receives this context, do not hold the activity.
        final Context context = activity.getApplicationContext();
        final AppComponent2 appComponent = AppComponent.getInstance(context);

        Clock clock = appComponent.getClock();
        KhlApi khlApi = appComponent.getApiClient();
        CustomizationProvider customizationProvider = appComponent.getCustomizationProvider();
        // The "feed" string is the storage name under which this screen's filter choices are kept.
        FilterStorage filterStorage = new FilterStorage("feed", context, customizationProvider);
        MastercardOngoingMatchesProvider mastercardProvider = appComponent.getOngoingMatchesProvider();
        FeedAssembler assembler = new FeedAssembler(context, clock);
        boolean mastercardEnabled = MastercardUtils.isMastercardEnabled(context);
        // A null CompactIntSet, as when the fragment has no arguments, reaches the model as a null
        // Set.
        Set typesSet = types == null ? null : types.asSet();
        HasId deviceIdProvider = appComponent.getDeviceIdProvider();
        EventSubscriptionManager calendar = new EventSubscriptionManager(khlApi, deviceIdProvider);
        EventStore eventStore = appComponent.getEventStore();

        ContentSource contentSource = appComponent.getContentSource();
        ScoreSettings settings = appComponent.getScoreSettings();

        FeedModel model = new FeedModel(context, khlApi, contentSource, eventStore, clock, assembler, mastercardProvider, filterStorage, typesSet, calendar, customizationProvider, settings, mastercardEnabled);
        DefaultMessageMaker res = new DefaultMessageMaker(context);
        
        Navigator navigator = Routers.createNavigator(activity);
        NewsFeedAnalytics analytics = new NewsFeedAnalytics(deviceIdProvider);

        // The presenter receives the view, model, message maker, navigator and analytics; the
        // model is built without any reference to the presenter.
        FeedPresenter presenter = new FeedPresenter(view, model, res, navigator, analytics);

        
        // The fields are typed as FeedPresenter2 and FeedControls, so callers of the getters see
        // only those interfaces.
        FeedFactory result = new FeedFactory(view, presenter, model);

        // Attaching comes last, so the presenter is fully built and already stored before the view
        // can call into it.
        view.attachPresenter(presenter);

        return result;
    }

    FeedControls getModel() {
        return model;
    }

    FeedPresenter2 getPresenter() {
        return presenter;
    }

    private FeedFactory(FeedView view, FeedPresenter2 presenter, FeedControls model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

}
