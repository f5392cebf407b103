/*
 * Immutable value for one fan row: a flag, position, name, logo address and points, stored exactly
 * as given. Rows are made through the nested builder. equals and hashCode compare every field by
 * value, which lets the presenter's list diff tell whether a row's contents changed.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

final class FanItemData extends FanItem {
    final boolean user;
    final String position;
    final String name;
    final String logoUrl;
    final String points;

    FanItemData(boolean user, String position, String name, String logoUrl, String points) {
        this.user = user;
        this.position = position;
        this.name = name;
        this.logoUrl = logoUrl;
        this.points = points;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Two rows are equal when the flags match and each string is either null on both sides or
     * equal by String.equals, so a null field never throws. Example: rows that differ only in
     * points, "10" versus "12", are unequal, so the diff marks that row as changed.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FanItemData)) return false;
        FanItemData other = (FanItemData) o;
        if (!other.canEqual(this)) return false;
        if (this.user != other.user) return false;
        Object this$position = this.position;
        Object other$position = other.position;
        if (this$position == null ? other$position != null : !this$position.equals(other$position)) return false;
        Object this$name = this.name;
        Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        Object this$logoUrl = this.logoUrl;
        Object other$logoUrl = other.logoUrl;
        if (this$logoUrl == null ? other$logoUrl != null : !this$logoUrl.equals(other$logoUrl)) return false;
        Object this$points = this.points;
        Object other$points = other.points;
        if (this$points == null ? other$points != null : !this$points.equals(other$points)) return false;
        return true;
    }

    /**
     * This is called on the other object so that equality stays symmetric. Because the class is
     * final, it passes whenever the instanceof check above passed.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FanItemData;
    }

    /**
     * Fields are mixed in the same order as in equals, with multiplier 59, so equal rows get equal
     * hashes. The flag adds 79 when true and 97 when false, and a null string adds 43. Example:
     * flag false gives 1*59+97 = 156, then a null position gives 156*59+43 = 9247.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (this.user ? 79 : 97);
        Object $position = this.position;
        result = result * 59 + ($position == null ? 43 : $position.hashCode());
        Object $name = this.name;
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        Object $logoUrl = this.logoUrl;
        result = result * 59 + ($logoUrl == null ? 43 : $logoUrl.hashCode());
        Object $points = this.points;
        result = result * 59 + ($points == null ? 43 : $points.hashCode());
        return result;
    }

    /**
     * Mutable collector: the strings stay null and the flag stays false until set. build copies
     * the current values into a new row, so one builder can produce several rows.
     */
    public static class Builder {
        private boolean user;
        private String position;
        private String name;
        private String logoUrl;
        private String points;

        Builder() {}

        public FanItemData build() {
            return new FanItemData(this.user, this.position, this.name, this.logoUrl, this.points);
        }

        public Builder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPoints(String points) {
            this.points = points;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setUser(boolean user) {
            this.user = user;
            return this;
        }

        public String toString() {
            return "FanItemData.Builder(user=" + this.user + ", position=" + this.position + ", name=" + this.name + ", logoUrl=" + this.logoUrl + ", points=" + this.points + ")";
        }
    }
}
