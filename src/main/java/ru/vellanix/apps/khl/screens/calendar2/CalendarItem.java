/*
 * Immutable row model for the calendar list: a stable id, an integer view type, a time value and
 * type-specific ItemData. The static predicates group the integer types into families that the
 * divider decoration and scroll restorer use to decide how rows are treated. Items are built
 * through the nested Builder, whose unset fields default to zero and null.
 */
package ru.vellanix.apps.khl.screens.calendar2;

final class CalendarItem {

    /**
     * Types 1 to 5 count as live rows; the divider and the scroll anchors only consider these.
     */
    static boolean isLiveType(final int viewType) {
        return viewType == 1
            || viewType == 2
            || viewType == 3
            || viewType == 4
            || viewType == 5;
    }

    /**
     * Types 4 and 5 overlap with the live set, so a type can belong to several families at once.
     */
    static boolean isFinishedType(final int viewType) {
        return viewType == 4
            || viewType == 5;
    }

    /**
     * Types 1 and 2; the scroll restorer prefers the first of these when no anchor survives.
     */
    static boolean isSoonType(final int viewType) {
        return viewType == 1
            || viewType == 2;
    }

    static boolean isMastercardType(final int viewType) {
        return viewType == 10
            || viewType == 11
            || viewType == 12;
    }

    /**
     * Only type 3 counts as a date row here, even though the adapter creates date holders for
     * types 7 and 8.
     */
    static boolean isDateType(final int viewType) {
        return viewType == 3;
    }

    final long id;
    final int type;
    final long time;
    final ItemData data;

    CalendarItem(long id, int type, long time, ItemData data) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.data = data;
    }

    public static CalendarItem.Builder builder() {
        return new CalendarItem.Builder();
    }

    public static class Builder {
        private long id;
        private int type;
        private long time;
        private ItemData data;

        Builder() {
        }

        public CalendarItem.Builder setId(long id) {
            this.id = id;
            return this;
        }

        public CalendarItem.Builder setType(int type) {
            this.type = type;
            return this;
        }

        public CalendarItem.Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public CalendarItem.Builder setData(ItemData data) {
            this.data = data;
            return this;
        }

        public CalendarItem build() {
            return new CalendarItem(id, type, time, data);
        }

        public String toString() {
            return "Item.Builder(id=" + this.id + ", type=" + this.type + ", time=" + this.time + ", data=" + this.data + ")";
        }
    }

    /**
     * Equality covers id, type and data but not time, so two items that differ only in time are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CalendarItem)) return false;
        final CalendarItem other = (CalendarItem)o;
        if (this.id != other.id) return false;
        if (this.type != other.type) return false;
        final Object this$data = this.data;
        final Object other$data = other.data;
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals. For example, id 5, type 1 and null data
        // give 1*59+5=64, then 64*59+1=3777, then 3777*59+43=222886.
        int result = 1;
        final long $id = this.id;
        result = result * 59 + (int)($id ^ ($id >>> 32));
        result = result * 59 + this.type;
        final Object $data = this.data;
        result = result * 59 + ($data == null ? 43 : $data.hashCode());
        return result;
    }
}
