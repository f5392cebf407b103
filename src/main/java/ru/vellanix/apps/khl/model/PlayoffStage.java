/*
 * Immutable Lombok value describing one playoff round by title, level and pairs. Levels count down
 * toward the final, from 3 for the first stage to 0 for the final of finals.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Value;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@Value
public class PlayoffStage implements Serializable {

    private static final PlayoffPair[] EMPTY_PAIRS = AndroidUtils.arrayOf(new PlayoffPair[0]);

    public static final int LEVEL_STAGE1 = 3;
    public static final int LEVEL_STAGE2 = 2;
    public static final int LEVEL_STAGE3 = 1;
    public static final int LEVEL_FINAL_OF_FINALS = 0;
    private String title;
    private int level;

    private PlayoffPair[] pairs;

    public PlayoffPair[] getPairs() {
        // A null pairs field cannot be reassigned, since the fields are final, so the shared
        // EMPTY_PAIRS array is returned instead.
        if (pairs == null) {
            return EMPTY_PAIRS;
        }

        return pairs;
    }
}
