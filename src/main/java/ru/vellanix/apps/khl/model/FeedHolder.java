package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import yb.c_2;

@Data
public final class FeedHolder implements Serializable {
    /**
     * The annotation names this field feed_item, not the Java field name.
     */
    @c_2("feed_item")
    private FeedItem feedItem;
}
