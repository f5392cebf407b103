/*
 * Immutable value for one row of the video search filter list: a filter id, a string resource for
 * the row title, and whether that filter currently has a value. Equality and hashing cover all
 * three fields, so two rows built from the same filter state compare equal.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import androidx.annotation.StringRes;

final class FilterItem {

    /**
     * Short ids that tie a row to its filter; the presenter switches on these exact strings when a
     * row is clicked, so changing one means changing that switch too.
     */
    static final String ID_TITLE = "ti";
    static final String ID_DATE = "da";
    static final String ID_TEAM = "te";
    static final String ID_PLAYER = "pl";
    static final String ID_VIDEO_TYPE = "vt";

    private final String id;
    private final int titleResId;
    private final boolean isFilterSet;

    public String getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isFilterSet() {
        return isFilterSet;
    }
    
	@SuppressWarnings("WeakerAccess")
	public FilterItem(String id, @StringRes int titleResId, boolean isFilterSet) {
        this.id = id;
        this.titleResId = titleResId;
        this.isFilterSet = isFilterSet;
    }
    
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FilterItem)) return false;
        final FilterItem other = (FilterItem)o;
        if (this.getTitleResId() != other.getTitleResId()) return false;
        if (this.isFilterSet() != other.isFilterSet()) return false;
        final String this$id = this.getId();
        final String other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getTitleResId();
        // Booleans add 79 when true and 97 when false, and a null id adds 43, so hashCode agrees
        // with equals for every combination of fields.
        result = result * PRIME + (this.isFilterSet() ? 79 : 97);
        final String $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        return result;
    }

    public String toString() {
        return "Item(id=" + this.getId() + ", titleResId=" + this.getTitleResId() + ", isFilterSet=" + this.isFilterSet() + ")";
    }
}
