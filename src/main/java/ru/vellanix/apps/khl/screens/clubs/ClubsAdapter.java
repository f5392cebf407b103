/*
 * Turns an array of teams into a flat RecyclerView list that has a header row before each run of
 * teams sharing a division, and turns row clicks into team clicks. setTeams marks headers with
 * null entries; the view type, item id and binding all test for null, and for a header they read
 * the team right after it. A click goes from ClubViewHolder through onClubClicked to the
 * registered OnTeamClickListener.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

final class ClubsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        REGULAR,
        HEADER
    }

    // A null entry stands for the division header of the team that follows it.
    private final ArrayList<Team> items = new ArrayList<>();
    private OnTeamClickListener listener;

    ClubsAdapter() {
        setHasStableIds(true);
    }

    public void setOnTeamClickListener(final OnTeamClickListener listener) {
        this.listener = listener;
    }

    /**
     * A header is added at each change of division, so teams of one division must be next to each
     * other in the input: divisions A, A, B become null, A, A, null, B. An empty array gives an
     * empty list. A first team whose division is null gets no header, because TextUtils.equals
     * treats two nulls as equal.
     */
    public void setTeams(final Team[] teams) {
        items.clear();

        String currentDivision = null;
        for (Team team : teams) {
            if (!TextUtils.equals(currentDivision, team.getDivision())) {
                items.add(null);
                currentDivision = team.getDivision();
            }
            items.add(team);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Works only because setTeams never puts a null last, so position + 1 always holds a team.
        // Example: a team with id 5 has id 5, and its header has Long.MIN_VALUE + 5.
        final Team team = items.get(position);
        // Headers take the id of the next team, shifted so that it cannot clash with team ids.
        return (team == null) ?
                (Long.MIN_VALUE + items.get(position + 1).getId()) : team.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type. onCreateViewHolder maps it back through ItemType.values(),
        // and DividerDecoration compares against REGULAR.ordinal(), so all three depend on the
        // same enum order.
        return ((items.get(position) == null) ? ItemType.HEADER : ItemType.REGULAR).ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Team team = items.get(position);
        if (team == null) {
            final DivisionViewHolder divisionViewHolder = (DivisionViewHolder) holder;
            // A header has no data of its own; it shows the division of the team that follows it.
            divisionViewHolder.setName(items.get(position + 1).getDivision());
        } else {
            final ClubViewHolder viewHolder = (ClubViewHolder) holder;
            viewHolder.bind(team);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final ItemType type = ItemType.values()[viewType];
        switch (type) {
            case REGULAR:
                return createClubViewHolder(parent);
            case HEADER:
                return createDivisionViewHolder(parent);
        }

        // Reached only if an ItemType is added without a matching case above.
        throw new AssertionError("unknown viewType");
    }

    private RecyclerView.ViewHolder createDivisionViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clubs_division_header, parent, false);
        return new DivisionViewHolder(view);
    }

    private RecyclerView.ViewHolder createClubViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clubs_item, parent, false);
        return new ClubViewHolder(view, holder -> onClubClicked(holder));
    }

    private void onClubClicked(RecyclerView.ViewHolder holder) {
        // getAdapterPosition returns -1 when the holder is no longer tied to a position, for
        // example after the list changes; the range check also guards against a stale index.
        int pos = holder.getAdapterPosition();
        if ((pos > -1) && (pos < getItemCount()) && (listener != null)) {
            listener.onTeamClick(items.get(pos));
        }
    }

    interface OnTeamClickListener {
        void onTeamClick(final Team team);
    }
}
