/*
 * Builds a single-column list: a warning row first, then the teams in the given order, with a
 * division header inserted whenever a team's division differs from the previous team's.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

final class FlatTeamAdapter extends BaseTeamAdapter {

    FlatTeamAdapter(OnTeamClickListener listener) {
        super(listener);
        setHasStableIds(true);
    }

    @Override
    public void updateItems(List<Team> teams, boolean showWarning, String teamName) {
        items.clear();
        // The warning row is added even for a null or empty list, and Long.MAX_VALUE keeps its id
        // apart from header ids counting up from Long.MIN_VALUE.
        items.add(new AdapterItem(Long.MAX_VALUE, TYPE_WARNING, null));
        if (teams != null && teams.size() > 0) {
            long baseDividerId = Long.MIN_VALUE;
            String lastDivisionName = null;
            for (Team team : teams) {
                // Headers appear only on a change, so for divisions A, A, B, A the list gets three
                // headers: A before the first two teams, B, then A again.
                if (!TextUtils.equals(lastDivisionName, team.getDivision())) {
                    // The header keeps the first team of its division so binding can read the name
                    // from it.
                    items.add(new AdapterItem(baseDividerId++, TYPE_DIVISION, team));
                    lastDivisionName = team.getDivision();
                }

                items.add(new AdapterItem((long) team.getId(), TYPE_TEAM, team));
            }
        }
        this.showReselectWarning = showWarning;
        this.teamName = teamName;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Team team = items.get(position).team;
        // Only the warning row has a null team here; it is bound with the flag and name saved by
        // updateItems.
        if (team != null) {
            if (holder instanceof TeamViewHolder) {
                ((TeamViewHolder) holder).bind(team);
            } else if (holder instanceof DivisionViewHolder) {
                ((DivisionViewHolder) holder).bindName(team.getDivision());
            }
        } else {
            if (holder instanceof WarningViewHolder) {
                ((WarningViewHolder) holder).bindWarning(showReselectWarning, teamName);
            }
        }
    }
}
