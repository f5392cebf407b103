/*
 * Creates a full-width EventView row whose height comes from a fixed dimension resource, and binds
 * each row to the event held by an event item.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.EventItem;

import ru.mirerix.khl.R;

final class HeadToHeadEventViewHolder extends RecyclerView.ViewHolder {
    private static View createItemView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new EventView(context);
        // getDimension returns pixels as a float, and the cast truncates it: 47.9 px becomes 47.
        // Every head-to-head row gets this same fixed height rather than wrapping its content.
        final int elementSize = (int) context.getResources().getDimension(R.dimen.game_head_to_head_item_size);
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        elementSize
                )
        );
        return view;
    }

    private final EventView eventView;

    public void bind(EventItem item) {
        eventView.bind(item.getEvent());
    }

    public HeadToHeadEventViewHolder(ViewGroup parent) {
        super(createItemView(parent));
        eventView = (EventView) itemView;
    }
}
