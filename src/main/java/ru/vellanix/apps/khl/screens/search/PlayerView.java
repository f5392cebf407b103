/*
 * A search-result row that inflates its own layout, shows one player's picture, shirt number, name
 * and team, and opens that player's screen when tapped. Every constructor runs init, which
 * inflates the layout and binds the three widget fields. display writes into those fields, so it
 * can only run after init, and each call replaces the click listener.
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.utils.Utils;

final class PlayerView extends RelativeLayout {

    @Bind(R.id.line_up_player)
    protected LineUpPlayerView mPlayerView;

    @Bind(R.id.player_name)
    protected TextView mPlayerNameTextView;

    @Bind(R.id.player_team)
    protected TextView mPlayerTeamTextView;

    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root with attach true puts the layout's views under this RelativeLayout,
        // which is why ButterKnife.bind(this) must follow, or the required views would not be
        // found.
        inflater.inflate(R.layout.players_search_item_view, this, true);
        ButterKnife.bind(this);

        // getDimension gives a float in pixels, and the int cast truncates it toward zero.
        setMinimumHeight((int) getResources().getDimension(R.dimen.players_search_item_height));
    }

    public void display(@NonNull final Player player) {

        mPlayerView.bind(player.getImage(), player.getShirtNumber());
        mPlayerNameTextView.setText(player.getName());
        // getTeam() is read without a null check, so a player with no team makes this line throw.
        mPlayerTeamTextView.setText(player.getTeam().getName());

        // The listener captures this player, so after several display calls a tap opens only the
        // most recent one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(view.getContext());
                // With no ScreenSwitcher reachable from the view's context the tap does nothing;
                // otherwise a GamerFragment built from the player's id and team is shown, with
                // true as the second argument.
                if (screenSwitcher != null) {
                    // ScreenSwitcher found.
                    screenSwitcher.switchScreen(new GamerFragment.Builder(player.getId()).setPlayerTeam(player.getTeam())
                                                                                         .build(), true);
                }
            }
        });
    }
}
