/*
 * Base RecyclerView adapter for team lists that adds lookup of the team at a position, replacement
 * of the team array, and marking teams selected by id.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Team;

abstract class AbstractTeamsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    abstract Team getTeamAtAdapterPosition(int position);
    abstract void setData(@NonNull Team[] teams);
    abstract void setSelected(@NonNull Integer[] ids);
}
