package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Feed item carrying one Instagram post; equality also compares the FeedItem fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class Instagram extends FeedItem {
    private final Meta meta;

    /**
     * Must stay Serializable for an item holding it to pass through Java serialization.
     */
    @Data
    public static final class Meta implements Serializable {
        /** Address of the post. */
        private final String link;
    }
}
