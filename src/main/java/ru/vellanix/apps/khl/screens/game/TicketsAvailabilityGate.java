/*
 * Emits whether ticket purchase is enabled for the current event. observe switches on the refresh
 * relay: its initial false follows the event stream, and true emits false. Each submitted event is
 * mapped to whether it has Yandex rights and the country is not "RU". If so, the cached payment
 * availability result is emitted; otherwise the result is false. An error anywhere in that chain
 * becomes false.
 */
package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;

import payments.PaymentServicesProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class TicketsAvailabilityGate {

    private final PaymentServicesProvider api;

    private final Observable rightsStream;

    /**
     * Starts at false so observe follows events; only refresh sets it, always to true, so nothing
     * here switches it back.
     */
    private final BehaviorRelay refreshSubject = BehaviorRelay.create(Boolean.FALSE);
    /**
     * Has no initial value, so nothing flows until the first submitEvent, and new subscribers get
     * the latest event.
     */
    private final BehaviorRelay eventSubject = BehaviorRelay.create();

    public TicketsAvailabilityGate(final PaymentServicesProvider provider) {
        this.api = provider;

        // cache makes the availability check run on first subscription only and share its result,
        // delivered on the main thread, with all later subscribers.
        rightsStream = loadRights().cache();
    }

    void refresh() {
        refreshSubject.call(true);
    }

    void submitEvent(Event event, CommonData commonData) {
        eventSubject.call(new EventData(event, commonData));
    }

    Observable<Boolean> observe() {
        return refreshSubject.switchMap(this::resolveEnabled);
    }

    private Observable buildStream() {
        // onErrorReturn emits false and then ends this inner stream, so later events are not
        // processed until refresh emits again.
        return eventSubject
                .map(eventData -> hasYandexRights((EventData) eventData))
                .switchMap(this::resolveRights)
                .onErrorReturn(throwable -> defaultRights((Throwable) throwable));
    }

    private Observable resolveEnabled(Object o) {
        boolean enabled = (Boolean) o;
        // After refresh, observe emits false and leaves the event stream.
        if (enabled) {
            return Observable.just(false);
        } else {
            return buildStream();
        }
    }

    private Observable loadRights() {
        return api.checkAvailability(null)
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    private static boolean hasYandexRights(EventData eventData) {
        // Rights true with country "DE" gives true, with "RU" gives false, and with a null country
        // gives true, because "RU".equals(null) is false.
        return eventData.event.isYandexRights() && !"RU".equals(eventData.data.getCountry());
    }

    private Observable resolveRights(Object o) {
        Boolean hasPaymentUpdate = (Boolean) o;
        if (!hasPaymentUpdate) {
            return Observable.just(Boolean.FALSE);
        } else {
            return rightsStream;
        }
    }

    private Boolean defaultRights(Throwable throwable) {
        return Boolean.FALSE;
    }

    private static final class EventData {
        final Event event;
        final CommonData data;

        public EventData(Event event, CommonData data) {
            this.event = event;
            this.data = data;
        }
    }
}
