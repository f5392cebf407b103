/*
 * Immutable id and title pair, with Lombok getters, equality, hash code and toString.
 */
package ru.vellanix.apps.khl.model;

import lombok.Data;

@Data
public final class VideoType {
    private final String id;
    private final String title;

    public VideoType(final String id, final String title) {
        this.id = id;
        this.title = title;
    }
}
