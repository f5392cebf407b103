/*
 * Immutable header entry for the video section: a title with type code 5, and Lombok equality and
 * toString.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class VideoHeaderItem extends Item {
    private final String title;

    public VideoHeaderItem(final String id, final String title) {
        super(id, 5);
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
