/*
 * Base for the table screen's RecyclerView adapters; each subclass takes its season, tournament
 * and team id through setData.
 */
package ru.vellanix.apps.khl.screens.table;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Tournament;

abstract class AbsTableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void setData(Season season, Tournament tournament, int teamId);
}
