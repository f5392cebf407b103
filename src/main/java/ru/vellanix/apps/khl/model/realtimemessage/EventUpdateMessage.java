/*
 * Realtime message of type EVENT that carries an event id, a cache id read from the JSON key
 * "cachedid", and per-language update data; the constructor fixes the type through
 * RealtimeMessage.
 */
package ru.vellanix.apps.khl.model.realtimemessage;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public final class EventUpdateMessage extends RealtimeMessage {

    private static final long serialVersionUID = -8427913865246785870L;

    private final long eventId;

    @SerializedName("cachedid")
    private final String cacheId;

    private final EventUpdateData data;

    /**
     * The int eventId widens into the long field without loss.
     */
    public EventUpdateMessage(String nid, int eventId, String cacheId, EventUpdateData data) {
        super(nid, RealtimeMessageType.EVENT);
        this.eventId = eventId;
        this.cacheId = cacheId;
        this.data = data;
    }
}
