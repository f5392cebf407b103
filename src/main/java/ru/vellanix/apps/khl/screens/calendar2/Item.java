/*
 * Immutable row model for the calendar list, pairing a type code with a stable id, a time and a
 * type-specific payload. The type codes double as RecyclerView view types, and the static
 * predicates group them into event, finished, live, soon and mastercard families. Reserved ids
 * just below Long.MAX_VALUE tag the synthetic error, progress and loyalty rows. Instances are made
 * through Builder, and toBuilder copies all four fields so callers can derive modified copies.
 * Equality and hashing use id, type and data but leave out time.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final class Item {
    /**
     * The values 1 to 13 are distinct and all appear in the Type annotation below; 0, the
     * Builder's default, is not among them.
     */
    static final int TYPE_EVENT_LIVE = 1;
    static final int TYPE_EVENT_LIVE_NO_SCORE = 2;
    static final int TYPE_EVENT_SOON = 3;
    static final int TYPE_EVENT_FINISHED = 4;
    static final int TYPE_EVENT_FINISHED_NO_SCORE = 5;
    static final int TYPE_PROGRESS = 6;
    static final int TYPE_DATE = 7;
    static final int TYPE_DATE_TODAY = 8;
    static final int TYPE_ERROR = 9;
    static final int TYPE_MASTERCARD_VOTE_ACCEPTED = 10;
    static final int TYPE_MASTERCARD_VOTE_ACTION = 11;
    static final int TYPE_MASTERCARD_VOTE_SOON = 12;
    static final int TYPE_LOYALTY_QUESTION = 13;

    /**
     * Five reserved ids, Long.MAX_VALUE minus 1 to 5, one for each synthetic row, with separate
     * start and end ids for the error and progress rows.
     */
    static final long ID_ERROR_END = Long.MAX_VALUE - 4;
    static final long ID_ERROR_START = Long.MAX_VALUE - 3;
    static final long ID_PROGRESS_END = Long.MAX_VALUE - 2;
    static final long ID_PROGRESS_START = Long.MAX_VALUE - 1;
    static final long ID_LOYALTY_QUESTION = Long.MAX_VALUE - 5;

    final int type;
    final long id;
    /**
     * Carried for callers but ignored by equals and hashCode.
     */
    final long time;
    final ItemData data;

    Item(long id, int type, long time, ItemData data) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.data = data;
    }

    /**
     * True for the five event codes; false for date, progress, error, mastercard and loyalty rows.
     */
    static boolean isEventType(int type) {
        return type == TYPE_EVENT_LIVE || type == TYPE_EVENT_LIVE_NO_SCORE || type == TYPE_EVENT_SOON || type == TYPE_EVENT_FINISHED || type == TYPE_EVENT_FINISHED_NO_SCORE;
    }

    static boolean isFinishedEventType(int type) {
        return type == TYPE_EVENT_FINISHED || type == TYPE_EVENT_FINISHED_NO_SCORE;
    }

    static boolean isLiveEventType(int type) {
        return type == TYPE_EVENT_LIVE || type == TYPE_EVENT_LIVE_NO_SCORE;
    }

    static boolean isSoonEventType(int type) {
        return type == TYPE_EVENT_SOON;
    }

    static boolean isMastercardType(int type) {
        return type == TYPE_MASTERCARD_VOTE_ACCEPTED || type == TYPE_MASTERCARD_VOTE_ACTION || type == TYPE_MASTERCARD_VOTE_SOON;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder().id(this.id).type(this.type).time(this.time).data(this.data);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Item)) return false;
        Item other = (Item) o;
        // Time is not compared, so two items that differ only in time are equal.
        if (this.id != other.id) return false;
        if (this.type != other.type) return false;
        final Object this$data = this.data;
        final Object other$data = other.data;
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.id;
        // Folds the 64-bit id into an int by XOR of its halves. For id 5 and type 4 with null
        // data: 1*59+5 = 64, then 64*59+4 = 3780, then 3780*59+43 = 223063.
        result = result * PRIME + (int) ($id ^ ($id >>> 32));
        result = result * PRIME + this.type;
        final Object $data = this.data;
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    /**
     * Source-retained, so only lint checks the values passed to Builder.type; nothing at runtime
     * stops an unlisted code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {TYPE_ERROR, TYPE_PROGRESS, TYPE_DATE, TYPE_DATE_TODAY, TYPE_EVENT_LIVE, TYPE_EVENT_LIVE_NO_SCORE, TYPE_EVENT_SOON, TYPE_EVENT_FINISHED, TYPE_EVENT_FINISHED_NO_SCORE, TYPE_MASTERCARD_VOTE_ACCEPTED, TYPE_MASTERCARD_VOTE_ACTION, TYPE_MASTERCARD_VOTE_SOON, TYPE_LOYALTY_QUESTION})
    @interface Type {}

    public static class Builder {
        /**
         * Fields start at 0 and null. Calling build without type() yields type 0, which
         * ItemAdapter rejects when it creates a view holder.
         */
        private long id;
        private int type;
        private long time;
        private ItemData data;

        Builder() {
        }

        public Item build() {
            return new Item(id, type, time, data);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Item.Builder(");
            sb.append("id=");
            sb.append(this.id);
            sb.append(", ");
            sb.append("type=");
            sb.append(this.type);
            sb.append(", ");
            sb.append("time=");
            sb.append(this.time);
            sb.append(", ");
            sb.append("data=");
            sb.append(this.data);
            sb.append(")");
            return sb.toString();
        }

        public Builder data(ItemData data) {
            this.data = data;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder type(@Type int type) {
            this.type = type;
            return this;
        }
    }
}
