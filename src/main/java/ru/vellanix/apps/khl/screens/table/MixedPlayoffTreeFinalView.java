/*
 * Shows the final pair of a playoff tree: two team logos, the series score and two divider lines.
 * initView inflates the layout into this vertical LinearLayout and binds its child views. After
 * that, bindPair can be called any number of times with a pair or with null, and each call refills
 * or blanks every child.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class MixedPlayoffTreeFinalView extends LinearLayout {

    @BindView(R.id.team1_logo) SimpleDraweeView mTeam1Logo;
    @BindView(R.id.team2_logo) SimpleDraweeView mTeam2Logo;

    @BindView(R.id.left_score) FontTextView mLeftScoreTextView;
    @BindView(R.id.right_score) FontTextView mRightScoreTextView;
    @BindView(R.id.score_divider) TextView mScoreDividerTextView;

    @BindView(R.id.top_divider) View mTopDivider;
    @BindView(R.id.bottom_divider) View mBottomDivider;

    /**
     * This two-argument constructor lets the view be declared in XML layouts, as the tree layout
     * does under final_view.
     */
    public MixedPlayoffTreeFinalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        // Attaching to this (true) makes the inflated views children of this layout, so the
        // ButterKnife.bind call below can find them by id; binding before inflation would fail on
        // the missing views.
        LayoutInflater.from(getContext()).inflate(
                R.layout.mixed_playoff_tree_final_view,
                this,
                true
        );

        // Fills the @BindView fields through the matching MixedPlayoffTreeFinalView_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Accepts null for the pair or for either team. Each logo is set on its own, so a pair with
     * only team A still shows team A's logo while the score stays blank.
     */
    public void bindPair(PlayoffPair pair) {
        String team1LogoUrl = null;
        if (pair != null && pair.getTeamA() != null) {
            team1LogoUrl = pair.getTeamA().getImage();
        }
        // A null URL is passed instead of skipping the call, so every bind overwrites the previous
        // logo setting.
        ImageHelper.setImage(mTeam1Logo, team1LogoUrl);

        String team2LogoUrl = null;
        if (pair != null && pair.getTeamB() != null) {
            team2LogoUrl = pair.getTeamB().getImage();
        }
        ImageHelper.setImage(mTeam2Logo, team2LogoUrl);

        int divVisibility;
        // The score is shown only when both teams are known; getScore must then return at least
        // two entries, with score[0] shown on the left and score[1] on the right.
        if (pair != null && pair.getTeamA() != null && pair.getTeamB() != null) {
            int[] score = pair.getScore();

            int sl = score[0];
            int sr = score[1];
            // The higher score is set bold and the other light. For example, {4, 2} gives a bold
            // left and a light right, while a tie {3, 3} leaves both light.
            if (sl > sr) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_bold);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            } else if (sl < sr) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_bold);
            } else {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            }

            mLeftScoreTextView.setText(String.valueOf(score[0]));
            mRightScoreTextView.setText(String.valueOf(score[1]));
            mScoreDividerTextView.setText(":");

            divVisibility = View.VISIBLE;

        } else {
            // Fonts are reset as well, because a previous bind may have left one side bold.
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);

            mLeftScoreTextView.setText(null);
            mRightScoreTextView.setText(null);
            mScoreDividerTextView.setText(null);

            // INVISIBLE rather than GONE keeps the dividers' space, so the layout does not shift
            // between the filled and empty states.
            divVisibility = View.INVISIBLE;
        }

        mTopDivider.setVisibility(divVisibility);
        mBottomDivider.setVisibility(divVisibility);
    }
}
