/*
 * Shows one player row in a RecyclerView list: it inflates the row layout, fills in the player
 * picture and number, the name and the team name, and passes taps on the whole row to a listener
 * given at bind time. A single click listener is made once per holder and is attached or removed
 * only through bindClickListener, which keeps the view's listener and the stored item in step.
 * recycle() detaches the listener and drops the stored reference, so a recycled row stops
 * reporting taps until it is bound again.
 */
package ru.vellanix.apps.khl.screens.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

final class PlayerViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.line_up_player)
    protected LineUpPlayerView mPlayerView;

    @BindView(R.id.player_name)
    protected TextView mPlayerNameTextView;

    @BindView(R.id.player_team)
    protected TextView mPlayerTeamTextView;

    /**
     * Made once in the constructor and reused on every bind, so rebinding does not allocate a new
     * listener.
     */
    private final View.OnClickListener clickListener;

    /**
     * Non-null only while the row is bound with a listener; onItemClick can rely on it because the
     * view's click listener is removed whenever this is null.
     */
    private ViewHolderBoundListener item;

    PlayerViewHolder(final ViewGroup parent) {
        // createView is static because it has to run before super(), when no instance members can
        // be used yet.
        super(createView(parent));

        clickListener = view -> onItemClick(view);
        // Runs after super() so that itemView already exists when the fields are bound.
        ButterKnife.bind(this, itemView);
    }

    private static View createView(final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.players_search_item_view, parent, false);
    }

    private void onItemClick(final View v) {
        item.onViewHolderBound(this);
    }

    private void bindClickListener(final View view, final ViewHolderBoundListener item) {
        final View.OnClickListener listener;
        if (item == null) {
            listener = null;
            this.item = null;
        } else {
            this.item = item;
            listener = clickListener;
        }
        view.setOnClickListener(listener);
    }

    @Override
    public void recycle() {
        bindClickListener(itemView, null);
    }

    void bind(final PlayerItem item, final ViewHolderBoundListener listener) {
        mPlayerView.bind(item.getImage(), item.getNumber());
        mPlayerNameTextView.setText(item.getName());

        final Team team = item.getTeam();
        // A player without a team passes null, which leaves the team TextView empty.
        final String teamName = team == null ? null : team.getName();
        mPlayerTeamTextView.setText(teamName);
        bindClickListener(itemView, listener);
    }
}
