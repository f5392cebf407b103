/*
 * Playoff pair row holding two stacked children: a compact collapsed summary and a full playoff
 * table. Each display call shows exactly one of them, chosen by the item's collapsed flag. Both
 * start hidden, so the row shows nothing until display is called. The overline-background flag is
 * forwarded to both children, so the style holds whichever one is visible.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.playoff.EventStateChecker;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

public final class PlayoffExpandablePairView extends FrameLayout implements PlayoffTablesItem.Display {

    private PlayoffCollapsedView mCollapsedView;
    private PlayoffTableView mExpandedView;

    //#region constructor
    public PlayoffExpandablePairView(Context context) {
        super(context);
        init();
    }

    public PlayoffExpandablePairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayoffExpandablePairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayoffExpandablePairView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //#endregion

    private void init() {
        // The collapsed child gets a fixed height from a dimension resource, while the expanded
        // table is added without explicit layout params.
        mCollapsedView = new PlayoffCollapsedView(getContext());
        int collapsedHeight = (int) getResources().getDimension(R.dimen.game_collapsed_playoff_header_size);
        mCollapsedView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight));
        mCollapsedView.setVisibility(GONE);
        addView(mCollapsedView);
        mExpandedView = new PlayoffTableView(getContext());
        mExpandedView.setVisibility(GONE);
        addView(mExpandedView);
    }

    public void setCollapsedOverlineBackground(boolean invisible) {
        mCollapsedView.setOverlineBackground(invisible);
        mExpandedView.setOverlineBackground(invisible);
    }

    @Override
    public void display(PlayoffTablesItem item, EventStateChecker eventStateChecker) {
        // Only the child being shown is bound; the hidden one keeps its old content, which does
        // not show because it stays GONE.
        if (item.collapsed) {
            mCollapsedView.bindPair(item.pair);
            mCollapsedView.setVisibility(VISIBLE);
            mExpandedView.setVisibility(GONE);
        } else {
            mCollapsedView.setVisibility(GONE);
            // The checker's getEventState is handed to the table as the lookup for event states.
            mExpandedView.bind(item.pair, eventStateChecker::getEventState);
            mExpandedView.setVisibility(VISIBLE);
        }
    }
}
