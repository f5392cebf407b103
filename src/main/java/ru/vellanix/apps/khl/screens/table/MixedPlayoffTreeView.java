/*
 * Lays out a whole playoff bracket: sixteen first-round team slots in eight pairs with score
 * views, four second-stage pair views, two third-stage pair views and the final. bindStages walks
 * the given stages and routes each stage's pairs, by level and by index, into the matching views.
 * Afterwards it blanks every stage it did not see, so each call overwrites all previous state. A
 * focused team id is passed down so the team and pair views can mark that team.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

/**
 * Представление дерева плей-офф
 */
public final class MixedPlayoffTreeView extends RelativeLayout {

    /**
     * First-stage slots come in groups of team, score, team. Group N shows the pair at index N−1
     * of that stage's pairs array.
     */
    @BindView(R.id.stage1_team_1) PlayoffTreeTeamView mStage1Team1;
    @BindView(R.id.stage1_pair_1) SmallScoreView      mStage1Score1;
    @BindView(R.id.stage1_team_2) PlayoffTreeTeamView mStage1Team2;

    @BindView(R.id.stage1_team_3) PlayoffTreeTeamView mStage1Team3;
    @BindView(R.id.stage1_pair_2) SmallScoreView      mStage1Score2;
    @BindView(R.id.stage1_team_4) PlayoffTreeTeamView mStage1Team4;

    @BindView(R.id.stage1_team_5) PlayoffTreeTeamView mStage1Team5;
    @BindView(R.id.stage1_pair_3) SmallScoreView      mStage1Score3;
    @BindView(R.id.stage1_team_6) PlayoffTreeTeamView mStage1Team6;

    @BindView(R.id.stage1_team_7) PlayoffTreeTeamView mStage1Team7;
    @BindView(R.id.stage1_pair_4) SmallScoreView      mStage1Score4;
    @BindView(R.id.stage1_team_8) PlayoffTreeTeamView mStage1Team8;

    @BindView(R.id.stage1_team_9) PlayoffTreeTeamView mStage1Team9;
    @BindView(R.id.stage1_pair_5) SmallScoreView      mStage1Score5;
    @BindView(R.id.stage1_team_10) PlayoffTreeTeamView mStage1Team10;

    @BindView(R.id.stage1_team_11) PlayoffTreeTeamView mStage1Team11;
    @BindView(R.id.stage1_pair_6) SmallScoreView      mStage1Score6;
    @BindView(R.id.stage1_team_12) PlayoffTreeTeamView mStage1Team12;

    @BindView(R.id.stage1_team_13) PlayoffTreeTeamView mStage1Team13;
    @BindView(R.id.stage1_pair_7) SmallScoreView      mStage1Score7;
    @BindView(R.id.stage1_team_14) PlayoffTreeTeamView mStage1Team14;

    @BindView(R.id.stage1_team_15) PlayoffTreeTeamView mStage1Team15;
    @BindView(R.id.stage1_pair_8) SmallScoreView      mStage1Score8;
    @BindView(R.id.stage1_team_16) PlayoffTreeTeamView mStage1Team16;

    @BindView(R.id.stage2_pair_1) PlayoffTreePairView mStage2Pair1;
    @BindView(R.id.stage2_pair_2) PlayoffTreePairView mStage2Pair2;
    @BindView(R.id.stage2_pair_3) PlayoffTreePairView mStage2Pair3;
    @BindView(R.id.stage2_pair_4) PlayoffTreePairView mStage2Pair4;

    @BindView(R.id.stage3_pair_1) PlayoffTreePairView mStage3Pair1;
    @BindView(R.id.stage3_pair_2) PlayoffTreePairView mStage3Pair2;

    /**
     * The final view is bound without the focused id, so no team is marked there.
     */
    @BindView(R.id.final_view) MixedPlayoffTreeFinalView mFinalView;

