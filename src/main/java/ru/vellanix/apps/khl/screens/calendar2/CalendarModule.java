/*
 * Assembles the calendar screen. It pulls shared services from the providers factory, wraps the
 * client together with the event provider, and builds filter storage under a fixed tag. Helpers
 * for Mastercard, notification subscriptions and loyalty questions are then fed into one
 * CalendarModel. An item factory and a filter hint helper are built for the presenter, which also
 * receives the optional launch parameters and is then set on the view.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.account.DeviceIdProvider;
import ru.vellanix.apps.khl.analytics.Statistics;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.helpers.loyaltyquestion.LoyaltyQuestionHelper;
import ru.vellanix.apps.khl.model.time.ElapsedRealtimeTimeProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class CalendarModule {

    /**
     * Tag handed to FilterStorage for the calendar's filters. It is public so other code can refer
     * to the same storage.
     */
    public static final String FILTER_STORAGE_TAG = "calendar";

    /**
     * The class holds only static wiring. Throwing here stops instantiation, even through
     * reflection.
     */
    private CalendarModule() {
        throw new RuntimeException();
    }

    /**
     * The parameters may be null and are passed unchanged to the presenter, which must handle
     * their absence.
     */
    static void init(@NonNull Context context, @NonNull CalendarContract.View view, @Nullable CalendarParameters parameters) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final KhlClient client = providersFactory.khlClient();
        final TimeProvider timeProvider = providersFactory.timeProvider();
        // The model receives two clocks: the factory's time provider and the elapsed-realtime
        // singleton.
        final TimeProvider elapsedRealtimeTimeProvider = ElapsedRealtimeTimeProvider.getInstance();
        // The same wrapper instance fills two slots of the CalendarModel constructor, the third
        // and the last argument.
        final KhlClientWrapper khlClientWrapper = new KhlClientWrapper(client, providersFactory.eventProvider());
        final CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        final FilterStorage filterStorage = new FilterStorage(FILTER_STORAGE_TAG, context, customizationProvider);
        // One Mastercard helper is shared by the model and the item factory, so both see the same
        // helper state.
        final DefaultMastercardHelper mastercardHelper = new DefaultMastercardHelper(client);
        final MastercardOngoingMatchesProvider ongoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        final DeviceIdProvider deviceIdProvider = providersFactory.deviceIdProvider();
        final DefaultNotificationSubscriptionHelper notificationSubscriptionHelper = new DefaultNotificationSubscriptionHelper(client, deviceIdProvider);
        final Statistics statistics = Statistics.getInstance(context);
        final LoyaltyQuestionHelper loyaltyQuestionHelper = new LoyaltyQuestionHelper(context, statistics, timeProvider);
        final CalendarModel model = new CalendarModel(timeProvider, elapsedRealtimeTimeProvider, khlClientWrapper,
                filterStorage, mastercardHelper, ongoingMatchesProvider, notificationSubscriptionHelper, loyaltyQuestionHelper,
                khlClientWrapper);
        // The message maker is shared by the item factory and the presenter.
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final CalendarItemFactory itemFactory = new CalendarItemFactory(context, messageMaker, mastercardHelper, timeProvider);
        final FilterHintHelper filterHintHelper = new FilterHintHelper(context.getResources(), client);

        final CalendarContract.Presenter presenter = new CalendarPresenter(view, model, itemFactory, timeProvider,
                messageMaker, filterHintHelper, parameters);
        view.setPresenter(presenter);
    }

}
