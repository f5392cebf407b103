/*
 * Serializable bound external account; Lombok's @Data generates a three-argument constructor and
 * no setters.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class BindedAccount implements Serializable {
    private final String provider;
    private final String name;
    private final String outerId;
}
