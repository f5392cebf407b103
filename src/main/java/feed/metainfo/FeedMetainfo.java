/*
 * Immutable value holding an event id, a feed type and two URLs, produced by the parser that
 * FeedRepository runs on downloaded feed data. Equality, hashing and the string form all cover the
 * same four fields and accept nulls.
 */
package feed.metainfo;

import java.util.Objects;

/**
 * Feed metainfo.
 */
public final class FeedMetainfo {
    private final String eventId;
    private final String type;
    private final String adUrl;
    private final String videoMetainfoUrl;

    /**
     * @param eventId      событие, которое соответствует ленте матча
     * @param type         тип ленты матча
     * @param adUrl        ссылка на данные для отображения спонсора
     * @param videoMetainfoUrl ссылка на мета инфу для плеера
     */
    public FeedMetainfo(String eventId, String type, String adUrl, String videoMetainfoUrl) {
        this.eventId = eventId;
        this.type = type;
        this.adUrl = adUrl;
        this.videoMetainfoUrl = videoMetainfoUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public String getType() {
        return type;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getVideoMetainfoUrl() {
        return videoMetainfoUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Compares field by field through Objects.equals, so two null fields count as equal; &&
        // binds tighter than ||, so the instanceof test guards every cast.
        return o == this
                || o instanceof FeedMetainfo
                && Objects.equals(getEventId(), ((FeedMetainfo) o).getEventId())
                && Objects.equals(getType(), ((FeedMetainfo) o).getType())
                && Objects.equals(getAdUrl(), ((FeedMetainfo) o).getAdUrl())
                && Objects.equals(getVideoMetainfoUrl(), ((FeedMetainfo) o).getVideoMetainfoUrl());
    }

    @Override
    public int hashCode() {
        // Mixes the fields in order with multiplier 59 and 43 for a null field, so equal objects
        // hash alike; e.g. all four null gives 102, 6061, 357642, then 21100921.
        int p = 59;
        int r = 1;
        r = r * p + (getEventId() == null ? 43 : getEventId().hashCode());
        r = r * p + (getType() == null ? 43 : getType().hashCode());
        r = r * p + (getAdUrl() == null ? 43 : getAdUrl().hashCode());
        r = r * p + (getVideoMetainfoUrl() == null ? 43 : getVideoMetainfoUrl().hashCode());
        return r;
    }

    @Override
    public String toString() {
        return "FeedMetainfo("
                + "eventId=" + getEventId()
                + ", type=" + getType()
                + ", adUrl=" + getAdUrl()
                + ", videoMetainfoUrl=" + getVideoMetainfoUrl()
                + ")";
    }
}
