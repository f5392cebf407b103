/*
 * Vertical cell for one pair in the playoff tree, with team A at the top, a score view in the
 * middle and team B at the bottom, joined by two dividers. bindPair fills the teams and the score
 * and highlights the team whose id equals scrollToTeamId. onLayout then moves the score to the
 * vertical center and team B to the bottom, and stretches the dividers across the remaining gaps.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

public final class PlayoffTreePairView extends LinearLayout {

    @BindView(R.id.team_1) protected PlayoffTreeTeamView mTeamAView;
    @BindView(R.id.team_2) protected PlayoffTreeTeamView mTeamBView;
    @BindView(R.id.score_view) protected SmallScoreView mScoreView;
    @BindView(R.id.top_divider) protected View mTopDivider;
    @BindView(R.id.bottom_divider) protected View mBottomDivider;

    public PlayoffTreePairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.playoff_tree_pair_view, this, true);
        ButterKnife.bind(this);
    }

    public void bindPair(PlayoffPair pair, int scrollToTeamId) {
        // A null pair empties both team rows and the score and hides both dividers, so an empty
        // slot draws no connecting lines.
        if (pair == null) {
            mTeamAView.bindTeam(null, false, false, false);
            mTeamBView.bindTeam(null, false, false, false);
            mScoreView.bindPlayoff(null);
            mTopDivider.setVisibility(View.GONE);
            mBottomDivider.setVisibility(View.GONE);
        } else {
            Team teamA = pair.getTeamA();
            // A null team is never highlighted. Both rows receive false for the position and
            // conference labels, so any visible number text becomes a single space.
            boolean teamAselected = teamA != null && teamA.getId() == scrollToTeamId;
            mTeamAView.bindTeam(teamA, false, false, teamAselected);
            Team teamB = pair.getTeamB();
            boolean teamBselected = teamB != null && teamB.getId() == scrollToTeamId;
            mTeamBView.bindTeam(teamB, false, false, teamBselected);
            mScoreView.bindPlayoff(pair);
            mTopDivider.setVisibility(View.VISIBLE);
            mBottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so team A keeps the place the vertical LinearLayout gave it.
        // The code below moves only the score, team B and the dividers, using coordinates relative
        // to this view, where the height is b - t.
        super.onLayout(changed, l, t, r, b);

        // center the score view vertically and pin team B to the bottom
        int layoutHeight = b - t;
        // Example: a height of 200 and a score view 40 high give scoreStart 80 and scoreEnd 120.
        int scoreStart = (layoutHeight - mScoreView.getHeight()) / 2;
        int scoreEnd = scoreStart + mScoreView.getMeasuredHeight();
        mScoreView.layout(mScoreView.getLeft(), scoreStart, mScoreView.getRight(), scoreEnd);
        // Continuing the example, a team B row 50 high is placed from 150 to 200, flush with the
        // bottom edge.
        mTeamBView.layout(
                mTeamBView.getLeft(),
                layoutHeight - mTeamBView.getMeasuredHeight(),
                mTeamBView.getRight(),
                layoutHeight);

        // layout dividers
        mTopDivider.layout(
                mTopDivider.getLeft(),
                mTeamAView.getBottom(),
                mTopDivider.getRight(),
                scoreStart);

        // The top divider spans from team A's bottom to scoreStart (80 in the example), and this
        // one spans from 120 to 150, so each divider fills the gap between the score and one team.
        mBottomDivider.layout(
                mBottomDivider.getLeft(),
                scoreStart + mScoreView.getMeasuredHeight(),
                mBottomDivider.getRight(),
                layoutHeight - mTeamBView.getMeasuredHeight());
    }
}
