/*
 * A message of type EVENT carrying an event id, a cache id and the bilingual update data. The
 * constructor fixes the type, so only nid and the payload vary. Equality first applies the base
 * nid and type checks, then compares these three fields.
 */
package ru.vellanix.apps.khl.model.ws;

import com.google.gson.annotations.SerializedName;

public final class EventUpdateMessage extends WsMessage {

    private static final long serialVersionUID = -8427913865246785870L;

    private final long eventId;

    /**
     * Gson reads and writes this field under the JSON key cachedid.
     */
    @SerializedName("cachedid")
    private final String cacheId;

    private final EventUpdateData data;

    /**
     * eventId arrives as an int and is widened into the long field, so this constructor can only
     * set ids within int range.
     */
    public EventUpdateMessage(String nid, int eventId, String cacheId, EventUpdateData data) {
        super(nid, WsMessageType.EVENT);
        this.eventId = eventId;
        this.cacheId = cacheId;
        this.data = data;
    }

    public long getEventId() {
        return this.eventId;
    }

    public String getCacheId() {
        return this.cacheId;
    }

    public EventUpdateData getData() {
        return this.data;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof EventUpdateMessage;
    }

    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof EventUpdateMessage)) return false;
        final EventUpdateMessage other = (EventUpdateMessage) o;
        if (!other.canEqual((Object) this)) return false;
        // super.equals compares nid and type, and the event fields are compared only after that.
        if (!super.equals(o)) return false;
        if (this.getEventId() != other.getEventId()) return false;
        if (this.getCacheId() == null ? other.getCacheId() != null : !this.getCacheId().equals(other.getCacheId()))
            return false;
        if (this.getData() == null ? other.getData() != null : !this.getData().equals(other.getData())) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final long eventId = this.getEventId();
        // The long id is folded to an int by XORing its high and low halves; for example, eventId
        // 5 contributes 5 because the high half is zero.
        result = result * PRIME + (int) (eventId >>> 32 ^ eventId);
        result = result * PRIME + (this.getCacheId() == null ? 43 : this.getCacheId().hashCode());
        result = result * PRIME + (this.getData() == null ? 43 : this.getData().hashCode());
        return result;
    }

    public String toString() {
        return "EventUpdateMessage(eventId=" + this.getEventId() + ", cacheId=" + this.getCacheId() + ", data=" + this.getData() + ")";
    }
}
