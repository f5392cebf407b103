/*
 * Lays out the favourite-team choices for portrait as a single column. A null entry in items
 * stands for a division header, placed before the first team of each run of one division. The view
 * type, id and binding of a header all come from the team that directly follows it. Selected ids
 * dim and disable chosen teams, and both setters refresh the whole list.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

final class FavTeamsAdapterPort extends FavTeamsAdapter {

    /**
     * Entries are a Team, or null for a header; every null is followed by a team.
     */
    private final List items = new ArrayList();
    private final Set selectedIds = new HashSet();

    private static RecyclerView.ViewHolder createDivisionViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.filters_division_header, group, false);
        return new DivisionViewHolder(view);
    }

    private static RecyclerView.ViewHolder createTeamViewHolder(ViewGroup group) {
        FavTeamsItemView favTeamsItemView = new FavTeamsItemView(group.getContext());
        int height = (int) group.getResources().getDimension(R.dimen.fav_teams_item_height);
        favTeamsItemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        return new PortTeamViewHolder(favTeamsItemView);
    }

    @Override
    Team getTeam(int position) {
        return (Team) this.items.get(position);
    }

    /**
     * Headers are inserted whenever the division changes from the previous team, so the input is
     * expected to be ordered by division. For divisions A, A, B the result is null, A1, A2, null,
     * B1. A division that shows up again later gets a second header. An empty array leaves the
     * list empty.
     */
    @Override
    public void setTeams(Team[] teams) {
        this.items.clear();
        String division = null;
        // A null entry marks a division header before the first team of each division
        for (Team team : teams) {
            if (!TextUtils.equals((CharSequence)division, (CharSequence)team.getDivision())) {
                this.items.add(null);
                division = team.getDivision();
            }
            this.items.add(team);
        }
        this.notifyDataSetChanged();
    }

    @Override
    void setSelectedIds(Integer[] integerArray) {
        this.selectedIds.clear();
        Collections.addAll(this.selectedIds, integerArray);
        this.notifyDataSetChanged();
    }

    /**
     * Stable ids keep views tied to their teams across the full refreshes.
     */
    public FavTeamsAdapterPort() {
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A header's id is the following team's id plus Long.MIN_VALUE. This keeps it apart from that
     * team's own id; for example, team 7 gives 7 + Long.MIN_VALUE.
     */
    @Override
    public long getItemId(int position) {
        long id;
        Team team = (Team) this.items.get(position);
        if (team == null) {
            id = ((Team) this.items.get(position + 1)).getId() + Long.MIN_VALUE;
        } else {
            id = team.getId();
        }
        return id;
    }

    /**
     * Type 1 is a header (null entry) and type 0 is a team.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Team team = (Team) this.items.get(position);
        if (team == null) {
            DivisionViewHolder divisionHolder = (DivisionViewHolder) holder;
            // The header label is the division of the team right below it.
            divisionHolder.bindName(((Team) this.items.get(position + 1)).getDivision());
        } else {
            ((PortTeamViewHolder) holder).bind(team);
            // Chosen teams are activated, which FavTeamsItemView shows as dimmed and disabled.
            boolean activated = this.selectedIds.contains(team.getId());
            holder.itemView.setActivated(activated);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return FavTeamsAdapterPort.createDivisionViewHolder(viewGroup);
        }
        return FavTeamsAdapterPort.createTeamViewHolder(viewGroup);
    }

    private static final class PortTeamViewHolder
    extends RecyclerView.ViewHolder {
        public void bind(Team team) {
            View view = this.itemView;
            if (view instanceof FavTeamsItemView) {
                ((FavTeamsItemView) view).bindTeam(team);
            }
        }

        public PortTeamViewHolder(View view) {
            super(view);
        }
    }

    protected static final class DivisionViewHolder
    extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        protected TextView mNameTextView;

        public void bindName(String name) {
            this.mNameTextView.setText((CharSequence)name);
        }

        public DivisionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
