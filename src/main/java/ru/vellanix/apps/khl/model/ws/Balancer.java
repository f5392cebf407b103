/*
 * Serializable holder of a Server array. Its equals, hashCode and toString work on the array's
 * contents through the deep Arrays helpers, not on the array's identity.
 */
package ru.vellanix.apps.khl.model.ws;

import java.io.Serializable;
import java.util.Arrays;

public final class Balancer implements Serializable {

    private static final long serialVersionUID = 2076815349079405581L;

    /**
     * The array is stored and returned as given, so changes made through getServers show up in
     * equals and hashCode.
     */
    private final Server[] servers;

    public Balancer(Server[] servers) {
        this.servers = servers;
    }

    public Server[] getServers() {
        return this.servers;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Balancer)) return false;
        final Balancer other = (Balancer) o;
        // deepEquals treats two null arrays as equal and compares elements pairwise with
        // Server.equals, in order.
        if (!java.util.Arrays.deepEquals(this.getServers(), other.getServers())) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getServers());
        return result;
    }

    public String toString() {
        return "Balancer(servers=" + java.util.Arrays.deepToString(this.getServers()) + ")";
    }
}
