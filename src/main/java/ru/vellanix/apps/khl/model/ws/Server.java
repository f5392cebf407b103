/*
 * Serializable description of one server as an ip string and a long weight. Equality covers both
 * fields, and a null ip is handled without throwing.
 */
package ru.vellanix.apps.khl.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Server implements Serializable {

    private static final long serialVersionUID = 1811235087160587145L;

    private final String ip;

    /**
     * Gson maps this field to the JSON key w.
     */
    @SerializedName("w")
    private final long weight;

    public Server(String ip, long weight) {
        this.ip = ip;
        this.weight = weight;
    }

    public String getIp() {
        return this.ip;
    }

    public long getWeight() {
        return this.weight;
    }

    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof Server)) return false;
        final Server other = (Server) o;
        if (this.getIp() == null ? other.getIp() != null : !this.getIp().equals(other.getIp())) return false;
        if (this.getWeight() != other.getWeight()) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getIp() == null ? 43 : this.getIp().hashCode());
        final long weight = this.getWeight();
        // weight is folded to an int by XORing its upper and lower 32 bits, and a null ip adds 43,
        // so Server(null, 0) hashes to (1*59+43)*59+0 = 6018.
        result = result * PRIME + (int) (weight >>> 32 ^ weight);
        return result;
    }

    public String toString() {
        return "Server(ip=" + this.getIp() + ", weight=" + this.getWeight() + ")";
    }
}
