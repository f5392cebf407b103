/*
 * Serializable value for one gallery photo: an id used to find the selected page, and a src loaded
 * as an image URI. equals and hashCode both use the two fields, with null equal to null.
 */
package ru.vellanix.apps.khl.screens.photo;

import java.io.Serializable;

public final class PhotoItem implements Serializable {

    /**
     * Package-private, so PhotoScreen and PhotoPageViewHolder read the fields directly.
     */
    final String id;
    final String src;

    public String getId() {
        return this.id;
    }

    public String getSrc() {
        return this.src;
    }

    public PhotoItem(String id, String src) {
        this.id = id;
        this.src = src;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PhotoItem)) {
            return false;
        } else {
            PhotoItem other = (PhotoItem)obj;
            String this$id = this.getId();
            String other$id = other.getId();
            if (this$id == null) {
                if (other$id != null) {
                    return false;
                }
            } else if (!this$id.equals(other$id)) {
                return false;
            }

            String this$src = this.getSrc();
            String other$src = other.getSrc();
            if (this$src == null) {
                if (other$src != null) {
                    return false;
                }
            } else if (!this$src.equals(other$src)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        String $id = this.getId();
        // Starts at 1 and folds in each field as result*59 plus its hash, using 43 for null. With
        // both fields null: (1*59+43)*59+43 = 6061.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        String $src = this.getSrc();
        result = result * 59 + ($src == null ? 43 : $src.hashCode());
        return result;
    }
    
}
