/*
 * Row for one ranked player. create inflates the item layout, and the constructor binds the five
 * views and, when a listener is given, makes the whole row clickable. bind then copies a
 * PlayerDescriptor's rank, photo with shirt number, name, rating and team name into those views.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

final class PlayerViewHolder extends RecyclerView.ViewHolder {

	@Bind(R.id.rate)
	protected TextView mRate;

	@Bind(R.id.position)
	protected TextView mPosition;

	@Bind(R.id.player)
	protected LineUpPlayerView mLineUpPlayerView;

	@Bind(R.id.player_name)
	protected TextView mName;

	@Bind(R.id.player_team)
	protected TextView mTeam;

	PlayerViewHolder(View itemView, OnHolderItemClicklistener clickListener) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		// With a null listener the row gets no click handler; the lambda passes the holder itself
		// so the adapter can look up its current position.
		if (clickListener != null)
			itemView.setOnClickListener(view -> clickListener.onHolderItemClick(PlayerViewHolder.this));
	}

	void bind(PlayerDescriptor player) {
		mPosition.setText(Integer.toString(player.getPosition()));
		mLineUpPlayerView.display(player.getImage(), player.getNumber());
		mName.setText(player.getName());
		mRate.setText(Integer.toString(player.getRate()));
		// getTeam() must not be null here, otherwise binding throws a NullPointerException.
		mTeam.setText(player.getTeam().getName());
	}

	static PlayerViewHolder create(@NonNull ViewGroup parent, OnHolderItemClicklistener clicklistener) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.mastercard_players_item, parent, false);
		return new PlayerViewHolder(itemView, clicklistener);
	}
}
