package ru.mirerix.khl.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The video server's events.json answer: the live stream of a game event.
 */
public class HighlightLive {
    /**
     * Gson leaves this null when the answer has no "event" key.
     */
    public Event event;

    public static class Event {
        public String embed;
        @SerializedName("thumbnail_url")
        public String thumbnailUrl;
    }
}
