package ru.vellanix.apps.khl.model;

import lombok.Data;

/**
 * An ad slot placed among the feed items.
 */
@Data
public final class Ad {

    public enum Type {
        REGULAR,
        CUBE
    }

    private final int id;
    private final Type type;
    /** Time of the slot, taken from the item before it. */
    private final long time;
}
