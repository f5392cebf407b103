/*
 * Immutable pair of a title and an image URL for the mini controller, compared by value on both
 * fields. EMPTY is a shared sentinel with both fields null. Because equals treats EMPTY like any
 * other null/null item, callers that need to tell them apart compare by identity.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

class MiniControllerItem {

    public static final MiniControllerItem EMPTY = new MiniControllerItem();

    private final String title;
    private final String imageUrl;

    private MiniControllerItem() {
        this.title = null;
        this.imageUrl = null;
    }

    public MiniControllerItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MiniControllerItem)) return false;
        final MiniControllerItem other = (MiniControllerItem) o;
        if (!other.canEqual((Object) this)) return false;
        // A null field equals only null, so two items with null titles and the same URL match.
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$imageUrl = this.getImageUrl();
        final Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $title = this.getTitle();
        // A null field adds 43, so two null fields give (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        return result;
    }

    protected boolean canEqual(final Object other) {
        // A subclass can override this to refuse equality with plain items.
        return other instanceof MiniControllerItem;
    }

    public String toString() {
        return "Item(title=" + this.getTitle() + ", imageUrl=" + this.getImageUrl() + ")";
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

}
