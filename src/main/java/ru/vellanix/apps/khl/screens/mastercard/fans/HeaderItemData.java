/*
 * Immutable value for a section header row that holds only a title, built through the nested
 * builder. Equality and hash depend on the title alone, so two headers with the same title count
 * as the same content when lists are diffed.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

final class HeaderItemData extends FanItem {
    final String title;

    HeaderItemData(String title) {
        this.title = title;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HeaderItemData)) return false;
        HeaderItemData other = (HeaderItemData) o;
        if (!other.canEqual(this)) return false;
        Object this$title = this.title;
        Object other$title = other.title;
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof HeaderItemData;
    }

    /**
     * Starts at 1, multiplies by 59 and adds the title's hash, or 43 for a null title, so a null
     * title always hashes to 102.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Object $title = this.title;
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        return result;
    }

    public static class Builder {
        private String title;

        Builder() {}

        public HeaderItemData build() {
            return new HeaderItemData(this.title);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String toString() {
            return "HeaderItemData.Builder(title=" + this.title + ")";
        }
    }
}
