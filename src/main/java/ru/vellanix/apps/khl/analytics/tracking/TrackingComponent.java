/*
 * Wires the tracking sender by hand: create takes the API client from the application component
 * and wraps it in one TrackingEventSender, which getRequester returns. Each call to create builds
 * a new sender.
 */
package ru.vellanix.apps.khl.analytics.tracking;

import android.content.Context;

import app.di.AppComponent;
import app.di.AppComponent2;

final class TrackingComponent {

    private final TrackingEventSender requester;

    static TrackingComponent create(Context context) {
        AppComponent2 appComponent = AppComponent.getInstance(context);
        TrackingEventSender requester = new TrackingEventSender(appComponent.getApiClient());
        return new TrackingComponent(requester);
    }

    public TrackingComponent(TrackingEventSender requester) {
        this.requester = requester;
    }

    public TrackingEventSender getRequester() {
        return requester;
    }
}
