/*
 * Immutable header entry, type code 3, holding a title and a collapsed flag. Besides the plain
 * constructor, it offers a builder, and toBuilder returns a builder preloaded with the current
 * values so a changed copy can be made, for example with isCollapsed flipped. Lombok adds toString
 * and equals/hashCode that include Item's state.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class TeamsHeaderItem extends Item {
    private final String title;
    private final boolean isCollapsed;

    public TeamsHeaderItem(final String id, final String title, final boolean isCollapsed) {
        super(id, 3);
        this.title = title;
        this.isCollapsed = isCollapsed;
    }

    public static TeamsHeaderItemBuilder builder() {
        return new TeamsHeaderItemBuilder();
    }

    public TeamsHeaderItemBuilder toBuilder() {
        // The builder's id and title setters throw NullPointerException on null, so this throws if
        // this item was constructed directly with a null id or title.
        return new TeamsHeaderItemBuilder().id(id).title(title).isCollapsed(isCollapsed);
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isCollapsed() {
        return this.isCollapsed;
    }

    public static class TeamsHeaderItemBuilder {
        private String id;
        private boolean isCollapsed;
        private String title;

        /**
         * Package-private, so outside code gets builders only through builder() or toBuilder().
         */
        TeamsHeaderItemBuilder() {}

        /**
         * build() does no checks of its own: an unset id or title stays null, and an unset
         * isCollapsed is false.
         */
        public TeamsHeaderItem build() {
            return new TeamsHeaderItem(id, title, isCollapsed);
        }

        public TeamsHeaderItemBuilder id(final String id) {
            if (id == null) {
                throw new NullPointerException("id is marked non-null but is null");
            }
            this.id = id;
            return this;
        }

        public TeamsHeaderItemBuilder title(final String title) {
            if (title == null) {
                throw new NullPointerException("title is marked non-null but is null");
            }
            this.title = title;
            return this;
        }

        public TeamsHeaderItemBuilder isCollapsed(final boolean isCollapsed) {
            this.isCollapsed = isCollapsed;
            return this;
        }

        @Override
        public String toString() {
            return "TeamsHeaderItem.TeamsHeaderItemBuilder(id=" + id + ", title=" + title + ", isCollapsed="
                    + isCollapsed + ")";
        }
    }
}
