/*
 * Draws one game of a playoff series as a row. The row shows the game number on both sides, a home
 * marker on one side, both scores, and a centre label with extra text. After inflating its layout
 * and reading two text colours in init, bind fills every child view from a PlayoffEvent. It also
 * replaces the row's click listener so that a tap opens that game's screen through the app's
 * fragment visibility listener.
 */
package ru.vellanix.apps.khl.widgets.playoff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffEvent;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

final class PlayoffItemView extends RelativeLayout {

    @BindView(R.id.center_view)
    protected TextView mCenterTextView;
    @BindView(R.id.left_game_number)
    protected TextView mLeftGameNumberTextView;
    @BindView(R.id.left_home_indicator)
    protected ImageView mLeftHomeIndicatorView;
    @BindView(R.id.left_score)
    protected TextView mLeftScoreTextView;
    @BindView(R.id.right_game_number)
    protected TextView mRightGameNumberTextView;
    @BindView(R.id.right_home_indicator)
    protected ImageView mRightHomeIndicatorView;
    @BindView(R.id.right_score)
    protected TextView mRightScoreTextView;

    private int emptyTextColor, textColor;

    public PlayoffItemView(Context context) {
        super(context);
        init();
    }

    private void setCenterText(String text) {
        // Null or empty text shows the divider string in the dim colour with no background. Any
        // other text gets the light colour on an oval background.
        if (TextUtils.isEmpty(text)) {
            mCenterTextView.setText(R.string.game_playoff_score_divider);
            mCenterTextView.setTextColor(emptyTextColor);
            ViewCompat.setBackground(mCenterTextView, null);
        } else {
            mCenterTextView.setText(text);
            mCenterTextView.setTextColor(textColor);
            mCenterTextView.setBackgroundResource(R.drawable.dark_gray_oval);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_playoff_item_view, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_playoff_item_size));
        setBackgroundResource(R.drawable.playoff_place_background);

        ButterKnife.bind(this);

        // The colours are resolved once here, so setCenterText must not run before init.
        emptyTextColor = ContextCompat.getColor(getContext(), R.color.line_up_black);
        textColor = ContextCompat.getColor(getContext(), R.color.dirty_white);
    }

    private static void openGame(PlayoffEvent event, View v) {
        FragmentVisibilityListener appContext = AndroidUtils.findAppContext(v.getContext());
        // If no app context can be found from the view's context, the tap does nothing.
        if (appContext != null) {
            Fragment gameFragment = new AppGameFragment();
            // Only the event id is passed on to build the game screen's arguments.
            gameFragment.setArguments(AppGameFragment.createArguments(Event.from(event.getEventId())));
            appContext.onFragmentVisibilityChanged(gameFragment, true);
        }
    }

    public void bind(PlayoffEvent event, int gameNumber, boolean liveMark) {
        mLeftGameNumberTextView.setText(String.valueOf(gameNumber));
        mRightGameNumberTextView.setText(String.valueOf(gameNumber));

        // A positive visitor value marks the left side; zero or negative marks the right. The
        // unused marker is hidden so a reused row shows exactly one.
        if (event.getVisitor() > 0) {
            mLeftHomeIndicatorView.setVisibility(VISIBLE);
            mRightHomeIndicatorView.setVisibility(GONE);
            // Image level 1 is used for a live game and 0 otherwise, so the marker's drawable can
            // change with that level.
            mLeftHomeIndicatorView.setImageLevel(liveMark ? 1 : 0);
        } else {
            mLeftHomeIndicatorView.setVisibility(GONE);
            mRightHomeIndicatorView.setVisibility(VISIBLE);
            mRightHomeIndicatorView.setImageLevel(liveMark ? 1 : 0);
        }

        setCenterText(event.getOts());

        // The score must contain a colon, e.g. "2:4" gives a left of 2 and a right of 4. Without
        // one, scores[1] is out of range.
        String[] scores = event.getScore().split(":");
        mLeftScoreTextView.setText(scores[0]);
        mRightScoreTextView.setText(scores[1]);

        // Setting a new listener on each bind replaces the old one, so a recycled row opens the
        // event it was last bound to.
        setOnClickListener(v -> openGame(event, v));
    }
}
