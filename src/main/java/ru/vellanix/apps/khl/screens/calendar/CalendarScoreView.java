/*
 * Shows a game's score as left and right numbers, split by either a plain divider or an extension
 * label, and styles them by the game's state. The constructor inflates the layout into this
 * horizontal layout, binds the child views and caches two colors. bindEvent then reads the event's
 * state, score string and scores object to choose fonts, colors, text and the middle view. Each of
 * the two helpers shows one of the divider and extension label and hides the other.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

@Deprecated
public class CalendarScoreView extends LinearLayout {

    @BindView(R.id.score_left)
    protected FontTextView mLeftTextView;

    @BindView(R.id.score_divider)
    protected FontTextView mDividerTextView;

    @BindView(R.id.score_extension)
    protected TextView mExtensionTextView;

    @BindView(R.id.score_right)
    protected FontTextView mRightTextView;

    /**
     * Resolved once in initView and applied by bindEvent: blue for in-progress games, white for
     * finished games or games with no state.
     */
    private int whiteColor;
    private int blueColor;


    private void showDividerOnly() {
        mExtensionTextView.setVisibility(LinearLayout.GONE);
        mDividerTextView.setVisibility(LinearLayout.VISIBLE);
    }


    /**
     * Inflating with attachToRoot true adds the layout's children straight into this view. That
     * must happen before ButterKnife.bind, which finds those children by id.
     */
    private void initView() {

        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.calendar_score_view, this, true);

        ButterKnife.bind(this);

        whiteColor = getResources().getColor(R.color.calendar_white);
        blueColor = getResources().getColor(R.color.calendar_blue);
    }

    private void showExtensionText(int strId) {

        mExtensionTextView.setText(strId);
        mExtensionTextView.setVisibility(LinearLayout.VISIBLE);
        mDividerTextView.setVisibility(LinearLayout.GONE);
    }


    public void bindEvent(Event event, boolean bigFonts) {

        // A null state is styled like a finished game. Any other state besides FINISHED and
        // IN_PROGRESS leaves fonts and colors as they were, so a reused view keeps the previous
        // event's styling.
        Event.State gameState = event.getGameStateKey();

        if (null == gameState || gameState == Event.State.FINISHED) {

            mRightTextView.setFontFamily(R.font.roboto_thin);
            mDividerTextView.setFontFamily(R.font.roboto_thin);
            mLeftTextView.setFontFamily(R.font.roboto_thin);

            mRightTextView.setTextColor(whiteColor);
            mDividerTextView.setTextColor(whiteColor);
            mLeftTextView.setTextColor(whiteColor);

        } else if (gameState == Event.State.IN_PROGRESS) {

            mRightTextView.setFontFamily(R.font.roboto_medium);
            mDividerTextView.setFontFamily(R.font.roboto_medium);
            mLeftTextView.setFontFamily(R.font.roboto_medium);

            mRightTextView.setTextColor(blueColor);
            mDividerTextView.setTextColor(blueColor);
            mLeftTextView.setTextColor(blueColor);
        }


        String score = event.getScore();

        // The score must contain a colon: "3:2" gives left "3" and right "2". A score without one
        // splits into a single element, and reading scs[1] throws.
        String[] scs = score.split(":");

        mLeftTextView.setText(scs[0]);
        mRightTextView.setText(scs[1]);

        Scores scores = event.getScores();

        // With big fonts, an in-progress game always shows the plain divider. Otherwise bullitt is
        // checked before overtime, so a game that has both shows the bullitt label.
        if (bigFonts) {
            if (gameState != Event.State.IN_PROGRESS && null != scores && null != scores.getBullitt())
                showExtensionText(R.string.calendar_score_period_bullitt);
            else if (gameState != Event.State.IN_PROGRESS && null != scores && null != scores.getOvertime())
                showExtensionText(R.string.calendar_score_period_overtime);
            else
                showDividerOnly();
        } else {

            // Small fonts show the extension label whatever the state, with the same
            // bullitt-before-overtime order.
            if (null != scores && null != scores.getBullitt())
                showExtensionText(R.string.calendar_score_period_bullitt);
            else if (null != scores && null != scores.getOvertime())
                showExtensionText(R.string.calendar_score_period_overtime);
            else
                showDividerOnly();
        }
    }

    /**
     * initView runs inside the only constructor, so the views and colors are ready before
     * bindEvent can be called.
     */
    public CalendarScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
