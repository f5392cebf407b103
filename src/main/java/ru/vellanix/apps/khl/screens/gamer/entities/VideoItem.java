/*
 * Immutable video entry with type code 6, pairing a numeric video id with a Quote. Lombok supplies
 * equality, including Item's state, and toString.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import ru.vellanix.apps.khl.model.Quote;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class VideoItem extends Item {
    private final int videoId;
    private final Quote quote;

    public VideoItem(final String id, final int videoId, final Quote quote) {
        super(id, 6);
        this.videoId = videoId;
        this.quote = quote;
    }

    public Quote getQuote() {
        return this.quote;
    }

    public int getVideoId() {
        return this.videoId;
    }
}
