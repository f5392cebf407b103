/*
 * Binding for MixedPlayoffTreeView. The constructor looks up thirty-one child views by id in
 * source and writes them into the target's fields, and unbind nulls the same fields once. It
 * mirrors the @BindView declarations, so adding, renaming or retyping a bound field there needs
 * the same change in both the constructor and unbind here.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

public final class MixedPlayoffTreeView_ViewBinding implements Unbinder {

    /**
     * The bound view. It is non-null from construction until unbind, and unbind's null check
     * relies on it.
     */
    private MixedPlayoffTreeView target;

    /**
     * source is the view searched for ids. ButterKnife.bind(this) passes the target itself as
     * source, and its inflated layout holds every id looked up here.
     */
    public MixedPlayoffTreeView_ViewBinding(MixedPlayoffTreeView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the found view is not of the
        // requested class; the quoted description names the field in that error. The order of the
        // lookups only decides which missing view is reported first.
        target.mStage1Team1 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_1, "field 'mStage1Team1'", PlayoffTreeTeamView.class);
        // Score views use ids named stage1_pair_N while their fields are named mStage1ScoreN, so
        // each id must stay paired with the field shown here.
        target.mStage1Score1 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_1, "field 'mStage1Score1'", SmallScoreView.class);
        target.mStage1Team2 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_2, "field 'mStage1Team2'", PlayoffTreeTeamView.class);

        // The second group binds team 3, score 2 and team 4, so team numbers run two ahead of
        // score numbers from here on.
        target.mStage1Team3 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_3, "field 'mStage1Team3'", PlayoffTreeTeamView.class);
        target.mStage1Score2 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_2, "field 'mStage1Score2'", SmallScoreView.class);
        target.mStage1Team4 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_4, "field 'mStage1Team4'", PlayoffTreeTeamView.class);

        target.mStage1Team5 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_5, "field 'mStage1Team5'", PlayoffTreeTeamView.class);
        target.mStage1Score3 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_3, "field 'mStage1Score3'", SmallScoreView.class);
        target.mStage1Team6 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_6, "field 'mStage1Team6'", PlayoffTreeTeamView.class);

        target.mStage1Team7 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_7, "field 'mStage1Team7'", PlayoffTreeTeamView.class);
        target.mStage1Score4 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_4, "field 'mStage1Score4'", SmallScoreView.class);
        target.mStage1Team8 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_8, "field 'mStage1Team8'", PlayoffTreeTeamView.class);

        // Groups five to eight bind the second half of the first stage in the same team, score,
        // team pattern.
        target.mStage1Team9 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_9, "field 'mStage1Team9'", PlayoffTreeTeamView.class);
        target.mStage1Score5 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_5, "field 'mStage1Score5'", SmallScoreView.class);
        target.mStage1Team10 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_10, "field 'mStage1Team10'", PlayoffTreeTeamView.class);

        target.mStage1Team11 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_11, "field 'mStage1Team11'", PlayoffTreeTeamView.class);
        target.mStage1Score6 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_6, "field 'mStage1Score6'", SmallScoreView.class);
        target.mStage1Team12 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_12, "field 'mStage1Team12'", PlayoffTreeTeamView.class);

        target.mStage1Team13 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_13, "field 'mStage1Team13'", PlayoffTreeTeamView.class);
        target.mStage1Score7 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_7, "field 'mStage1Score7'", SmallScoreView.class);
        target.mStage1Team14 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_14, "field 'mStage1Team14'", PlayoffTreeTeamView.class);

        target.mStage1Team15 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_15, "field 'mStage1Team15'", PlayoffTreeTeamView.class);
        target.mStage1Score8 = Utils.findRequiredViewAsType(
                source, R.id.stage1_pair_8, "field 'mStage1Score8'", SmallScoreView.class);
        target.mStage1Team16 = Utils.findRequiredViewAsType(
                source, R.id.stage1_team_16, "field 'mStage1Team16'", PlayoffTreeTeamView.class);

        // The later stages bind PlayoffTreePairView, which resolves from this package because it
        // has no import.
        target.mStage2Pair1 = Utils.findRequiredViewAsType(
                source, R.id.stage2_pair_1, "field 'mStage2Pair1'", PlayoffTreePairView.class);
        target.mStage2Pair2 = Utils.findRequiredViewAsType(
                source, R.id.stage2_pair_2, "field 'mStage2Pair2'", PlayoffTreePairView.class);
        target.mStage2Pair3 = Utils.findRequiredViewAsType(
                source, R.id.stage2_pair_3, "field 'mStage2Pair3'", PlayoffTreePairView.class);
        target.mStage2Pair4 = Utils.findRequiredViewAsType(
                source, R.id.stage2_pair_4, "field 'mStage2Pair4'", PlayoffTreePairView.class);
        // The third stage has two pair views, half as many as the second stage.
        target.mStage3Pair1 = Utils.findRequiredViewAsType(
                source, R.id.stage3_pair_1, "field 'mStage3Pair1'", PlayoffTreePairView.class);
        target.mStage3Pair2 = Utils.findRequiredViewAsType(
                source, R.id.stage3_pair_2, "field 'mStage3Pair2'", PlayoffTreePairView.class);
        // The final is looked up as MixedPlayoffTreeFinalView, so the layout must declare that
        // class under final_view.
        target.mFinalView =
                Utils.findRequiredViewAsType(source, R.id.final_view, "field 'mFinalView'", MixedPlayoffTreeFinalView.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared before the view fields.
        MixedPlayoffTreeView target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the first-stage groups in the same team, score, team order used when binding.
        // After this, bindStages on the target would hit null fields.
        target.mStage1Team1 = null;
        target.mStage1Score1 = null;
        target.mStage1Team2 = null;

        target.mStage1Team3 = null;
        target.mStage1Score2 = null;
        target.mStage1Team4 = null;

        target.mStage1Team5 = null;
        target.mStage1Score3 = null;
        target.mStage1Team6 = null;

        target.mStage1Team7 = null;
        target.mStage1Score4 = null;
        target.mStage1Team8 = null;

        target.mStage1Team9 = null;
        target.mStage1Score5 = null;
        target.mStage1Team10 = null;

        target.mStage1Team11 = null;
        target.mStage1Score6 = null;
        target.mStage1Team12 = null;

        target.mStage1Team13 = null;
        target.mStage1Score7 = null;
        target.mStage1Team14 = null;

        target.mStage1Team15 = null;
        target.mStage1Score8 = null;
        target.mStage1Team16 = null;

        // The later-stage pair views and the final view are released last, matching the
        // constructor's order.
        target.mStage2Pair1 = null;
        target.mStage2Pair2 = null;
        target.mStage2Pair3 = null;
        target.mStage2Pair4 = null;

        target.mStage3Pair1 = null;
        target.mStage3Pair2 = null;

        target.mFinalView = null;
    }
}