    /**
     * This view has only a Context constructor, so it is built in code rather than from XML.
     */
    public MixedPlayoffTreeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.mixed_playoff_tree_view,
                this,
                true
        );

        ButterKnife.bind(this);
        // Forces left-to-right order, so the bracket keeps the same side arrangement under
        // right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // getDimension returns pixels as a float and the cast truncates it; for example, 12.75
        // becomes 12.
        int padding = (int) getResources().getDimension(R.dimen.playoff_tree_padding);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Returns null instead of throwing when a stage has fewer pairs than there are slots. For
     * example, a length-3 array with i = 3 yields null and that slot is shown empty. pairs itself
     * must not be null.
     */
    private static PlayoffPair pairAt(PlayoffPair[] pairs, int i) {
        return (pairs.length > i) ? pairs[i] : null;
    }

    /**
     * stages must be non-null, and so must each stage's getPairs. Levels outside the four cases
     * are ignored. If two stages share a level, the later one's pairs overwrite the views.
     */
    public void bindStages(List<PlayoffStage> stages, int focusedTeamId) {
        boolean bindStage1 = false;
        boolean bindStage2 = false;
        boolean bindStage3 = false;
        boolean bindFinal = false;

        // For example, a list holding only the first stage and the final sets bindStage1 and
        // bindFinal, so clearStages below blanks stages two and three.
        for (PlayoffStage stage : stages) {
            PlayoffPair[] pairs = stage.getPairs();
            // уровень 0 — финал, уровень 3 — первый раунд
            switch (stage.getLevel()) {
                case PlayoffStage.LEVEL_STAGE1: {
                    bindStage1(pairs, focusedTeamId);
                    bindStage1 = true;
                    break;
                }

                case PlayoffStage.LEVEL_STAGE2: {
                    bindStage2 = true;
                    mStage2Pair1.bindPair(pairAt(pairs, 0), focusedTeamId);
                    mStage2Pair2.bindPair(pairAt(pairs, 1), focusedTeamId);
                    mStage2Pair3.bindPair(pairAt(pairs, 2), focusedTeamId);
                    mStage2Pair4.bindPair(pairAt(pairs, 3), focusedTeamId);
                    break;
                }

                case PlayoffStage.LEVEL_STAGE3: {
                    bindStage3 = true;

                    mStage3Pair1.bindPair(pairAt(pairs, 0), focusedTeamId);
                    mStage3Pair2.bindPair(pairAt(pairs, 1), focusedTeamId);
                    break;
                }

                case PlayoffStage.LEVEL_FINAL_OF_FINALS: {
                    bindFinal = true;

                    mFinalView.bindPair(pairAt(pairs, 0));
                    break;
                }

            }
        }

        // The flags are inverted because clearStages takes the stages to clear, not the ones that
        // were bound.
        clearStages(!bindStage1, !bindStage2, !bindStage3, !bindFinal);
    }

    /**
     * Eight fixed calls map pairs 0 to 7 onto the sixteen team slots; pairs beyond index 7 are not
     * shown.
     */
    private void bindStage1(PlayoffPair[] pairs, int focusedTeamId) {
        bindPairToViews(mStage1Team1, mStage1Team2, mStage1Score1, pairAt(pairs, 0), focusedTeamId);
        bindPairToViews(mStage1Team3, mStage1Team4, mStage1Score2, pairAt(pairs, 1), focusedTeamId);
        bindPairToViews(mStage1Team5, mStage1Team6, mStage1Score3, pairAt(pairs, 2), focusedTeamId);
        bindPairToViews(mStage1Team7, mStage1Team8, mStage1Score4, pairAt(pairs, 3), focusedTeamId);

        bindPairToViews(mStage1Team9, mStage1Team10, mStage1Score5, pairAt(pairs, 4), focusedTeamId);
        bindPairToViews(mStage1Team11, mStage1Team12, mStage1Score6, pairAt(pairs, 5), focusedTeamId);
        bindPairToViews(mStage1Team13, mStage1Team14, mStage1Score7, pairAt(pairs, 6), focusedTeamId);
        bindPairToViews(mStage1Team15, mStage1Team16, mStage1Score8, pairAt(pairs, 7), focusedTeamId);
    }

    /**
     * For a present pair, each team is marked focused only when it is non-null and its id equals
     * focusedTeamId; a team may be null while the pair exists. Without a pair, both slots get a
     * null team and false flags. The score view always receives the pair, including null.
     */
    private static void bindPairToViews(PlayoffTreeTeamView team1, PlayoffTreeTeamView team2, SmallScoreView score,
                PlayoffPair pair, int focusedTeamId) {
        if (pair != null) {
            Team team = pair.getTeamA();
            team1.bindTeam(team, true, true,
                    team != null && team.getId() == focusedTeamId
            );

            team = pair.getTeamB();
            team2.bindTeam(team, true, true,
                    team != null && team.getId() == focusedTeamId
            );
        } else {
            pair = null;

            team1.bindTeam(null, false, false, false);
            team2.bindTeam(null, false, false, false);
        }

        score.bindPlayoff(pair);
    }

    /**
     * A true flag blanks that stage's views. Integer.MIN_VALUE is passed as the focused id; for
     * the first stage it is never read, because the pair is null.
     */
    private void clearStages(boolean stage1, boolean stage2, boolean stage3, boolean finalStage) {
        if (stage1) {
            bindPairToViews(mStage1Team1, mStage1Team2, mStage1Score1, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team3, mStage1Team4, mStage1Score2, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team5, mStage1Team6, mStage1Score3, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team7, mStage1Team8, mStage1Score4, null, Integer.MIN_VALUE);

            bindPairToViews(mStage1Team9, mStage1Team10, mStage1Score5, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team11, mStage1Team12, mStage1Score6, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team13, mStage1Team14, mStage1Score7, null, Integer.MIN_VALUE);
            bindPairToViews(mStage1Team15, mStage1Team16, mStage1Score8, null, Integer.MIN_VALUE);
        }

        if (stage2) {
            mStage2Pair1.bindPair(null, Integer.MIN_VALUE);
            mStage2Pair2.bindPair(null, Integer.MIN_VALUE);
            mStage2Pair3.bindPair(null, Integer.MIN_VALUE);
            mStage2Pair4.bindPair(null, Integer.MIN_VALUE);
        }

        if (stage3) {
            mStage3Pair1.bindPair(null, Integer.MIN_VALUE);
            mStage3Pair2.bindPair(null, Integer.MIN_VALUE);
        }

        if (finalStage) {
            mFinalView.bindPair(null);
        }
    }
}
