/*
 * List row for a section header, identified by one of three header types; equality adds the header
 * type to the id and item type that ListItem compares.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

final class HeaderItem extends ListItem {

    private final HeaderType type;

    HeaderItem(long id, HeaderType type) {
        super(id, ItemType.HEADER);
        // Rejects null so the switch in HeaderViewHolder.bind never receives null, which would
        // throw NullPointerException there.
        if (type == null) {
            throw new NullPointerException("type is marked non-null but is null");
        }
        this.type = type;
    }

    public HeaderType getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HeaderItem)) return false;
        final HeaderItem other = (HeaderItem) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof HeaderItem;
    }

    /**
     * Each value maps to its own title in HeaderViewHolder; CURRENT also gets the blue background,
     * the other two the plain one.
     */
    enum HeaderType {

        FINISHED,
        CURRENT,
        SOON

    }
}
