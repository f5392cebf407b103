package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;

import payments.PaymentServicesProvider;

import ym.f_2;

/**
 * Emits whether tickets should be offered for the submitted event, combining its rights flag, the
 * user's country and the payment provider's availability check.
 */
final class TicketsAvailabilityGate {

    private final PaymentServicesProvider api;

    private final f_2 rightsStream;

    private final ec.a_2 refreshSubject = ec.a_2.r1(Boolean.FALSE);
    private final ec.a_2 eventSubject = ec.a_2.q1();

    public TicketsAvailabilityGate(final PaymentServicesProvider provider) {
        this.api = provider;

        // Availability is checked once per gate and shared, so later events reuse the same result.
        rightsStream = loadRights().g();
    }

    void refresh() {
        refreshSubject.d(true);
    }

    void submitEvent(Event event, CommonData commonData) {
        eventSubject.d(new EventData(event, commonData));
    }

    f_2 observe() {
        // Every refresh switches streams; refresh(true) forces false and drops any event-based
        // stream.
        return refreshSubject.U0(this::resolveEnabled);
    }

    private f_2 buildStream() {
        return eventSubject
                .k0(eventData -> hasYandexRights((EventData) eventData))
                .U0(this::resolveRights)
                .x0(throwable -> defaultRights((Throwable) throwable));
    }

    private f_2 resolveEnabled(Object o) {
        boolean enabled = (Boolean) o;
        if (enabled) {
            return f_2.h0(false);
        } else {
            return buildStream();
        }
    }

    private f_2 loadRights() {
        return api.checkAvailability(null)
                .s(an.a_2.b())
                .G();
    }

    private static boolean hasYandexRights(EventData eventData) {
        // Rights count only for events flagged that way when the country is not "RU".
        return eventData.event.isYandexRights() && !"RU".equals(eventData.data.getCountry());
    }

    private f_2 resolveRights(Object o) {
        Boolean hasPaymentUpdate = (Boolean) o;
        if (!hasPaymentUpdate) {
            return f_2.h0(Boolean.FALSE);
        } else {
            return rightsStream;
        }
    }

    private Boolean defaultRights(Throwable throwable) {
        // Any error in the chain ends in false rather than an error.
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
