/*
 * Base message holding an nid string and a type, both set by subclasses through the constructor.
 * equals and hashCode cover only these two fields. canEqual lets a subclass restrict which objects
 * may equal it.
 */
package ru.vellanix.apps.khl.model.ws;

import java.io.Serializable;

public class WsMessage implements Serializable {

    private static final long serialVersionUID = -4016230204303043320L;
    private final String nid;
    private final WsMessageType type;

    public WsMessage(String nid, WsMessageType type) {
        this.nid = nid;
        this.type = type;
    }

    public String getNid() {
        return this.nid;
    }

    public WsMessageType getType() {
        return this.type;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WsMessage;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WsMessage)) return false;
        final WsMessage other = (WsMessage) o;
        // Because canEqual is called on the other object, a plain WsMessage never equals an
        // EventUpdateMessage or a NodeListMessage: their canEqual requires their own type.
        if (!other.canEqual((Object) this)) return false;
        if (this.getNid() == null ? other.getNid() != null : !this.getNid().equals(other.getNid())) return false;
        if (this.getType() == null ? other.getType() != null : !this.getType().equals(other.getType())) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getNid() == null ? 43 : this.getNid().hashCode());
        result = result * PRIME + (this.getType() == null ? 43 : this.getType().hashCode());
        return result;
    }

    public String toString() {
        return "WsMessage(nid=" + this.getNid() + ", type=" + this.getType() + ")";
    }
}
