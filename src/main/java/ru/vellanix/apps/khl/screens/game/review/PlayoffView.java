/*
 * Shows one playoff pair under a header. Construction adds a playoff table as a child. When
 * display is given a PlayoffPairHolder, it sets the header title and binds the table to the
 * holder's pair with a per-id state lookup. Objects of any other type are ignored, so the view
 * keeps what it last showed.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.game.review.entities.PlayoffPairHolder;
import ru.vellanix.apps.khl.screens.game.shared.ObjectDisplay;
import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

final class PlayoffView extends HeaderLinearLayout implements ObjectDisplay {
    private PlayoffTableView mPlayoffTableView;

    public PlayoffView(final Context context) {
        super(context);
        init();
    }

    public PlayoffView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayoffView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Added without an index, so the table follows any children that HeaderLinearLayout
        // already holds.
        addView(mPlayoffTableView = new PlayoffTableView(getContext()));

        ButterKnife.bind(this);
    }

    @Override
    public void display(final Object object) {
        if (object instanceof PlayoffPairHolder) {
            displayItem((PlayoffPairHolder) object);
        }
    }

    private void displayItem(final PlayoffPairHolder holder) {
        setHeaderTitle(holder.title);
        mPlayoffTableView.bind(holder.playoffPair, id -> {
            // Reports IN_PROGRESS only for the holder's own event, and only if DateUtils.isToday
            // puts its start time on the current local day. Every other id, and the same event on
            // another day, gets null.
            if (id == holder.event.getId() && DateUtils.isToday(holder.event.getStartAt())) {
                return Event.State.IN_PROGRESS;
            }

            return null;
        });

    }
}
