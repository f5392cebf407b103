/*
 * Supplies tournament rows from the cached common data, sorted by season in descending order and
 * ignoring case. Item ids are tournament ids, which the fragment uses to map a tapped position
 * back to a tournament. Each row shows its season label only as the first row of its season and is
 * activated when its id equals activeTournamentId.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class TournamentListAdapter extends RecyclerView.Adapter {

    protected static class TournamentViewHolder extends RecyclerView.ViewHolder {
        public TournamentViewHolder(final View itemView) {
            super(itemView);
        }

        public void bind(final Tournament tournament, final boolean firstInYear) {
            final View view = itemView;
            if (view instanceof TournamentView) {
                ((TournamentView) view).bind(tournament, firstInYear);
            }
        }
    }

    /**
     * Read and sorted once, when the adapter is created; later cache changes are not picked up.
     */
    private final Tournament[] tournaments;

    {
        // Stable ids must be set before an observer is registered, which an instance initializer
        // guarantees.
        setHasStableIds(true);
        tournaments = CommonDataStorage.getCachedCommonData().getTournaments();
        // Arrays.sort reorders the returned array in place.
        Arrays.sort(tournaments, (lhs, rhs) -> compareBySeason(lhs, rhs));
    }

    private static int compareBySeason(final Tournament lhs, final Tournament rhs) {
        // Comparing rhs to lhs reverses the order, so season "B" comes before season "A".
        return rhs.getSeason().compareToIgnoreCase(lhs.getSeason());
    }

    /**
     * -1 leaves no row activated until setActiveTournament is called.
     */
    private int activeTournamentId = -1;

    public void setActiveTournament(int activeTournamentId) {
        this.activeTournamentId = activeTournamentId;
        // A full rebind refreshes the activated state of every visible row.
        notifyDataSetChanged();
    }

    /**
     * Because of the descending sort, this is the earliest season's last entry, or null when the
     * list is empty.
     */
    Tournament lastTournament() {
        return tournaments.length > 0 ? tournaments[tournaments.length - 1] : null;
    }

    boolean startsNewSeason(final int position) {
        // Uses case-sensitive equals, unlike the sort. Seasons [X, X, Y] give true, false, true.
        return position == 0 || !(tournaments[position - 1].getSeason().equals(tournaments[position].getSeason()));
    }

    @Override
    public long getItemId(final int position) {
        return tournaments[position].getId();
    }

    public void bindTournament(final TournamentViewHolder holder, final int position) {
        final Tournament tournament = tournaments[position];
        // Uses the same test as startsNewSeason, so the season label and the divider appear on the
        // same rows.
        holder.bind(tournament, position == 0 || !tournaments[position - 1].getSeason().equals(tournament.getSeason()));
        holder.itemView.setActivated(tournament.getId() == activeTournamentId);
    }

    @Override
    public TournamentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // There is a single view type, and the row is built in code rather than inflated from a
        // layout.
        final TournamentView tournamentView = new TournamentView(parent.getContext());
        tournamentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TournamentViewHolder(tournamentView);
    }

    @Override
    public int getItemCount() {
        return tournaments.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindTournament((TournamentViewHolder) holder, position);
    }
}
