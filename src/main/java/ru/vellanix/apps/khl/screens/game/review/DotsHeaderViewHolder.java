/*
 * Holds a dots-header row of a RecyclerView: it creates a full-width, wrap-height
 * ReviewDotsHeaderView in code, and each bind shows the title from a DotsHeaderItem on it.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.DotsHeaderItem;

final class DotsHeaderViewHolder extends RecyclerView.ViewHolder {

    private final ReviewDotsHeaderView mView;

    public DotsHeaderViewHolder(@NonNull ViewGroup parent) {
        super(createView(parent));
        mView = (ReviewDotsHeaderView) itemView;
    }

    public void bind(@NonNull DotsHeaderItem item){
        mView.display(item.getTitle());
    }

    /**
     * Static because it runs inside the super constructor call, before any instance field exists.
     */
    private static View createView(@NonNull ViewGroup parent){
        Context context = parent.getContext();
        ReviewDotsHeaderView view = new ReviewDotsHeaderView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
