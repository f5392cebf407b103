/*
 * Standings for one stage. A regular stage fills the regular team array, and a playoff stage fills
 * the playoff stages. displayRule is a plain string that can be compared with the two constants.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class StageTable implements Serializable {

    public static final String DISPLAY_RULE_PLAYOFF_2024 = "playoff_2024";
    public static final String DISPLAY_RULE_DEFAULT = "default";

    private int id;
    private String title;
    private StageType type;
    private Team[] regular;
    private PlayoffStage[] playoff;
    private String displayRule;

    /**
     * Wraps a bare team list as a REGULAR table. id, title, playoff and displayRule stay at their
     * defaults of 0 or null.
     */
    public static StageTable from(Team[] regular) {
        StageTable stageTable = new StageTable();
        stageTable.setType(StageType.REGULAR);
        stageTable.setRegular(regular);
        return stageTable;
    }
}
