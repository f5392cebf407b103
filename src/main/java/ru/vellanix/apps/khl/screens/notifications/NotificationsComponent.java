/*
 * Wires up the notifications screen. Shared providers come from the application context; from them
 * the setting provider, item factory and model are built, then a presenter joining the given view,
 * model and router. The view receives its presenter before the component is returned. The
 * component only keeps the view, presenter and model for later access.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;

import ru.vellanix.apps.khl.analytics.NotificationsAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class NotificationsComponent {

    public static NotificationsComponent build(Context appCt, NotificationsContract.View view, NotificationsContract.Router router, DeviceIdHelper deviceIdHelper, NotificationsParameters parameters) {
        // Providers, the item factory and the model get the application context, so they never
        // keep a reference to the caller's Activity. The message maker still receives appCt
        // itself.
        Context context = appCt.getApplicationContext();
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

        KhlClient client = providersFactory.khlClient();
        EventProvider eventProvider = providersFactory.eventProvider();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        NotificationsSettingProvider settingProvider = new NotificationsSettingProvider(client, eventProvider, commonDataProvider);
        ItemFactory itemFactory = new ItemFactory(context);
        // The event id is passed on unchanged as an Integer, so the model gets whatever the
        // parameters hold, null included.
        Integer eventId = parameters.getEventId();
        NotificationsContract.Model model = new NotificationsModel(context, settingProvider, itemFactory, deviceIdHelper, new NotificationsAnalyticsHelper(), eventId);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(appCt);
        NotificationsContract.Presenter presenter = new NotificationsPresenter(view, model, router, messageMaker);
        // This is done before returning, so the presenter is already attached when the caller
        // first uses the view.
        view.setPresenter(presenter);
        return new NotificationsComponent(view, presenter, model);
    }

    private final NotificationsContract.View view;
    private final NotificationsContract.Presenter presenter;
    private final NotificationsContract.Model model;

    private NotificationsComponent(NotificationsContract.View view, NotificationsContract.Presenter presenter, NotificationsContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    public NotificationsContract.Model getModel() {
        return model;
    }

    public NotificationsContract.Presenter getPresenter() {
        return presenter;
    }

    public NotificationsContract.View getView() {
        return view;
    }
}
