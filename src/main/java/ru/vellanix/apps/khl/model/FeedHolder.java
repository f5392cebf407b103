/*
 * Wraps one FeedItem, which Gson reads from the JSON key feed_item; Lombok provides the accessors.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
public final class FeedHolder implements Serializable {
    @SerializedName("feed_item")
    private FeedItem feedItem;
}
