package ru.vellanix.apps.khl.providers.realtimemessage;

import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;

import rx.Observable;

/**
 * Provider of realtime messages from backend. The same provider can be reused for consequent
 * connections.
 *
 */
public interface RealtimeMessageProvider {

    /**
     * Connect to realtime message provider. No-op if connected or connecting.
     */
    void connect();

    /**
     * Disconnect from realtime message provider. No-op if disconnected.
     */
    void disconnect();

    /**
     * Create source producing instances of event update messages.
     * @return source producing instances of event update messages
     */
    Observable<EventUpdateMessage> eventUpdateMessages();

    /**
     * Create source emitting current and updating information about provider connection status.
     * This method doesn't perform any real connection to underlying message provider queue (i.e.
     * MQTT broker), so it's safe to call {@link #disconnect()} while rx subscription is active and
     * current connection status is emitted.
     * @return realtime message broker connection status
     */
    Observable<Boolean> connected();

}
