/*
 * Base RecyclerView adapter for team lists. It keeps a click listener, given at construction, for
 * subclasses to use, and makes subclasses supply data replacement and lookup by position.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

abstract class AbsTeamsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected OnHolderItemClicklistener mClickListener;

    public AbsTeamsAdapter(OnHolderItemClicklistener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * A null list is allowed by the signature, so implementations must handle it.
     */
    public abstract void setData(@Nullable List<Team> data);
    public abstract Team getItem(int position);
}
