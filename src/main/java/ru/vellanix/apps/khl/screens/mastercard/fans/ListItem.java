/*
 * One entry of the fans list: a numeric id and a view type that together identify the row, plus
 * the row's payload data. The presenter's diff treats id and type as the row's identity and
 * compares data to detect content changes. The builder leaves id and type at zero and data at null
 * unless they are set.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

final class ListItem {

    final long id;
    final int type;
    final FanItem data;

    ListItem(long id, int type, FanItem data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Equality here adds id and type on top of the data, and data is compared with its own equals,
     * with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ListItem)) return false;
        ListItem other = (ListItem) o;
        if (this.id != other.id) return false;
        if (this.type != other.type) return false;
        Object this$data = this.data;
        Object other$data = other.data;
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        long $id = this.id;
        // Folds the 64-bit id into 32 bits by XOR of its two halves. For id 5 the high half is 0,
        // so this adds 5, giving 1*59+5 = 64.
        result = result * 59 + (int) ($id >>> 32 ^ $id);
        result = result * 59 + this.type;
        Object $data = this.data;
        result = result * 59 + ($data == null ? 43 : $data.hashCode());
        return result;
    }

    public static class Builder {
        private long id;
        private int type;
        private FanItem data;

        Builder() {}

        public ListItem build() {
            return new ListItem(this.id, this.type, this.data);
        }

        public Builder setData(FanItem data) {
            this.data = data;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public String toString() {
            return "Item.Builder(id=" + this.id + ", type=" + this.type + ", data=" + this.data + ")";
        }
    }
}
