/*
 * Selects the playoff stages of one season stage and prepares them for display. Given a
 * conference, it keeps stages whose pairs belong to that conference, plus stages without a single
 * conference such as the final, in input order. Without a conference, stages of the same level are
 * merged into one stage with concatenated pairs, ordered by ascending level. Stages that end up
 * with no pairs are dropped in both paths. An unknown stage id or a stage without playoff data
 * gives an empty list.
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
import ru.vellanix.apps.khl.utils.ArraysCompat;

final class PlayoffStageHelper {

    private Context mContext;

    public PlayoffStageHelper(Context context) {
        mContext = context;
    }

    List<PlayoffStage> preparePlayoffStages(Season season, int stageId, Conference playoffConference) {
        // A null stages array is treated like a missing stage.
        StageTable selectedStage = season.getStages() == null ? null :
                ArraysCompat.search(season.getStages(), stage -> stage.getId() == stageId);

        PlayoffStage[] stages = selectedStage == null ? null : selectedStage.getPlayoff();
        if (stages != null) {
            return playoffConference == null ? mergePlayoffStagesByLevel(stages) : preparePlayoffStages(stages, playoffConference);
        } else {
            return Collections.emptyList();
        }
    }

    private static List<PlayoffStage> preparePlayoffStages(PlayoffStage[] stages, Conference playoffConference) {
        List<PlayoffStage> list = new ArrayList<>(stages.length);

        for (PlayoffStage stage : stages) {
            Conference conference = getStageConference(stage);
            // Stages with no clear conference pass the filter, so the final and cross-conference
            // rounds appear in each conference's view.
            if ((conference == null || conference == playoffConference) &&
                        !ArraysCompat.isNullOrEmpty(stage.getPairs())) {
                list.add(stage);
            }
        }
        return list;
    }

    private static Conference getStageConference(PlayoffStage stage) {
        int stageLevel = stage.getLevel();
        // Level 0 is treated as the final and has no conference.
        if (stageLevel == 0) { // it is final
            return null;
        }
        // The first pair stands in for the whole stage.
        PlayoffPair samplePair = stage.getPairs().length > 0 ? stage.getPairs()[0] : null;
        if (samplePair == null) {
            return null;
        }
        Conference teamAConference = samplePair.getTeamA() == null ? null : samplePair.getTeamA().getConferenceKey();
        Conference teamBConference = samplePair.getTeamB() == null ? null : samplePair.getTeamB().getConferenceKey();

        if (teamAConference == null && teamBConference == null) {
            return null;
        } else if (teamAConference != null && teamBConference != null && teamAConference != teamBConference) {
            return null;
        } else {
            return teamAConference == null ? teamBConference : teamAConference;
        }
    }

    private List<PlayoffStage> mergePlayoffStagesByLevel(PlayoffStage[] stages) {
        // key is level of stage
        SparseArray<List<PlayoffStage>> stagesMap = new SparseArray<>();

        for (PlayoffStage stage : stages) {
            int level = stage.getLevel();
            List<PlayoffStage> levelStages = stagesMap.get(level);
            if (levelStages == null) {
                levelStages = new ArrayList<>();
                stagesMap.put(level, levelStages);
            }
            levelStages.add(stage);
        }

        // SparseArray keeps its keys sorted, so iterating by index yields ascending levels; for
        // example, levels 2, 0, 1 come out as 0, 1, 2.
        int stagesCount = stagesMap.size();
        List<PlayoffStage> list = new ArrayList<>(stagesCount);
        for (int i = 0; i < stagesCount; ++i) {
            PlayoffStage mergedStage = buildMergedStage(stagesMap.valueAt(i));
            if (mergedStage != null && !ArraysCompat.isNullOrEmpty(mergedStage.getPairs())) {
                list.add(mergedStage);
            }
        }
        return list;
    }

    private PlayoffStage buildMergedStage(List<PlayoffStage> stages) {
        if (stages.isEmpty()) {
            return null;
        }

        int stageSize = 0;
        for (PlayoffStage st : stages) {
            stageSize += st.getPairs().length;
        }

        int elem = 0;
        PlayoffPair[] pairs = new PlayoffPair[stageSize];
        for (PlayoffStage st : stages) {
            System.arraycopy(st.getPairs(), 0, pairs, elem, st.getPairs().length);
            elem += st.getPairs().length;
        }

        // Title and level come from the group's first stage; for example, two level-1 stages with
        // 4 pairs each become one stage named after the first, with 8 pairs in input order.
        PlayoffStage sample = stages.get(0);
        return new PlayoffStage(sample.getTitle(), sample.getLevel(), pairs);
    }
}
