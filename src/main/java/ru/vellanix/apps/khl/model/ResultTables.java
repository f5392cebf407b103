/*
 * Holds team standings: championship, west and east arrays plus division tables.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ResultTables implements Serializable {
    private Team[] championship;
    private Team[] west;
    private Team[] east;
    private DivisionTableHolder[] divisions;
}
