/*
 * Selects the playoff stages of one stage table in a season. getStages finds the table by id. With
 * no conference it groups stages by level and merges each level into one stage; otherwise it keeps
 * the stages that belong to that conference or to none. Stages without pairs are dropped on both
 * paths, and a missing table or playoff array yields an empty list.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.utils.ArrayUtils;

/* package */ final class PlayoffStageBuilder {

    private Context context;

    /**
     * Concatenates the pairs of all given stages in list order, under the title and level of the
     * first stage. For stages with 2 and 3 pairs the result holds 5, with the first stage's pairs
     * at indexes 0 and 1. An empty list returns null.
     */
    private PlayoffStage mergeStages(List<PlayoffStage> stages) {
        if (stages.isEmpty()) {
            return null;
        }
        int pairCount = 0;
        for (PlayoffStage stage : stages) {
            pairCount += stage.getPairs().length;
        }
        int pairIndex = 0;
        PlayoffPair[] mergedPairs = new PlayoffPair[pairCount];
        for (PlayoffStage stage : stages) {
            System.arraycopy(stage.getPairs(), 0, mergedPairs, pairIndex, stage.getPairs().length);
            pairIndex += stage.getPairs().length;
        }
        PlayoffStage firstStage = stages.get(0);
        return new PlayoffStage(firstStage.getTitle(), firstStage.getLevel(), mergedPairs);
    }

    private static boolean hasStageId(int stageId, StageTable stage) {
        return stage.getId() == stageId;
    }

    private List<PlayoffStage> groupByLevel(PlayoffStage[] stages) {
        // SparseArray keeps its keys in ascending order, so valueAt walks levels from lowest to
        // highest and the result comes out sorted by level.
        SparseArray<List<PlayoffStage>> sortedStages = new SparseArray<>();
        for (PlayoffStage stage: stages) {
            int level = stage.getLevel();
            List<PlayoffStage> stageList = sortedStages.get(level);
            if (stageList == null) {
                stageList = new ArrayList<>();
                sortedStages.put(level, stageList);
            }
            stageList.add(stage);
        }
        int stageCount = sortedStages.size();
        List<PlayoffStage> playoffStageList = new ArrayList<>(stageCount);
        for (int i = 0; i < stageCount; i++) {
            PlayoffStage stageForLevel = mergeStages(sortedStages.valueAt(i));
            // A level whose merged stage has no pairs is left out.
            if (stageForLevel != null && !ArrayUtils.isEmpty(stageForLevel.getPairs())) {
                playoffStageList.add(stageForLevel);
            }
        }
        return playoffStageList;
    }

    /**
     * Returns null for the final of finals, for stages without pairs, when neither team of the
     * first pair has a conference, and when the two teams' conferences differ. Otherwise it
     * returns the one known or shared conference.
     */
    private static Conference conferenceOf(PlayoffStage stage) {
        if (stage.getLevel() == PlayoffStage.LEVEL_FINAL_OF_FINALS) {
            return null;
        } else {
            PlayoffPair pair = stage.getPairs().length > 0 ? stage.getPairs()[0] : null;
            if (pair == null) {
                return null;
            }
            Conference conferenceA = pair.getTeamA() == null ? null : pair.getTeamA().getConferenceKey();
            Conference conferenceB = pair.getTeamB() == null ? null : pair.getTeamB().getConferenceKey();
            if (conferenceA == null && conferenceB == null) {
                return null;
            } else if (conferenceA != null && conferenceB != null && conferenceA != conferenceB) {
                // teams from different conferences
                return null;
            }
            return conferenceA != null ? conferenceA : conferenceB;
        }
    }

    private static List<PlayoffStage> filterByConference(PlayoffStage[] stages, Conference conference) {
        List<PlayoffStage> result = new ArrayList<>(stages.length);
        for (PlayoffStage stage : stages) {
            Conference stageConference = conferenceOf(stage);
            // Stages with no conference of their own, such as the final of finals, appear under
            // every conference filter.
            if ((stageConference == null || stageConference == conference) && !ArrayUtils.isEmpty(stage.getPairs())) {
                result.add(stage);
            }
        }
        return result;
    }

    public PlayoffStageBuilder(Context context) {
        this.context = context;
    }

    List<PlayoffStage> getStages(Season season, int stageId, Conference conference) {
        StageTable[] stageTables = season.getStages();
        // Takes the first stage table whose id equals stageId.
        StageTable stageTable = stageTables == null ? null : ArrayUtils.findFirst(stageTables, stage -> hasStageId(stageId, stage));
        PlayoffStage[] stages = stageTable == null ? null : stageTable.getPlayoff();
        if (stages != null) {
            return conference == null ? groupByLevel(stages) : filterByConference(stages, conference);
        }
        return Collections.emptyList();
    }

}
