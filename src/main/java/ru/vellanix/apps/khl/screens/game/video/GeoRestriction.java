/*
 * Immutable holder for the geo-restriction message: an optional title, an optional subtitle that
 * may contain an HTML link, and the licensee link. Equality and hashing cover all three fields and
 * treat null as a value, so two restrictions built from the same error text and link compare
 * equal.
 */
package ru.vellanix.apps.khl.screens.game.video;

public final class GeoRestriction {
    private final String title;
    private final String subtitle;
    private final String link;

    public GeoRestriction(String title, String subtitle, String link) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
    }

    /**
     * Fields are compared through their getters in the order title, subtitle, link; two nulls
     * match, while null against a value does not.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GeoRestriction)) return false;
        final GeoRestriction other = (GeoRestriction) o;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$subtitle = this.getSubtitle();
        final Object other$subtitle = other.getSubtitle();
        if (this$subtitle == null ? other$subtitle != null : !this$subtitle.equals(other$subtitle)) return false;
        final Object this$link = this.getLink();
        final Object other$link = other.getLink();
        if (this$link == null ? other$link != null : !this$link.equals(other$link)) return false;
        return true;
    }

    /**
     * With all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642; null fields add
     * 43 so they still shift the hash, keeping it consistent with equals.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $subtitle = this.getSubtitle();
        result = result * PRIME + ($subtitle == null ? 43 : $subtitle.hashCode());
        final Object $link = this.getLink();
        result = result * PRIME + ($link == null ? 43 : $link.hashCode());
        return result;
    }

    public String toString() {
        return "GeoRestriction(title=" + this.getTitle() + ", subtitle=" + this.getSubtitle() + ", link=" + this.getLink() + ")";
    }

    public String getLink() {
        return this.link;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public  String getTitle() {
        return this.title;
    }
}
