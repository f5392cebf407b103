/*
 * A serializable holder for a named, keyed table of teams, with accessors, equals, hashCode and
 * toString generated by Lombok's @Data.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class DivisionTableHolder implements Serializable {

    private String name;
    private String key;
    private Team[] table;
}
