/*
 * Immutable row model for one audio track: id, view type, title and whether it is the current
 * selection. Lombok derives equals and hashCode from all four fields. The nested builder collects
 * values through chained setters before build creates the item.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
final class AudioTrackItem {

    public static AudioTrackItem.AudioTrackItemBuilder builder() {
        return new AudioTrackItemBuilder();
    }

    /**
     * type is 1 for the noise track and 0 otherwise, as DefaultAudioTrackItemProvider sets it.
     */
    final String id;
    final int type;
    final String title;
    final boolean selected;

    /**
     * The parameter order differs from the field order; build passes its values by position in
     * this order.
     */
    AudioTrackItem(int type,
                   String id,
                   String title,
                   boolean selected) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public static class AudioTrackItemBuilder {
        private int type;
        private String id;
        private String title;
        private boolean selected;

        AudioTrackItemBuilder() {
        }

        /**
         * Unset builder fields keep their defaults, so an item built without setters has type 0, a
         * null id and title, and is not selected.
         */
        public AudioTrackItem build() {
            return new AudioTrackItem(this.type, this.id, this.title, this.selected);
        }

        public AudioTrackItem.AudioTrackItemBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public AudioTrackItem.AudioTrackItemBuilder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public AudioTrackItem.AudioTrackItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AudioTrackItem.AudioTrackItemBuilder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public String toString() {
            return "Item.Builder(type=" + this.type + ", id=" + this.id + ", title=" + this.title + ", selected=" + this.selected + ")";
        }
    }
}
