package ru.vellanix.apps.khl.model;

import serialization.JsonName;

/**
 * Constants map from lowercase JSON names "west" and "east" via JsonName.
 */
public enum Conference {

    @JsonName("west") WEST,
    @JsonName("east") EAST;
}
