/*
 * Wires the promo code screen. From the application component it takes the API client and the
 * device id and ad id providers, and it builds a location tracker, an analytics recorder and a
 * local promo code data source. These feed the gateway that performs redemption. The presenter
 * uses the gateway together with the view, the navigator, a message maker and the event taken from
 * the screen parameters. The view receives the presenter before the component is returned, and
 * callers reach the presenter and data source through the getters.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.content.Context;

import app.analytics.GameAnalyticsHelper;
import analytics.PromoCodeRecorder;

import app.common.HasId;
import app.di.AppComponent;
import app.di.AppComponent2;

import location.LocationTracker;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Event;

import ru.vellanix.apps.khl.model.promocode.PromocodeDataSource;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

final class PromocodeComponent {
    private final PromocodeViewContract view;
    private final PromocodePresenterContract presenter;
    private final PromocodeFragmentView navigator;
    private final PromocodeGateway gateway;
    private final PromocodeDataSource tracker;

    /**
     * Private, so instances come only from create.
     */
    private PromocodeComponent(PromocodeViewContract view, PromocodePresenterContract promocodePresenter, PromocodeFragmentView navigator, PromocodeGateway promocodeGateway, PromocodeDataSource midBumperTracker) {
        this.view = view;
        this.presenter = promocodePresenter;
        this.navigator = navigator;
        this.gateway = promocodeGateway;
        this.tracker = midBumperTracker;
    }

    public PromocodePresenterContract getPresenter() {
        return this.presenter;
    }

    /**
     * This is the same instance whose addPromocode the gateway calls after each successful
     * redemption.
     */
    public PromocodeDataSource getTracker() {
        return this.tracker;
    }

    public static PromocodeComponent create(final Context context, final PromocodeViewContract view, final PromocodeFragmentView navigator, final PromocodeParams params) {
        Event event = params.getEvent();
        final AppComponent2 appComponent = AppComponent.getInstance(context);
        final KhlApi api = appComponent.getApiClient();
        // The fully qualified name refers to the model-layer class, not to this package's
        // PromocodeRepository built below.
        PromocodeDataSource tracker = new ru.vellanix.apps.khl.model.promocode.PromocodeRepository(context);
        HasId deviceIdProvider = appComponent.getDeviceIdProvider();
        GameAnalyticsHelper gameAnalyticsHelper = new GameAnalyticsHelper(deviceIdProvider);
        PromoCodeRecorder promoCodeRecorder = new PromoCodeRecorder(gameAnalyticsHelper);
        AdIdProvider adIdProvider = appComponent.getAdIdProvider();
        LocationTracker locationTracker = new LocationTracker(context);
        PromocodeRepository promocodeGateway = new PromocodeRepository(api, adIdProvider, locationTracker, tracker, promoCodeRecorder);
        DefaultMessageMaker fansResources = new DefaultMessageMaker(context.getApplicationContext());
        // DefaultMessageMaker serves as the presenter's MessageMaker.
        final PromocodePresenter promocodePresenter = new PromocodePresenter(view, navigator, promocodeGateway, fansResources, event);
        // The view needs the presenter before it can forward any clicks or text changes.
        view.attachPresenter(promocodePresenter);
        return new PromocodeComponent(view, promocodePresenter, navigator, promocodeGateway, tracker);
    }

}
