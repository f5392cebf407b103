/*
 * Draws a fixed knockout bracket. The inflated layout supplies four first-level slots (two team
 * views and a score each), two second-level pairs, one third-level pair and a top view. setStages
 * walks the stage list, binds each recognized level's pairs by array index and notes which levels
 * it saw. clearStages then resets every absent level, so each slot ends up either filled from this
 * call or empty, never holding data from an earlier call. Stages whose level matches none of the
 * four constants are skipped, and when two stages share a level the later one wins.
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

public final class PlayoffTreeView extends RelativeLayout {

    @BindView(R.id.second_pair_1) protected PlayoffTreePairView mSemiFinalPair1;
    @BindView(R.id.second_pair_2) protected PlayoffTreePairView mSemiFinalPair2;
    @BindView(R.id.final_pair) protected PlayoffTreePairView mFinalPair;
    @BindView(R.id.final_of_final) protected PlayoffTreeFinalView mFinalOfFinalsView;

    /**
     * First-level slots go in fours by pair index: pairs[0] fills teams 1 and 2 with score 1,
     * pairs[1] teams 3 and 4 with score 2, and so on up to pairs[3].
     */
    @BindView(R.id.four_team_1) protected PlayoffTreeTeamView mQuarterFinalTeam1;
    @BindView(R.id.four_pair_1) protected SmallScoreView mQuarterScore1;
    @BindView(R.id.four_team_2) protected PlayoffTreeTeamView mQuarterFinalTeam2;

    @BindView(R.id.four_team_3) protected PlayoffTreeTeamView mQuarterFinalTeam3;
    @BindView(R.id.four_pair_2) protected SmallScoreView mQuarterScore2;
    @BindView(R.id.four_team_4) protected PlayoffTreeTeamView mQuarterFinalTeam4;

    @BindView(R.id.four_team_5) protected PlayoffTreeTeamView mQuarterFinalTeam5;
    @BindView(R.id.four_pair_3) protected SmallScoreView mQuarterScore3;
    @BindView(R.id.four_team_6) protected PlayoffTreeTeamView mQuarterFinalTeam6;

    @BindView(R.id.four_team_7) protected PlayoffTreeTeamView mQuarterFinalTeam7;
    @BindView(R.id.four_pair_4) protected SmallScoreView mQuarterScore4;
    @BindView(R.id.four_team_8) protected PlayoffTreeTeamView mQuarterFinalTeam8;

    public PlayoffTreeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // and ButterKnife.bind below can find them; binding before inflating would fail on the
        // required ids.
        LayoutInflater.from(getContext()).inflate(R.layout.playoff_tree_view, this, true);
        ButterKnife.bind(this);
        // Forces left-to-right so the bracket keeps the same orientation under right-to-left
        // locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // The same dimension is applied to all four sides, not only horizontally.
        int horizontalPadding = (int) getResources().getDimension(R.dimen.playoff_tree_padding);
        setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
    }

    /**
     * teamId is the subscribed team, and any bound team whose id equals it is flagged, as traced
     * in bindPairToViews. playoffStages and each stage's pair array must be non-null; an empty
     * list clears every level.
     */
    public void setStages(List<PlayoffStage> playoffStages, int teamId) {
        boolean finalOfFinalsBound = false;
        boolean finalBound = false;
        boolean semiFinalsBound = false;
        boolean quarterFinalsBound = false;

        for (PlayoffStage stage : playoffStages) {
            PlayoffPair[] pairs = stage.getPairs();
            switch (stage.getLevel()) {
                case PlayoffStage.LEVEL_FINAL_OF_FINALS: // FINAL OF FINALS
                    mFinalOfFinalsView.bindPair(pairAt(pairs, 0));
                    finalOfFinalsBound = true;
                    break;
                case PlayoffStage.LEVEL_STAGE3: // FINAL
                    mFinalPair.bindPair(pairAt(pairs, 0), teamId);
                    finalBound = true;
                    break;
                case PlayoffStage.LEVEL_STAGE2: // SEMI FINAL
                    mSemiFinalPair1.bindPair(pairAt(pairs, 0), teamId);
                    mSemiFinalPair2.bindPair(pairAt(pairs, 1), teamId);
                    semiFinalsBound = true;
                    break;
                case PlayoffStage.LEVEL_STAGE1: // QUARTER FINAL
                    bindPairToViews(mQuarterFinalTeam1, mQuarterFinalTeam2, mQuarterScore1, pairAt(pairs, 0), teamId);
                    bindPairToViews(mQuarterFinalTeam3, mQuarterFinalTeam4, mQuarterScore2, pairAt(pairs, 1), teamId);
                    bindPairToViews(mQuarterFinalTeam5, mQuarterFinalTeam6, mQuarterScore3, pairAt(pairs, 2), teamId);
                    bindPairToViews(mQuarterFinalTeam7, mQuarterFinalTeam8, mQuarterScore4, pairAt(pairs, 3), teamId);
                    quarterFinalsBound = true;
                    break;
            }
        }

        // Each flag is inverted, so clearStages receives "needs clearing" rather than "was bound".
        clearStages(finalOfFinalsBound == false, finalBound == false, semiFinalsBound == false, quarterFinalsBound == false );
    }

    /**
     * Each true argument resets that level by binding a null pair; a false argument leaves the
     * level as setStages bound it.
     */
    private void clearStages(boolean finalOfFinals, boolean finalStage, boolean semifinalStages, boolean quarterFinalStages) {
        if (finalOfFinals) {
            mFinalOfFinalsView.bindPair(null);
        }

        if (finalStage) {
            mFinalPair.bindPair(null, Integer.MIN_VALUE);
        }

        if (semifinalStages) {
            mSemiFinalPair1.bindPair(null, Integer.MIN_VALUE);
            mSemiFinalPair2.bindPair(null, Integer.MIN_VALUE);
        }

        if (quarterFinalStages) {
            bindPairToViews(mQuarterFinalTeam1, mQuarterFinalTeam2, mQuarterScore1, null, Integer.MIN_VALUE);
            bindPairToViews(mQuarterFinalTeam3, mQuarterFinalTeam4, mQuarterScore2, null, Integer.MIN_VALUE);
            bindPairToViews(mQuarterFinalTeam5, mQuarterFinalTeam6, mQuarterScore3, null, Integer.MIN_VALUE);
            bindPairToViews(mQuarterFinalTeam7, mQuarterFinalTeam8, mQuarterScore4, null, Integer.MIN_VALUE);
        }
    }

    /**
     * For a present pair both team views get true as the second argument, and the last argument
     * flags the subscribed team. With teamA id 12, teamB null and subscribedTeamId 12, team1 is
     * flagged while team2 gets null and no flag. Without a pair both views get null and all flags
     * false. The score view is bound in both cases, with null when the pair is missing.
     */
    private static void bindPairToViews(PlayoffTreeTeamView team1,
                                        PlayoffTreeTeamView team2,
                                        SmallScoreView score,
                                        PlayoffPair pair,
                                        int subscribedTeamId) {
        if (pair != null) {
            Team teamA = pair.getTeamA();
            team1.bindTeam(teamA, true, false, teamA != null && teamA.getId() == subscribedTeamId);
            Team teamB = pair.getTeamB();
            team2.bindTeam(teamB, true, false, teamB != null && teamB.getId() == subscribedTeamId);
        } else {
            team1.bindTeam(null, false, false, false);
            team2.bindTeam(null, false, false, false);
        }

        score.bindPlayoff(pair);
    }

    /**
     * Tolerates short arrays: for a two-element array, index 3 yields null and the slot is cleared
     * instead of throwing ArrayIndexOutOfBoundsException.
     */
    private static PlayoffPair pairAt(PlayoffPair[] array, int index) {
        return array.length > index ? array[index] : null;
    }

}
