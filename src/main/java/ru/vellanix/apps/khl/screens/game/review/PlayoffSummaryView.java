/*
 * Shows a playoff pair's table under a header. The table gets a callback that can mark at most the
 * holder's own game as live.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.format.DateUtils;

import butterknife.ButterKnife;

import app.feed.items.PlayoffPairHolder;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

final class PlayoffSummaryView extends HeaderLinearLayout {
    private PlayoffTableView tableView;

    private void initViews() {
        addView(tableView = new PlayoffTableView(getContext()));
        ButterKnife.bind(this);
    }

    /**
     * Returns IN_PROGRESS only when the requested id equals the holder's event id and that event's
     * start time falls on the device's current day. Any other id, or the same game on another day,
     * gives null.
     */
    private static Event.State resolveLiveState(PlayoffPairHolder holder, int eventId) {
        if (eventId == holder.event.getId() && DateUtils.isToday(holder.event.getStartAt())) {
            return Event.State.IN_PROGRESS;
        } else {
            return null;
        }
    }

    /**
     * Data of any other type is ignored, leaving the previous title and table as they were.
     */
    public void bind(Object data) {
        if (data instanceof PlayoffPairHolder) {
            bindData((PlayoffPairHolder) data);
        }
    }

    private void bindData(PlayoffPairHolder data) {
        setHeaderTitle(data.id);
        tableView.bind(data.playoffPair, eventId -> resolveLiveState(data, eventId));
    }

    public PlayoffSummaryView(Context context) {
        super(context);
        initViews();
    }
}
