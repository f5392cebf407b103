package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import yb.c_2;

@Data
public final class Geo implements Serializable {
    @c_2("lat") private float latitude;
    /**
     * The annotation uses long, a Java keyword, hence the different field name.
     */
    @c_2("long") private float longitude;
}
