/*
 * A message of type NODE_LIST carrying a delay and a Server array. Equality builds on the base nid
 * and type check, then compares delay and the array by content. Two messages whose servers are
 * equal and in the same order match even when they hold different arrays.
 */
package ru.vellanix.apps.khl.model.ws;

import java.util.Arrays;

public final class NodeListMessage extends WsMessage {

    private static final long serialVersionUID = -8427913865246785870L;

    private final int delay;
    /**
     * The caller's array is kept as is; element order matters to deepEquals and deepHashCode.
     */
    private final Server[] servers;

    public NodeListMessage(String nid, int delay, Server[] servers) {
        super(nid, WsMessageType.NODE_LIST);
        this.delay = delay;
        this.servers = servers;
    }

    public int getDelay() {
        return this.delay;
    }

    public Server[] getServers() {
        return this.servers;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof NodeListMessage;
    }

    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof NodeListMessage)) return false;
        final NodeListMessage other = (NodeListMessage) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.getDelay() != other.getDelay()) return false;
        if (!java.util.Arrays.deepEquals(this.getServers(), other.getServers())) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getDelay();
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getServers());
        return result;
    }

    public String toString() {
        // toString leaves out the inherited nid and type and prints only delay and servers.
        return "NodeListMessage(delay=" + this.getDelay() + ", servers=" + java.util.Arrays.deepToString(this.getServers()) + ")";
    }
}
