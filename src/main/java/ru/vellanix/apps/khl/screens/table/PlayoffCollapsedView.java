/*
 * Shows a collapsed playoff pair as a header row with each team's name and series score, drawing
 * the winner's score in a heavier font. Tapping a team name asks the app-level
 * FragmentVisibilityListener to show that team's ClubFragment. The background starts as the
 * overline drawable, and setOverlineBackground switches between it and the default one.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.utils.compat.Compat;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class PlayoffCollapsedView extends RelativeLayout {

    @BindView(R.id.left_score) protected FontTextView mLeftScoreTextView;
    @BindView(R.id.right_score) protected FontTextView mRightScoreTextView;

    @BindView(R.id.left_team_title) protected TextView mLeftTitleTextView;
    @BindView(R.id.right_team_title) protected TextView mRightTitleTextView;

    /**
     * ButterKnife.bind injects both drawables along with the views, and setOverlineBackground
     * swaps between them.
     */
    @BindDrawable protected Drawable mDefaultBackground;
    @BindDrawable protected Drawable mOverlineBackground;

    public PlayoffCollapsedView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.game_playoff_collapsed_view,
                this,
                true
        );

        ButterKnife.bind(this);

        // getDimension gives a float pixel size, and the cast truncates it.
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_collapsed_playoff_header_size));

        // The overline background is the initial state, before any setOverlineBackground call.
        Compat.setBackground(this, mOverlineBackground);
    }

    /**
     * Does nothing when findAppContext finds no listener; otherwise the new ClubFragment for t is
     * passed with true.
     */
    private static void openClub(Team t, View view) {
        FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
        if (listener != null) {
            listener.onFragmentVisibilityChanged(
                    new ClubFragment.Builder(t).create(),
                    true
            );
        }
    }

    /**
     * Each listener captures its own Team, so the left and right titles open different clubs.
     */
    private static OnClickListener clubClickListener(Team t) {
        return v -> openClub(t, v);
    }

    /**
     * pair must be non-null, but its teams may be null. Names, scores and click listeners are set
     * only when both teams exist. For example, {2, 4} draws the right score medium and the left
     * light, and a tie draws both light.
     */
    public void bindPair(PlayoffPair pair) {
        if (pair.getTeamA() != null && pair.getTeamB() != null) {
            int[] score = pair.getScore();

            int sl = score[0];
            int sr = score[1];
            if (sl > sr) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_medium);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            } else if (sl < sr) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_medium);
            } else {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            }

            mLeftScoreTextView.setText(String.valueOf(score[0]));
            mRightScoreTextView.setText(String.valueOf(score[1]));
            mLeftTitleTextView.setText(pair.getTeamA().getName());
            mRightTitleTextView.setText(pair.getTeamB().getName());

            mLeftTitleTextView.setOnClickListener(clubClickListener(pair.getTeamA()));
            mRightTitleTextView.setOnClickListener(clubClickListener(pair.getTeamB()));

        } else {
            // Everything is reset, including the click listeners, so a pair missing a team does
            // not keep the previous pair's fonts, texts or click targets.
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);

            mLeftScoreTextView.setText(null);
            mRightScoreTextView.setText(null);

            mLeftTitleTextView.setText(null);
            mRightTitleTextView.setText(null);

            mLeftTitleTextView.setOnClickListener(null);
            mRightTitleTextView.setOnClickListener(null);
        }
    }

    /**
     * true selects the overline drawable; false selects the default one.
     */
    public void setOverlineBackground(boolean usePlayoffBackground) {
        Compat.setBackground(this, usePlayoffBackground ? mOverlineBackground : mDefaultBackground);
    }
}
