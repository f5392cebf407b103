/*
 * Hosts a full-width GoalsView in a list row, binds it with the game data of a GoalsSummaryItem,
 * and relays each EventAction the view raises to the ActionListener given at construction.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.GoalsSummaryItem;

import ru.vellanix.apps.khl.model.EventAction;

final class GoalsSummaryViewHolder extends RecyclerView.ViewHolder {

	private final GoalsView summaryView;

	private static View createSummaryView(final ViewGroup parent) {
		final Context context = parent.getContext();
		final GoalsView root = new GoalsView(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private static void notifyAction(ActionListener listener, EventAction action) {
		if (listener != null) {
			listener.onAction(action);
		}
	}

	public void bind(GoalsSummaryItem item) {
		this.summaryView.bind(item.getGameItem());
	}

	public GoalsSummaryViewHolder(ViewGroup parent, ActionListener actionListener) {
		super(createSummaryView(parent));
		this.summaryView = (GoalsView) this.itemView;
		// The lambda checks the listener for null on every action, so a holder created without a
		// listener simply drops actions.
		this.summaryView.setListener((EventAction action) -> notifyAction(actionListener, action));
	}

	interface ActionListener {
		void onAction(EventAction action);
	}
}
