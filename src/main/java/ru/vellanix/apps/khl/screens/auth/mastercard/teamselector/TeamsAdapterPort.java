/*
 * Lays out teams for the portrait single-column list, putting a division header before each run of
 * teams with the same division. Headers are stored as null entries in mTeams. The type, binding
 * and id of a position all follow from whether its entry is null and, for a header, from the team
 * after it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

/* package */final class TeamsAdapterPort extends AbsTeamsAdapter<RecyclerView.ViewHolder> {

    /* package */ static final int TYPE_REGULAR = 0;
    /* package */ static final int TYPE_HEADER = 1;

    /**
     * Creates an instance
     */
    public TeamsAdapterPort(final OnHolderItemClicklistener listener) {
        super(listener);
        // Stable ids come from getItemId: team ids for teams, and ids shifted toward
        // Long.MIN_VALUE for headers.
        setHasStableIds(true);
    }

    private final List<Team> mTeams = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_REGULAR:
                holder = TeamHolder.create(parent, mClickListener);
                break;
            case TYPE_HEADER:
                holder = DivisionHolder.create(parent);
                break;
            default:
                throw new AssertionError("unknown type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Team team = mTeams.get(position);

        // A header is always followed by the team that opened its division, so position + 1 is in
        // range.
        if (team == null) {
            ((DivisionHolder) holder).bind(mTeams.get(position + 1).getDivision());
        } else {
            ((TeamHolder) holder).bind(team);
        }
    }

    @Override
    public long getItemId(int position) {
        Team team = mTeams.get(position);
        // a header has no team of its own, so the id of the following
        // team is used, shifted into the negative range
        return team == null ? Long.MIN_VALUE + mTeams.get(position + 1).getId() : team.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are the header placeholders added in setData.
        return mTeams.get(position) == null ? TYPE_HEADER : TYPE_REGULAR;
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    @Override
    public Team getItem(int position) {
        return mTeams.get(position);
    }

    @Override
    public void setData(@Nullable final List<Team> teams) {
        mTeams.clear();
        String lastDivision = null;
        if (teams != null) {
            for (Team team : teams) {
                // A header is added when the division differs from the previous team's, so teams
                // of one division must arrive adjacent. With divisions A, A, B the list becomes
                // header, A1, A2, header, B1.
                if (!TextUtils.equals(lastDivision, team.getDivision())) {
                    mTeams.add(null);
                    lastDivision = team.getDivision();
                }
                mTeams.add(team);
            }
        }
        notifyDataSetChanged();
    }
}
