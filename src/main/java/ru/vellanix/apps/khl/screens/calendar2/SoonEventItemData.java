/*
 * Immutable view data for an upcoming-game row. It is also reused for finished and live rows when
 * series scores are hidden. Instances are built only through Builder, and all fields are public
 * and final. equals and hashCode cover the two titles, the date text, the series score and the
 * three flags, but not the two logo URLs. Rows that differ only in their logos therefore compare
 * equal and share a hash.
 */
package ru.vellanix.apps.khl.screens.calendar2;

public final class SoonEventItemData extends ItemData {

    public final String firstTeamTitle;
    public final String firstTeamLogoUrl;
    public final String secondTeamTitle;
    public final String secondTeamLogoUrl;
    public final String date;
    public final boolean subscriptionsAllowed;
    public final boolean hasSubscriptions;
    public final boolean today;
    public final String seriesScore;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * equals calls this on the other object. Because the class is final, it accepts exactly the
     * objects that pass the instanceof test.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SoonEventItemData;
    }

    /**
     * Package-private; instances come from builder().
     */
    SoonEventItemData(String firstTeamTitle, String firstTeamLogoUrl, String secondTeamTitle, String secondTeamLogoUrl, String date, boolean subscriptionsAllowed, boolean hasSubscriptions, boolean today, String seriesScore) {
        this.firstTeamTitle = firstTeamTitle;
        this.firstTeamLogoUrl = firstTeamLogoUrl;
        this.secondTeamTitle = secondTeamTitle;
        this.secondTeamLogoUrl = secondTeamLogoUrl;
        this.date = date;
        this.subscriptionsAllowed = subscriptionsAllowed;
        this.hasSubscriptions = hasSubscriptions;
        this.today = today;
        this.seriesScore = seriesScore;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SoonEventItemData)) return false;
        final SoonEventItemData other = (SoonEventItemData)o;
        if (!other.canEqual((Object)this)) return false;
        // Flags are compared first, then the strings, null-safely. The logo URLs are never
        // compared.
        if (this.subscriptionsAllowed != other.subscriptionsAllowed) return false;
        if (this.hasSubscriptions != other.hasSubscriptions) return false;
        if (this.today != other.today) return false;
        final Object this$firstTeamTitle = this.firstTeamTitle;
        final Object other$firstTeamTitle = other.firstTeamTitle;
        if (this$firstTeamTitle == null ? other$firstTeamTitle != null : !((String)this$firstTeamTitle).equals(other$firstTeamTitle)) return false;
        final Object this$secondTeamTitle = this.secondTeamTitle;
        final Object other$secondTeamTitle = other.secondTeamTitle;
        if (this$secondTeamTitle == null ? other$secondTeamTitle != null : !((String)this$secondTeamTitle).equals(other$secondTeamTitle)) return false;
        final Object this$date = this.date;
        final Object other$date = other.date;
        if (this$date == null ? other$date != null : !((String)this$date).equals(other$date)) return false;
        final Object this$seriesScore = this.seriesScore;
        final Object other$seriesScore = other.seriesScore;
        if (this$seriesScore == null ? other$seriesScore != null : !((String)this$seriesScore).equals(other$seriesScore)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Each step multiplies by 59 and adds 79 or 97 for a flag, 43 for a null string, or the
        // string's hash. It uses the same fields equals compares, so equal rows hash alike.
        result = result * PRIME + (this.subscriptionsAllowed ? 79 : 97);
        result = result * PRIME + (this.hasSubscriptions ? 79 : 97);
        result = result * PRIME + (this.today ? 79 : 97);
        final Object $firstTeamTitle = this.firstTeamTitle;
        result = result * PRIME + ($firstTeamTitle == null ? 43 : $firstTeamTitle.hashCode());
        final Object $secondTeamTitle = this.secondTeamTitle;
        result = result * PRIME + ($secondTeamTitle == null ? 43 : $secondTeamTitle.hashCode());
        final Object $date = this.date;
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        final Object $seriesScore = this.seriesScore;
        result = result * PRIME + ($seriesScore == null ? 43 : $seriesScore.hashCode());
        return result;
    }

    /**
     * Unset strings stay null and unset flags stay false.
     */
    public static class Builder {
        private String firstTeamTitle;
        private String firstTeamLogoUrl;
        private String secondTeamTitle;
        private String secondTeamLogoUrl;
        private String date;
        private boolean subscriptionsAllowed;
        private boolean hasSubscriptions;
        private boolean today;
        private String seriesScore;

        public SoonEventItemData build() {
            return new SoonEventItemData(firstTeamTitle, firstTeamLogoUrl, secondTeamTitle, secondTeamLogoUrl, date, subscriptionsAllowed, hasSubscriptions, today, seriesScore);
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setFirstTeamLogoUrl(String firstTeamLogoUrl) {
            this.firstTeamLogoUrl = firstTeamLogoUrl;
            return this;
        }

        public Builder setFirstTeamTitle(String firstTeamTitle) {
            this.firstTeamTitle = firstTeamTitle;
            return this;
        }

        public Builder setHasSubscriptions(boolean hasSubscriptions) {
            this.hasSubscriptions = hasSubscriptions;
            return this;
        }

        public Builder setSecondTeamLogoUrl(String secondTeamLogoUrl) {
            this.secondTeamLogoUrl = secondTeamLogoUrl;
            return this;
        }

        public Builder setSecondTeamTitle(String secondTeamTitle) {
            this.secondTeamTitle = secondTeamTitle;
            return this;
        }

        public Builder setSeriesScore(String seriesScore) {
            this.seriesScore = seriesScore;
            return this;
        }

        public Builder setSubscriptionsAllowed(boolean subscriptionsAllowed) {
            this.subscriptionsAllowed = subscriptionsAllowed;
            return this;
        }

        public Builder setToday(boolean today) {
            this.today = today;
            return this;
        }

        /**
         * Package-private; instances come from SoonEventItemData.builder().
         */
        Builder() {
        }

        @Override
        public String toString() {
            // Unlike equals, this lists all nine fields, including the logo URLs.
            return "SoonEventItemData.Builder(firstTeamTitle=" + this.firstTeamTitle + ", firstTeamLogoUrl=" + this.firstTeamLogoUrl + ", secondTeamTitle=" + this.secondTeamTitle + ", secondTeamLogoUrl=" + this.secondTeamLogoUrl + ", date=" + this.date + ", subscriptionsAllowed=" + this.subscriptionsAllowed + ", hasSubscriptions=" + this.hasSubscriptions + ", today=" + this.today + ", seriesScore=" + this.seriesScore + ")";
        }
    }
}
