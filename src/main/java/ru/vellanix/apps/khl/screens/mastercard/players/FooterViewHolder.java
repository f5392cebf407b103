/*
 * Footer row for the players list, holding only a button. create inflates the players footer
 * layout, and the private constructor binds the button click. A tap passes the full fan rating URL
 * from resources to Utils.openUrlTab.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

final class FooterViewHolder extends RecyclerView.ViewHolder {

	private FooterViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	@OnClick(R.id.full_rating_btn)
	protected void onFullRatingClick() {
		String url = itemView.getResources().getString(R.string.mastercard_full_fan_rating_url);
		Utils.openUrlTab(url, itemView.getContext());
	}

	static FooterViewHolder create(@NonNull ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches item views itself; the parent only
		// supplies layout params.
		View itemView = inflater.inflate(R.layout.mastercard_players_list_footer, parent, false);
		return new FooterViewHolder(itemView);
	}
}
