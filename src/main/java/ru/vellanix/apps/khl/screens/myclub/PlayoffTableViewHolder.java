/*
 * Wraps a PlayoffTableView as a list row: bind hands the view the table's playoff pair and a state
 * lookup, and unbind drops the screen's callback. The view only ever sees mEventStateChecker,
 * which forwards to the current mCallback, so binding or unbinding changes the target without
 * re-wiring the view.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.playoff.EventStateChecker;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

final class PlayoffTableViewHolder extends RecyclerView.ViewHolder implements Bindable {

    interface Callback extends EventStateChecker {
    }

    private final PlayoffTableView mPlayoffTableView;
    private Callback mCallback;

    /**
     * Answers null for any position while no callback is set, so lookups the view makes after
     * unbind yield no state.
     */
    private final EventStateChecker mEventStateChecker = new EventStateChecker() {
        @Override
        public Event.State getEventState(int position) {
            return mCallback == null ? null : mCallback.getEventState(position);
        }
    };

    PlayoffTableViewHolder(ViewGroup viewGroup) {
        super(new PlayoffTableView(viewGroup.getContext()));
        mPlayoffTableView = (PlayoffTableView) itemView;
    }

    void bind(Item.Table table, Callback callback) {
        mCallback = callback;
        mPlayoffTableView.bind(table.playoff.getPair(), mEventStateChecker::getEventState);
    }

    @Override
    public void unbind() {
        mCallback = null;
    }
}
