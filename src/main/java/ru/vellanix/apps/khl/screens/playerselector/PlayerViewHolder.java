/*
 * Row holder for one PlayerItem. It inflates layout_player_selector into the parent and fills the
 * player view, name, team and checkbox from the item. On a tap it reports itself to the
 * ViewHolderBoundListener given in bind. recycle removes both the click listener and that
 * listener, so a recycled row does nothing until it is bound again.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

final class PlayerViewHolder extends InflatedViewHolder implements Recyclable {

    //@formatter:off
    @BindView(R.id.line_up_player) LineUpPlayerView mPlayerView;
    @BindView(R.id.player_name) TextView mPlayerNameTextView;
    @BindView(R.id.player_team) TextView mPlayerTeamTextView;
    @BindView(R.id.checkbox) View mCheckbox;
    //@formatter:on

    private ViewHolderBoundListener listener;

    /**
     * One method reference is reused on every bind, so setOnClickListener does not get a new
     * object each time.
     */
    private final View.OnClickListener clickListener = this::onItemClick;

    public PlayerViewHolder(final ViewGroup parent) {
        super(R.layout.layout_player_selector, parent);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Only reachable while the holder is bound, since recycle removes this click listener together
     * with listener.
     */
    private void onItemClick(final View view) {
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        itemView.setOnClickListener(null);
        listener = null;
    }

    public void bind(final PlayerItem item, final ViewHolderBoundListener listener) {
        mPlayerView.bind(item.getImage(), item.getNumber());
        mPlayerNameTextView.setText(item.getName());
        mPlayerTeamTextView.setText(item.getTeamName());
        // Selection is shown through the checkbox view's activated state, not through a checked
        // state.
        mCheckbox.setActivated(item.isSelected());

        this.listener = listener;

        itemView.setOnClickListener(clickListener);
    }
}
