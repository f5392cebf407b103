/*
 * Vertical card for the final playoff pair that shows both team logos and the series score.
 * bindPair resets every view on each call, so a reused view never keeps an earlier pair's logos,
 * score or fonts. A null pair or a missing team clears the affected logo and leaves the score
 * blank.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class PlayoffTreeFinalView extends LinearLayout {

    @BindView(R.id.left_team_logo) protected SimpleDraweeView mLeftTeamLogo;
    @BindView(R.id.right_team_logo) protected SimpleDraweeView mRightTeamLogo;
    @BindView(R.id.left_score) protected FontTextView mLeftScoreTextView;
    @BindView(R.id.right_score) protected FontTextView mRightScoreTextView;
    @BindView(R.id.score_divider) protected TextView mScoreDividerTextView;

    public PlayoffTreeFinalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.playoff_tree_final_view, this, true);
        ButterKnife.bind(this);
    }

    public void bindPair(PlayoffPair pair) {
        // Logos are set side by side independently, so a pair that knows only team A still shows
        // that logo, while the score needs both teams.
        if (pair != null && pair.getTeamA() != null) {
            ImageHelper.setImage(mLeftTeamLogo, pair.getTeamA().getImage());
        } else {
            ImageHelper.setImage(mLeftTeamLogo, null);
        }

        if (pair != null && pair.getTeamB() != null) {
            ImageHelper.setImage(mRightTeamLogo, pair.getTeamB().getImage());
        } else {
            ImageHelper.setImage(mRightTeamLogo, null);
        }

        String divider = null;

        // getScore must return at least two entries: index 0 holds team A's value and index 1
        // holds team B's. The higher side is set bold and the other light, so 4 against 2 makes
        // the left score bold. Equal values such as 0 and 0 make both sides light.
        if (pair != null && pair.getTeamA() != null && pair.getTeamB() != null) {
            int[] score = pair.getScore();
            int scoreA = score[0];
            int scoreB = score[1];

            if (scoreA > scoreB) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_bold);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            } else if (scoreA < scoreB) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_bold);
            } else {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            }

            mLeftScoreTextView.setText(String.valueOf(score[0]));
            mRightScoreTextView.setText(String.valueOf(score[1]));
            divider = ":";
        } else {
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);
            mLeftScoreTextView.setText(null);
            mRightScoreTextView.setText(null);
        }

        // divider is set only after both scores are written, so the colon appears only between
        // real scores.
        mScoreDividerTextView.setText(divider);
    }
}
