/*
 * Holds a row that shows two events side by side: it creates a full-width, wrap-height
 * EventsPairView, and each bind shows the item's pair and sets both top dividers.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.EventsPairItem;

final class EventsPairViewHolder extends RecyclerView.ViewHolder {

    private final EventsPairView mView;

    public EventsPairViewHolder(@NonNull ViewGroup parent) {
        super(createView(parent));
        mView = (EventsPairView) itemView;
    }

    /**
     * The divider flag is applied on every bind, since a recycled holder would otherwise keep the
     * divider state from the row it showed before.
     */
    public void bind(@NonNull EventsPairItem item, boolean showTopDivider){
        mView.display(item.getPair());
        mView.showTopDivider(showTopDivider);
    }

    private static View createView(@NonNull ViewGroup parent){
        Context context = parent.getContext();
        EventsPairView view = new EventsPairView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
