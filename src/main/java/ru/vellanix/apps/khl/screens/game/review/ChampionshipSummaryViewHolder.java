/*
 * Holds one championship summary row of a RecyclerView: it builds a full-width, wrap-height
 * ChampionshipView in code, and each bind hands that view the game item taken from a
 * ChampionshipSummaryItem.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.ChampionshipSummaryItem;

final class ChampionshipSummaryViewHolder extends RecyclerView.ViewHolder {

    private final ChampionshipView mChampionshipView;

    public ChampionshipSummaryViewHolder(@NonNull ViewGroup parent) {
        super(createView(parent));
        // The cast always succeeds because createView returns a ChampionshipView, and keeping the
        // typed reference avoids a cast on every bind.
        mChampionshipView = (ChampionshipView) itemView;
    }

    public void bind(@NonNull ChampionshipSummaryItem item){
        mChampionshipView.bind(item.getGameItem());
    }

    private static View createView(@NonNull ViewGroup parent){
        Context context = parent.getContext();
        ChampionshipView view = new ChampionshipView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
