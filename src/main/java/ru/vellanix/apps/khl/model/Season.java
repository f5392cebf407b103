/*
 * Pairs a season string with its stage tables and result tables.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Season implements Serializable {
    private String season;
    private StageTable[] stages;
    private ResultTables tables;
}
