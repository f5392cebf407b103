/*
 * Builds the notifications screen's object graph. It pulls the API client, event store and content
 * source from the application component and wraps them in a setting provider and model. It then
 * creates the presenter around the given view and navigation and attaches it to the view. The
 * returned factory keeps the view, presenter and model together and exposes only the model.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.analytics.NotificationsAnalyticsHelper;
import app.content.ContentSource;
import app.di.AppComponent;
import app.di.AppComponent2;
import app.eventcache.EventStore;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;

final class NotificationsFactory {

  public static NotificationsFactory create(
    @NonNull Context context,
    @NonNull NotificationsView view,
    @NonNull NotificationsNavigation navigation,
    @NonNull DeviceIdHelper deviceIdHelper,
    @NonNull NotificationsParameters parameters
  ) {
    // Long-lived parts get the application context; only DefaultMessageMaker receives the context
    // passed in.
    Context appContext = context.getApplicationContext();
    AppComponent2 app = AppComponent.getInstance(appContext);
    KhlApi api = app.getApiClient();
    EventStore eventStore = app.getEventStore();
    ContentSource dataProvider = app.getContentSource();
    NotificationsSettingProvider settingProvider = new NotificationsSettingProvider(api, eventStore, dataProvider);
    NotificationItemsMapper itemsMapper = new NotificationItemsMapper(appContext);
    // Null when the parameters carry no event; passed through to the model unchanged.
    Integer eventId = parameters.getEventId();
    NotificationsModel2 model = new NotificationsModel(appContext, settingProvider, itemsMapper, deviceIdHelper, new NotificationsAnalyticsHelper(), eventId);
    NotificationsPresenterContract presenter = new NotificationsPresenter(view, model, navigation, new DefaultMessageMaker(context));

    // Done last, so the view receives a presenter whose dependencies are already built.
    view.attachPresenter(presenter);

    return new NotificationsFactory(view, presenter, model);
  }

  private final NotificationsView view;

  private final NotificationsPresenterContract presenter;

  private final NotificationsModel2 model;

  private NotificationsFactory(
    @NonNull NotificationsView view,
    @NonNull NotificationsPresenterContract presenter,
    @NonNull NotificationsModel2 model
  ) {
    this.view = view;
    this.presenter = presenter;
    this.model = model;
  }

  public NotificationsModel2 getModel() {
    return model;
  }

}
