/*
 * Binds a block's playoff pair to a PlayoffTableView along with a state provider that passes each
 * event id on to the listener given in bind. The provider is created once and reads the current
 * listener on every query. It returns null when no listener is set, which is the case after
 * recycle.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eventstate.EventStateProvider;

import recycling.Recyclable;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

final class PlayoffViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    private final PlayoffTableView table;
    private final EventStateProvider stateProvider = new EventStateProvider() {
        @Override
        public Event.State getState(int eventId) {
            return listener == null ? null : listener.getState(eventId);
        }
    };
    private PlayoffListener listener;

    PlayoffViewHolder(ViewGroup parent) {
        super(new PlayoffTableView(parent.getContext()));
        this.table = (PlayoffTableView) itemView;
    }

    @Override
    public void recycle() {
        this.listener = null;
    }

    void bind(ListItem.StandingsBlock block, PlayoffListener listener) {
        this.listener = listener;
        this.table.bind(block.playoff.getPair(), stateProvider);
    }

    interface PlayoffListener extends EventStateProvider {}
}
