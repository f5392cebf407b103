/*
 * Gson model for one highlight entry: a wrapper object holding a quote. Snake_case JSON keys map
 * to camelCase fields through SerializedName.
 */
package ru.mirerix.khl.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the video server's quotes.json: a highlight clip of a game event.
 */
public class Highlight {
    public Quote quote;

    public static class Quote {
        public long id;
        @SerializedName("event_id")
        public long eventId;
        public Event event;
        /**
         * Fields without SerializedName read the JSON key with the same name; start and finish
         * hold whole numbers.
         */
        public long start;
        public long finish;
        public String title;
        public String description;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("client_name")
        public String clientName;
        @SerializedName("thumbnail_url")
        public String thumbnailUrl;
        public String embed;
    }

    public static class Event {
        public String id;
        public String name;
    }
}
