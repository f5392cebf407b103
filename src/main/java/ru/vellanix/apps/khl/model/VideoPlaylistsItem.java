/*
 * Immutable playlist entry for a video, adding playback, feed, match and stage details to the id,
 * season, title and description kept by PlaylistsItem. Lombok generates a getter for each field
 * and value equality that also compares the superclass fields.
 */
package ru.vellanix.apps.khl.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoPlaylistsItem extends PlaylistsItem {
    private final long date;
    private final String image;
    /**
     * The array is stored as passed, and the generated getter returns that same reference, so
     * changes made through it show in this item.
     */
    private final AudioTrack[] audioTracks;
    @lombok.experimental.Accessors(prefix = "")
    private final String m3u8Url;
    private final String feedUrl;
    private final String matchId;
    private final String yandexId;
    private final boolean yandexRights;
    private final boolean free;
    private final String balancerType;
    private final String eventOrQuoteTypeName;
    /**
     * Boxed, so unlike the primitive fields it can hold null.
     */
    private final Long outerStageId;
    private final String stageName;

    /**
     * Private, so no other class can call it directly.
     */
    private VideoPlaylistsItem(final long id, long idSeason, String title, final String description, final long date,
            final String image, AudioTrack[] audioTracks,
            String m3u8Url, final String feedUrl, final String matchId, final String yandexId,
            final boolean yandexRights, final boolean free,
            String balancerType, String eventOrQuoteTypeName, Long outerStageId,
            final String stageName) {
        super(id, idSeason, title, description);
        this.date = date;
        this.image = image;
        this.audioTracks = audioTracks;
        this.m3u8Url = m3u8Url;
        this.feedUrl = feedUrl;
        this.matchId = matchId;
        this.yandexId = yandexId;
        this.yandexRights = yandexRights;
        this.free = free;
        this.balancerType = balancerType;
        this.eventOrQuoteTypeName = eventOrQuoteTypeName;
        this.outerStageId = outerStageId;
        this.stageName = stageName;
    }
}
