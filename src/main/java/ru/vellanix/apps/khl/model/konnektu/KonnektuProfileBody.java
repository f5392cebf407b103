package ru.vellanix.apps.khl.model.konnektu;

import lombok.Value;

import yb.c_2;

/**
 * Equality compares this array by reference, not by contents.
 */
@Value
public class KonnektuProfileBody {
    @c_2("data")
    private ProfileData[] data;
}
