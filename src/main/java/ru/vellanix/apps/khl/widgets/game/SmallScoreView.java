/*
 * Shows a compact "left : right" score for either a single game (Event) or a playoff series
 * (PlayoffPair). After inflating its layout and binding four text views, it can take an optional
 * styled margin around the divider. Each bind call sets both numbers, puts the higher side in
 * bold, and chooses whether the divider or a shootout/overtime marker sits between them. The two
 * views in the middle are never both visible.
 */
package ru.vellanix.apps.khl.widgets.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class SmallScoreView extends LinearLayout {

    @BindView(R.id.left_score)
    protected FontTextView mLeftScoreTextView;
    @BindView(R.id.right_score)
    protected FontTextView mRightScoreTextView;
    @BindView(R.id.score_extension)
    protected TextView mScoreExtensionTextView;
    @BindView(R.id.score_divider)
    protected TextView mScoreDividerTextView;

    public SmallScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void showDividerOnly() {
        mScoreExtensionTextView.setVisibility(GONE);
        mScoreDividerTextView.setVisibility(VISIBLE);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_small_score_view, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SmallScoreView);
            // Index 0 of the SmallScoreView styleable is read as a dimension in pixels, with 0
            // when unset. Only a positive value changes the divider's side margins. For example,
            // 8.7 px truncates to 8 on both sides.
            int dividerSpace = (int) a.getDimension(0, 0);
            if (dividerSpace > 0) {
                LinearLayout.LayoutParams lp = (LayoutParams) mScoreDividerTextView.getLayoutParams();
                lp.rightMargin = dividerSpace;
                lp.leftMargin = dividerSpace;
                requestLayout();
            }
            a.recycle();
        }
    }

    /**
     * With a null event, the numbers are emptied and both the divider and the marker are hidden.
     */
    private void clearScores() {
        mLeftScoreTextView.setText(null);
        mRightScoreTextView.setText(null);
        mScoreDividerTextView.setVisibility(GONE);
        mScoreExtensionTextView.setVisibility(GONE);
    }

    private void showScoreExtension(int scoreExtensionStringRes) {
        mScoreExtensionTextView.setText(scoreExtensionStringRes);
        mScoreExtensionTextView.setVisibility(VISIBLE);
        mScoreDividerTextView.setVisibility(GONE);
    }

    public void bindEvent(Event event) {
        if (event == null) {
            clearScores();
            return;
        }
        // The score must be "left:right" with integer parts. "3:1" splits into "3" and "1". A
        // missing colon makes split[1] out of range, and a non-number makes parseInt throw.
        String[] split = event.getScore().split(":");

        int left = Integer.parseInt(split[0]);
        int right = Integer.parseInt(split[1]);

        // The raw parts are shown, not the parsed ints, so "03" stays "03".
        mLeftScoreTextView.setText(split[0]);
        mRightScoreTextView.setText(split[1]);

        // For example, with 3:1 the left number is bold and the right is light. A tie leaves both
        // light.
        if (left == right) {
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);
        } else if (left > right) {
            mLeftScoreTextView.setFontFamily(R.font.roboto_bold);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);
        } else {
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_bold);
        }

        Scores scores = event.getScores();
        // A shootout takes precedence over overtime when both are present. With neither, or
        // without a Scores object, the plain divider is shown.
        if (scores != null && scores.getBullitt() != null) {
            showScoreExtension(R.string.calendar_score_period_bullitt);
        } else if (scores != null && scores.getOvertime() != null) {
            showScoreExtension(R.string.calendar_score_period_overtime);
        } else {
            showDividerOnly();
        }
    }

    public void bindPlayoff(PlayoffPair pair) {
        // Hiding the marker first means a view reused after bindEvent never keeps a shootout or
        // overtime label.
        showDividerOnly();

        // A series score is shown only when both teams are known. Otherwise the numbers and the
        // divider text are blanked, leaving the divider view visible but empty.
        boolean isScoreFilled = pair != null &&
                pair.getTeamA() != null &&
                pair.getTeamB() != null;

        if (isScoreFilled) {
            // getScore must hold at least two entries, read as left then right.
            final int[] score = pair.getScore();

            final int left = score[0];
            final int right = score[1];

            if (left > right) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_bold);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            } else if (left < right) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_bold);
            } else {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            }

            mLeftScoreTextView.setText(String.valueOf(score[0]));
            mRightScoreTextView.setText(String.valueOf(score[1]));
            // The divider text is set explicitly because the blank branch clears it.
            mScoreDividerTextView.setText(":");
        } else {
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);

            mLeftScoreTextView.setText(null);
            mRightScoreTextView.setText(null);
            mScoreDividerTextView.setText(null);
        }
    }

}
