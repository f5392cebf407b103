/*
 * Shows two players side by side in one row, each half with a player picture view, a name and an
 * optional vote count. display accepts a Pair of descriptors and forwards it to displayPair, which
 * fills or clears each half on its own. Tapping a name opens that player's screen through the
 * screen switcher. Long-pressing the picture or the name passes the descriptor to the listener
 * from setPlayerLongClickListener. That listener is read when displayPair runs, so it must be set
 * before then to apply to what is shown.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.utils.Utils;

final class PlayersPairView extends RelativeLayout implements ObjectDisplay {

    @Bind(R.id.left_player)
    protected LineUpPlayerView mLeftPlayerView;

    @Bind(R.id.left_player_name)
    protected TextView mLeftPlayerNameTextView;

    @Bind(R.id.left_player_votes)
    protected TextView mLeftPlayerVotesTextView;

    @Bind(R.id.right_player)
    protected LineUpPlayerView mRightPlayerView;

    @Bind(R.id.right_player_name)
    protected TextView mRightPlayerNameTextView;

    @Bind(R.id.right_player_votes)
    protected TextView mRightPlayerVotesTextView;

    /**
     * Captured into each long-click handler when displayPair runs, so a later change applies only
     * to halves displayed after it.
     */
    private OnPlayerLongClickListener mPlayerLongClickListener;

    public void setPlayerLongClickListener(OnPlayerLongClickListener playerLongClickListener) {
        mPlayerLongClickListener = playerLongClickListener;
    }

    public PlayersPairView(Context context) {
        super(context);
        init();
    }

    public PlayersPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayersPairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The layout is inflated with this view as its attached
     * root, so ButterKnife.bind can then find the child ids inside it; binding before inflating
     * would fail on the required views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_players_pair_view, this, true);
        ButterKnife.bind(this);
        // getDimension returns pixels as a float and the cast truncates, so 48.75 becomes 48.
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_players_group_item_height));
        setBackgroundResource(R.drawable.player_group_item_background);
    }

    @Override
    public void display(@Nullable Object object) {
        // Anything other than a Pair, including null, is ignored and leaves the previous contents
        // on screen. The elements are cast unchecked, so a pair holding another type throws
        // ClassCastException, while a null element passes the cast and clears that half.
        if (object instanceof Pair) {
            Pair<?, ?> pair = (Pair<?, ?>) object;
            displayPair((PlayerDescriptor) pair.first, (PlayerDescriptor) pair.second);
        }
    }

    public void displayPair(@Nullable PlayerDescriptor left, @Nullable PlayerDescriptor right) {
        // An empty half resets and hides the picture only if it was visible, so repeated clears
        // skip the reset. The name loses its text and tap handler, and the votes are cleared and
        // hidden.
        if (left == null) {
           if (mLeftPlayerView.getVisibility() == View.VISIBLE) {
               mLeftPlayerView.reset();
               mLeftPlayerView.setVisibility(View.GONE);
           }
           mLeftPlayerNameTextView.setText(null);
           mLeftPlayerNameTextView.setOnClickListener(null);
           mLeftPlayerVotesTextView.setText(null);
           mLeftPlayerVotesTextView.setVisibility(GONE);
        } else {
            mLeftPlayerView.setVisibility(View.VISIBLE);
            Player leftPlayer = left.getKhlDescriptor();
            mLeftPlayerView.display(leftPlayer);
            // The full name stays on one line only on a non-phone device in landscape. Otherwise
            // every space becomes a line break, so a two-word name shows on two lines.
            if (!Utils.isPhone(getContext()) && Utils.isLandscapeOrientation(getContext())) {
                mLeftPlayerNameTextView.setText(leftPlayer.getName());
            } else {
                mLeftPlayerNameTextView.setText(leftPlayer.getName().replace(' ', '\n'));
            }
            mLeftPlayerNameTextView.setOnClickListener(makeOnClickListener(leftPlayer));

            // One handler serves both the picture and the name, so a long press on either reports
            // the same descriptor.
            View.OnLongClickListener leftPlayerLongClickListener = makeLongClickListener(left, mPlayerLongClickListener);
            mLeftPlayerView.setOnLongClickListener(leftPlayerLongClickListener);
            mLeftPlayerNameTextView.setOnLongClickListener(leftPlayerLongClickListener);

            // The votes text is shown only when the descriptor carries vote data. Otherwise it is
            // cleared and hidden, so a repeated displayPair call does not leave the previous
            // player's count.
            McPlayer leftMcPlayer = left.getMastercardDescriptor();
            if (leftMcPlayer == null) {
                mLeftPlayerVotesTextView.setText(null);
                mLeftPlayerVotesTextView.setVisibility(GONE);
            } else {
                mLeftPlayerVotesTextView.setText(String.valueOf(leftMcPlayer.getVotes()));
                mLeftPlayerVotesTextView.setVisibility(VISIBLE);
            }
        }

        // The right half follows the same steps as the left.
        if (right == null) {
           if (mRightPlayerView.getVisibility() == VISIBLE) {
               mRightPlayerView.reset();
               mRightPlayerView.setVisibility(GONE);
           }
           mRightPlayerNameTextView.setText(null);
           mRightPlayerNameTextView.setOnClickListener(null);
           mRightPlayerVotesTextView.setText(null);
           mRightPlayerVotesTextView.setVisibility(GONE);
        } else {
            Player rightPlayer = right.getKhlDescriptor();
            mRightPlayerView.setVisibility(View.VISIBLE);
            mRightPlayerView.display(rightPlayer);
            if (!Utils.isPhone(getContext()) && Utils.isLandscapeOrientation(getContext())) {
                mRightPlayerNameTextView.setText(rightPlayer.getName());
            } else {
                mRightPlayerNameTextView.setText(rightPlayer.getName().replace(' ', '\n'));
            }
            mRightPlayerNameTextView.setOnClickListener(makeOnClickListener(rightPlayer));

            View.OnLongClickListener rightPlayerLongClickListener = makeLongClickListener(right, mPlayerLongClickListener);
            mRightPlayerView.setOnLongClickListener(rightPlayerLongClickListener);
            mRightPlayerNameTextView.setOnLongClickListener(rightPlayerLongClickListener);

            McPlayer rightMcPlayer = right.getMastercardDescriptor();
            if (rightMcPlayer == null) {
                mRightPlayerVotesTextView.setText(null);
                mRightPlayerVotesTextView.setVisibility(GONE);
            } else {
                mRightPlayerVotesTextView.setText(String.valueOf(rightMcPlayer.getVotes()));
                mRightPlayerVotesTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Static, so the lambda holds only the player and not this view. It does nothing when
     * getScreenSwitcher returns null for the view's context. Otherwise it switches to a player
     * screen built from the player's id and team, passing true as the second argument to
     * switchScreen.
     */
    private static OnClickListener makeOnClickListener(Player player) {
        return v -> {
            ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(v.getContext());
            if (screenSwitcher != null) {
                screenSwitcher.switchScreen(new GamerFragment.Builder(player.getId())
                    .setPlayerTeam(player.getTeam())
                    .build(), true);
            }
        };
    }

    /**
     * Returns true, meaning consumed, only when a listener exists. With a null listener it returns
     * false, and Android then handles the long press as if this handler had not taken it.
     */
    private static View.OnLongClickListener makeLongClickListener(PlayerDescriptor player,
            OnPlayerLongClickListener listener) {
        return v -> {
            boolean result = false;
            if (listener != null) {
                listener.onPlayerLongClick(player);
                result = true;
            }
            return result;
        };
    }
}
