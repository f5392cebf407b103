/*
 * Serializable container for an array of FeedItem entries, with Lombok accessors.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Feed implements Serializable {
    private FeedItem feed[];
}
