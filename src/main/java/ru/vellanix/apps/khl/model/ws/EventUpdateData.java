/*
 * Pairs the Russian and English variants of an event update. Equality is null-tolerant: two
 * instances are equal when each language slot is equal or null on both sides.
 */
package ru.vellanix.apps.khl.model.ws;

public final class EventUpdateData {
    /**
     * Event data on the Russian language.
     */
    private final LocalizedEventUpdateData ru;
    /**
     * Event data on the English language.
     */
    private final LocalizedEventUpdateData en;

    public EventUpdateData(LocalizedEventUpdateData ru, LocalizedEventUpdateData en) {
        this.ru = ru;
        this.en = en;
    }

    public LocalizedEventUpdateData getRu() {
        return this.ru;
    }

    public LocalizedEventUpdateData getEn() {
        return this.en;
    }

    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof EventUpdateData)) return false;
        final EventUpdateData other = (EventUpdateData) o;
        // Nulls are checked before equals is called, so either slot may be null on either side
        // without throwing.
        if (this.getRu() == null ? other.getRu() != null : !this.getRu().equals(other.getRu())) return false;
        if (this.getEn() == null ? other.getEn() != null : !this.getEn().equals(other.getEn())) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A null slot contributes 43 in place of a hash, so ru=null and en=null give
        // (1*59+43)*59+43 = 6061.
        result = result * PRIME + (this.getRu() == null ? 43 : this.getRu().hashCode());
        result = result * PRIME + (this.getEn() == null ? 43 : this.getEn().hashCode());
        return result;
    }

    public String toString() {
        return "EventUpdateData(ru=" + this.getRu() + ", en=" + this.getEn() + ")";
    }
}
