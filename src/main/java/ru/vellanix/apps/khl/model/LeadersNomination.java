/*
 * Immutable pair of a nomination name and its players array, both set by the constructor.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class LeadersNomination implements Serializable {
    private final String   name     ;
    private final Player[] players  ;
}
