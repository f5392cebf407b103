/*
 * Builds the portrait list as one column: a warning item, then each team in source order. A header
 * is inserted whenever a team's division differs from the previous team's. Header items carry the
 * team that opened them, so binding reads the division name from it. Only the warning item has no
 * team.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

final class PortTeamAdapter extends TeamAdapter {

    PortTeamAdapter(Callback cb) {
        super(cb);
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Team team = mData.get(position).team;
        if (team != null) {
            if (holder instanceof TeamViewHolder) {
                ((TeamViewHolder) holder).bind(team);
            } else if (holder instanceof DivisionViewHolder) {
                ((DivisionViewHolder) holder).bindName(team.getDivision());
            }
        } else if (holder instanceof WarningViewHolder) {
            ((WarningViewHolder) holder).bindWarning(mReselectTeamMode, mSeasonText);
        }
    }

    @Override
    public void setData(List<Team> source, boolean reselectTeamMode, String seasonText) {
        mData.clear();
        mData.add(new TeamAdapter.Item(Long.MAX_VALUE, TeamAdapter.TYPE_WARNING, null));

        if (source != null && source.size() > 0) {
            String prevDiv     = null;
            long   divisionIdx = Long.MIN_VALUE;
            for (Team team : source) {
                // Only consecutive runs are detected, so a division split across source gets a
                // header at each run.
                if (!TextUtils.equals(prevDiv, team.getDivision())) {
                    mData.add(new Item(divisionIdx++, TYPE_HEADER, team));
                    prevDiv = team.getDivision();
                }
                mData.add(new Item(team.getId(), TYPE_TEAM, team));
            }
        }

        mReselectTeamMode = reselectTeamMode;
        mSeasonText = seasonText;

        notifyDataSetChanged();
    }
}
