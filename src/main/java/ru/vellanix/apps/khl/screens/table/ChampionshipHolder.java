/*
 * A plain RecyclerView view holder that wraps the given item view and adds no binding of its own.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChampionshipHolder extends RecyclerView.ViewHolder {

    public ChampionshipHolder(View itemView) {
        super(itemView);
    }
}
