/*
 * Shared RecyclerView adapter base for the team chooser list. Subclasses fill the protected items
 * list in updateItems, and this class reads item count, ids and view types straight from that list
 * by position. It maps each viewType to one of three holder kinds. A tap on a team row goes
 * through itemClickListener, which looks up the tapped position in items and passes that entry's
 * team to the OnTeamClickListener given to the constructor.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.HolderListener;

abstract class BaseTeamAdapter extends RecyclerView.Adapter {

    static final int TYPE_DIVISION = 1;
    static final int TYPE_TEAM = 2;
    static final int TYPE_WARNING = 0;

    /**
     * Flat rows in display order, rebuilt by each subclass in updateItems and indexed by adapter
     * position in every getter below.
     */
    protected final List<AdapterItem> items = new ArrayList<>();

    protected boolean showReselectWarning;
    protected String teamName;

    private final OnTeamClickListener teamSelectedListener;
    private final HolderListener itemClickListener = new HolderListener() {
        @Override
        public void onHolderSelected(RecyclerView.ViewHolder item) {
            // RecyclerView reports NO_POSITION while a holder is detached or its position is
            // pending after a data change, so skipping it avoids items.get(-1).
            int pos = item.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // Filler cells built by GroupedTeamAdapter carry a null team, which is passed on
                // unchanged.
                teamSelectedListener.onTeamSelected(items.get(pos).team);
            }
        }
    };

    BaseTeamAdapter(OnTeamClickListener onTeamSelected) {
        this.teamSelectedListener = onTeamSelected;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Both subclasses enable stable ids, so the ids built in updateItems are returned; -1
        // equals RecyclerView.NO_ID.
        return hasStableIds() ? items.get(position).id : -1;
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIVISION) {
            return DivisionViewHolder.create(parent);
        } else if (viewType == TYPE_TEAM) {
            return TeamViewHolder.create(parent, itemClickListener);
        } else if (viewType == TYPE_WARNING) {
            return new WarningViewHolder(parent);
        }
        // Reached for any viewType other than 0, 1 or 2.
        throw new IllegalStateException("Unknown type " + viewType);
    }

    abstract void updateItems(List<Team> items, boolean showReselectWarning, String teamName);

    protected static final class AdapterItem {
        final long id;
        final int viewType;
        final Team team;

        public AdapterItem(long id, int viewType, Team team) {
            this.id = id;
            this.viewType = viewType;
            this.team = team;
        }
    }

    interface OnTeamClickListener {
        void onTeamSelected(Team team);
    }

}
