/*
 * Shows a playoff pair as a header, with both teams' logos, names and series score, followed by
 * one PlayoffItemView row per game. bind fills the header, then adds or removes rows so their
 * count matches the game array. It then binds each row, marking a game live when
 * EventStateProvider reports it in progress. Tapping a team's logo or name opens its club screen,
 * and setOverlineBackground switches the whole view's background between two drawables.
 */
package ru.vellanix.apps.khl.widgets.playoff;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.compat.Compat;

import app.nav.FragmentVisibilityListener;

import eventstate.EventStateProvider;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffEvent;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class PlayoffTableView extends LinearLayout {

    @BindView(R.id.left_team_logo)
    protected SimpleDraweeView mLeftLogoView;
    @BindView(R.id.left_team_title)
    protected TextView mLeftTitleTextView;
    @BindView(R.id.right_team_logo)
    protected SimpleDraweeView mRightLogoView;
    @BindView(R.id.right_team_title)
    protected TextView mRightTitleTextView;
    @BindView(R.id.left_score)
    protected FontTextView mLeftScoreTextView;
    @BindView(R.id.right_score)
    protected FontTextView mRightScoreTextView;
    @BindDrawable
    protected Drawable mDefaultDrawable;
    @BindDrawable
    protected Drawable mOverlineDrawable;

    private View rootView;

    public PlayoffTableView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true, inflate returns the parent, so rootView is this view itself and
        // the header becomes child 0.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.game_playoff_view, this, true);
        ButterKnife.bind(this);

        // The default background is applied once here. setOverlineBackground can swap it later.
        Compat.setBackground(rootView, mDefaultDrawable);
    }

    private static void openClub(Team team, View v) {
        FragmentVisibilityListener fragmentVisibilityListener = AndroidUtils.findAppContext(v.getContext());
        if (fragmentVisibilityListener != null) {
            // The club screen is built from the tapped team. Nothing happens when no app context
            // is found.
            fragmentVisibilityListener.onFragmentVisibilityChanged(new ClubFragment.Builder(team).create(), true);
        }
    }

    private static View.OnClickListener clubClickListener(Team team) {
        return v -> openClub(team, v);
    }

    /**
     * pair must be non-null, and its game array must be non-null too, since its length is read.
     */
    public void bind(PlayoffPair pair, EventStateProvider eventStateProvider) {

        // A missing team clears its logo, name and click listeners, so a reused view never opens
        // the previous team's club.
        if (pair.getTeamA() == null) {
            ImageHelper.setImage(mLeftLogoView, null);
            mLeftTitleTextView.setOnClickListener(null);
            mLeftLogoView.setOnClickListener(null);
            mLeftTitleTextView.setText(null);
        } else {
            ImageHelper.setImage(mLeftLogoView, pair.getTeamA().getImage());
            mLeftTitleTextView.setText(pair.getTeamA().getName());
            mLeftTitleTextView.setOnClickListener(clubClickListener(pair.getTeamA()));
            mLeftLogoView.setOnClickListener(clubClickListener(pair.getTeamA()));
        }

        if (pair.getTeamB() == null) {
            ImageHelper.setImage(mRightLogoView, null);
            mRightTitleTextView.setText(null);
            mRightTitleTextView.setOnClickListener(null);
            mRightLogoView.setOnClickListener(null);
        } else {
            ImageHelper.setImage(mRightLogoView, pair.getTeamB().getImage());
            mRightTitleTextView.setText(pair.getTeamB().getName());
            mRightTitleTextView.setOnClickListener(clubClickListener(pair.getTeamB()));
            mRightLogoView.setOnClickListener(clubClickListener(pair.getTeamB()));
        }

        // Unlike SmallScoreView, an unknown pair shows 0:0 rather than blank numbers.
        boolean isScoreFilled = pair.getTeamA() != null && pair.getTeamB() != null;

        // set scores
        if (isScoreFilled) {
            final int[] score = pair.getScore();

            final int left = score[0];
            final int right = score[1];

            // The leading side gets the medium font and the other gets light. On a tie both are
            // light.
            if (left > right) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_medium);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            } else if (left < right) {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_medium);
            } else {
                mLeftScoreTextView.setFontFamily(R.font.roboto_light);
                mRightScoreTextView.setFontFamily(R.font.roboto_light);
            }

            mLeftScoreTextView.setText(String.valueOf(score[0]));
            mRightScoreTextView.setText(String.valueOf(score[1]));
        } else {
            mLeftScoreTextView.setFontFamily(R.font.roboto_light);
            mRightScoreTextView.setFontFamily(R.font.roboto_light);

            mLeftScoreTextView.setText(String.valueOf(0));
            mRightScoreTextView.setText(String.valueOf(0));
        }

        // bind game meta data
        PlayoffEvent[] games = pair.getGames();

        // Decrement 1 for title
        int childCount = getChildCount() - 1;
        int itemsCount = games.length;

        // Only the missing or surplus rows are added or removed, so existing rows are reused. For
        // example, with 5 games and header plus 2 rows, 3 are added. With 1 game and header plus 4
        // rows, removeViews(2, 3) leaves the header and one row.
        if (itemsCount != childCount) {
            int diff = Math.abs(itemsCount - childCount);

            if (itemsCount > childCount) { // adding views
                for (int i = 0; i < diff; i++) {
                    View view = new PlayoffItemView(getContext());
                    int size = (int) getResources().getDimension(R.dimen.game_playoff_item_size);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    // The parity is checked before adding, so the first row (count 1) is not
                    // activated, the second (count 2) is, and so on alternately.
                    view.setActivated(getChildCount() % 2 == 0);
                    addView(view);
                }
            } else { // removing views
                // Increment equivalent 1
                removeViews(itemsCount + 1, diff);
            }
        }

        int itemViewsCount = getChildCount() - 1;
        for (int i = 0; i < itemViewsCount; i++) {
            View view = getChildAt(i + 1); // Increment for successfully ignoring title
            // Any child that is not a row is skipped. Its game entry is then skipped as well,
            // because the index keeps counting.
            if (!(view instanceof PlayoffItemView)) {
                continue;
            }
            // Rows are filled from the end of the array. With 3 games, the first row shows
            // games[2] as game 3 and the last row shows games[0] as game 1.
            PlayoffEvent gameData = games[games.length - i - 1];
            boolean eventLive = eventStateProvider.getState(gameData.getEventId()) == Event.State.IN_PROGRESS;
            ((PlayoffItemView) view).bind(gameData, games.length - i, eventLive);
        }
    }

    public void setOverlineBackground(boolean itemIsOverlined) {
        View view;
        Drawable drawable;
        // Both branches use rootView, so only the drawable changes between the overlined and the
        // default look.
        if (itemIsOverlined) {
            view = rootView;
            drawable = mOverlineDrawable;
        } else {
            view = rootView;
            drawable = mDefaultDrawable;
        }
        Compat.setBackground(view, drawable);
    }
}
