/*
 * Holds a video feed item's fields, with Lombok generating accessors except where written out
 * below; equality is left to FeedItem and the name is HTML-stripped when read.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class Video extends FeedItem {

    private boolean hd;

    /**
     * Video name, may contain HTML markup.
     */
    private String name;

    /**
     * Video URL.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String m3u8_url;

    /**
     * Video feed URL.
     */
    private String feedUrl;

    /**
     * Audio tracks.
     */
    private AudioTrack[] audioTracks;

    private String matchId;

    private String yandexId;
    private boolean yandexRights;
    private boolean free;

    private String balancerType;
    private String eventOrQuoteTypeName;
    private Long outerStageId;
    private String stageName;

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getMatchId() {
        return matchId;
    }

    public String getEventOrQuoteTypeName() {
        return eventOrQuoteTypeName;
    }

    /** Name with HTML markup stripped. */
    public String getName() {
        return name == null ? null : Html.fromHtml(name).toString();
    }

    public String getM3U8Url() {
        return m3u8_url;
    }
}
