/*
 * Holds a single event row of a RecyclerView: it creates an EventView in code with full width and
 * a fixed height, and each bind passes the item's event to that view.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.review.entities.EventItem;

final class EventViewHolder extends RecyclerView.ViewHolder {

    private final EventView mView;

    public EventViewHolder(@NonNull ViewGroup parent){
        super(createView(parent));
        mView = (EventView)itemView;
    }

    public void bind(@NonNull final EventItem item){
        mView.bind(item.getEvent());
    }

    private static View createView(@NonNull ViewGroup parent){
        Context context = parent.getContext();
        EventView view = new EventView(context);
        // getDimension returns pixels as a float and the cast truncates, so every row built here
        // gets the same whole-pixel height instead of measuring its content.
        int size = (int) context.getResources().getDimension(R.dimen.game_head_to_head_item_size);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return view;
    }
}
