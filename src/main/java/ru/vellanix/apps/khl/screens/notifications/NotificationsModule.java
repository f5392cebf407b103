/*
 * Builds the notifications screen from a context, a view, a router, a device-id helper and the
 * screen parameters. It takes the API client and event provider from the shared factory and
 * combines them into a settings provider. The model gets that provider, an item factory, the
 * device-id helper, an analytics helper and the event id from the parameters. The presenter is
 * built from the view, the model, the router and a message maker, and the view is bound to it
 * before all three are returned.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;

import lombok.Value;
import lombok.experimental.NonFinal;
import ru.vellanix.apps.khl.account.DeviceIdHelper;
import ru.vellanix.apps.khl.analytics.NotificationsAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class NotificationsModule {

    private NotificationsModule() {
        throw new Impossibru();
    }

    public static Configuration config(Context context,
                                       NotificationsContract.View view,
                                       NotificationsContract.Router router,
                                       DeviceIdHelper deviceIdHelper,
                                       NotificationsParameters parameters) {
        ProvidersFactory pf = KhlProvidersFactory.getInstance(context);
        KhlClient khlClient = pf.khlClient();
        EventProvider provider = pf.eventProvider();
        // The settings provider is built from both the API client and the event provider, and the
        // model uses it.
        final NotificationsSettingProvider notificationsSettingProvider = new NotificationsSettingProvider(khlClient, provider);
        // Passes the application context rather than the given one, so the item factory keeps no
        // reference to the caller's own context.
        ItemFactory itemFactory = new ItemFactory(context.getApplicationContext());
        // Kept as the boxed Integer that getEventId returns and handed to the model unchanged.
        Integer eventId = parameters.getEventId();
        NotificationsModel model = new NotificationsModel(notificationsSettingProvider,
                                                          itemFactory, deviceIdHelper, new NotificationsAnalyticsHelper(), eventId);
        NotificationsPresenter presenter = new NotificationsPresenter(view, model, router, new DefaultMessageMaker(context));
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Value
    @NonFinal
    public static class Configuration {
        NotificationsContract.View view;
        NotificationsContract.Presenter presenter;
        NotificationsContract.Model model;
    }
}
