/*
 * Feeds the standings list as flat rows. Each division adds a title row, followed by a table row
 * unless its name is in the collapsed set, and a glossary block is always appended last under a
 * reserved pseudo-division name. The division containing the team whose id equals
 * selectedDivisionId is moved to the front. Tapping a title removes or inserts the row below it in
 * place, and collapsed names persist across setData calls, so rebuilt rows keep the user's
 * choices.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.DivisionTableHolder;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;
import ru.mirerix.khl.R;

/* package */class TableAdapter extends RecyclerView.Adapter {

    /**
     * Reserved division name that marks the glossary block; a real division with the same name
     * would share its collapsed state and its title handling.
     */
    private static final String FAKE_GLOSSARY_DIVISION = "FAKE_GLOSSARY_DIVISION";

    private final ArrayList<TableRow> rows;
    private Tournament tournament;
    private int selectedDivisionId;
    /**
     * Names of collapsed blocks, including the glossary's reserved name; kept across setData
     * calls.
     */
    private Set<String> collapsedDivisions;

    TableAdapter() {
        this.rows = new ArrayList<>(6);
        this.collapsedDivisions = new HashSet<>(6);
    }

    public void setData(Season season, Tournament tournament, int selectedDivisionId) {
        this.rows.clear();
        ResultTables tables = season.getTables();
        if (tables != null) {
            DivisionTableHolder[] divisions = tables.getDivisions();
            if (divisions != null) {
                // Integer.MIN_VALUE means no selection. Otherwise the first division whose table
                // has a team with this id is picked, and selectedDivision stays null if none
                // matches.
                DivisionTableHolder selectedDivision = selectedDivisionId == Integer.MIN_VALUE ?
                        null : ArrayUtils.findFirst(divisions, division -> matchesTeam(selectedDivisionId, division));
                if (selectedDivision != null) {
                    addDivisionRows(selectedDivision, rows);
                }
                for (DivisionTableHolder division : divisions) {
                    // The reference comparison skips the division already added first; with no
                    // selection every division is added in its given order.
                    if (division != selectedDivision) {
                        addDivisionRows(division, rows);
                    }
                }
            }
        }

        rows.add(new TableRow(TableRow.TYPE_DIVISION, FAKE_GLOSSARY_DIVISION, null));
        if (!collapsedDivisions.contains(FAKE_GLOSSARY_DIVISION)) {
            rows.add(new TableRow(TableRow.TYPE_GLOSSARY, FAKE_GLOSSARY_DIVISION, null));
        }

        // tournament is dereferenced when table and glossary rows are bound, so it must be set
        // before they bind.
        this.selectedDivisionId = selectedDivisionId;
        this.tournament = tournament;
        notifyDataSetChanged();
    }

    private void addDivisionRows(DivisionTableHolder division, List<TableRow> target) {
        // The title row carries the team array; the table row holds none and reads the teams from
        // the row above when it is bound.
        target.add(new TableRow(TableRow.TYPE_DIVISION, division.getName(), division.getTable()));
        if (!collapsedDivisions.contains(division.getName())) {
            target.add(new TableRow(TableRow.TYPE_TABLE, division.getName(), null));
        }
    }

    private boolean matchesTeam(int teamId, DivisionTableHolder division) {
        return hasTeam(division, teamId);
    }

    /**
     * A division with a null table never matches.
     */
    private boolean hasTeam(DivisionTableHolder division, int teamId) {
        return division.getTable() != null &&
                ArrayUtils.anyMatch(division.getTable(), team -> isTeam(teamId, team));
    }

    private static boolean isTeam(int teamId, Team team) {
        return team.getId() == teamId;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TableRow row = rows.get(position);
        switch (row.type) {
            case TableRow.TYPE_DIVISION: {
                String title = AndroidUtils.equalsNullSafe(row.divisionName, FAKE_GLOSSARY_DIVISION) ?
                        h.itemView.getResources().getString(R.string.table_glossary) :
                        row.divisionName;
                boolean isExpanded = !collapsedDivisions.contains(row.divisionName);
                TableTitleHolder.TitleStyle style = AndroidUtils.equalsNullSafe(row.divisionName, FAKE_GLOSSARY_DIVISION) ? TableTitleHolder.TitleStyle.PERSISTENT_DEVIDERS : TableTitleHolder.TitleStyle.DEFAULT;
                ((TableTitleHolder) h).bindTitle(title, isExpanded, style);
                break;
            }
            case TableRow.TYPE_TABLE: {
                // Relies on every table row sitting directly after its division title, which both
                // setData and onHeaderClick preserve.
                Team[] teams = rows.get(position - 1).teams;
                ((ChampionshipViewHolder) h).bind(teams, selectedDivisionId, tournament.isPercentPointsScored());
                break;
            }
            case TableRow.TYPE_GLOSSARY:
                ((GlossaryViewHolder) h).setPointsPctVisible(tournament.isPercentPointsScored());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TableRow.TYPE_DIVISION:
                return createTitleHolder(parent, h -> onHeaderClick(h));
            case TableRow.TYPE_TABLE:
                return createChampionshipHolder(parent);
            case TableRow.TYPE_GLOSSARY:
                return new GlossaryViewHolder(parent);
            default:
                // Only the three TableRow types are ever produced, so any other value is a
                // programming error.
                throw new AssertionError();
        }
    }

    private void onHeaderClick(RecyclerView.ViewHolder viewHolder) {
        // A negative position means the holder has no current adapter position, and the tap is
        // ignored.
        int pos = viewHolder.getAdapterPosition();
        if (pos > -1) {
            int tablePos = pos + 1;
            TableRow row = rows.get(pos);
            if (!collapsedDivisions.contains(row.divisionName)) {
                collapsedDivisions.add(row.divisionName);
                // Collapsing always removes the row at pos + 1, which exists because an expanded
                // title is always followed by its body.
                rows.remove(tablePos);
                notifyItemRemoved(tablePos);
            } else {
                collapsedDivisions.remove(row.divisionName);
                if (AndroidUtils.equalsNullSafe(row.divisionName, FAKE_GLOSSARY_DIVISION)) {
                    // the glossary is always the last block
                    rows.add(new TableRow(TableRow.TYPE_GLOSSARY, FAKE_GLOSSARY_DIVISION, null));
                } else {
                    // For a division title at 2, the table row is inserted at 3 and every later
                    // row shifts down by one.
                    rows.add(tablePos, new TableRow(TableRow.TYPE_TABLE, row.divisionName, null));
                }
                notifyItemInserted(tablePos);
            }
            // Rebinds the title so its expanded indicator follows the new state.
            notifyItemChanged(pos);
        }
    }

    private static ChampionshipViewHolder createChampionshipHolder(ViewGroup parent) {
        int padding = (int) parent.getContext().getResources().getDimension(R.dimen.club_padding);
        ChampionshipTableView table = new ChampionshipTableView(parent.getContext());
        table.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        table.setPadding(padding, 0, padding, 0);
        return new ChampionshipViewHolder(table);
    }

    private static TableTitleHolder createTitleHolder(ViewGroup parent, HolderListener listener) {
        Context ctx = parent.getContext();
        int padding = (int) ctx.getResources().getDimension(R.dimen.club_padding);
        View header = LayoutInflater.from(ctx).inflate(R.layout.expandable_block_header, parent, false);
        // Left, top and right use the club padding; the inflated layout's own bottom padding is
        // kept.
        header.setPadding(
                padding, padding, padding, header.getPaddingBottom()
        );
        return new TableTitleHolder(header, listener);
    }

    private static class TableRow {

        /**
         * These values double as the RecyclerView view types returned by getItemViewType.
         */
        public static final int TYPE_DIVISION = 0;
        public static final int TYPE_TABLE = 1;
        public static final int TYPE_GLOSSARY = 2;

        private int type;
        private String divisionName;
        private Team[] teams;

        public TableRow(int type, String divisionName, Team[] teams) {
            this.type = type;
            this.divisionName = divisionName;
            this.teams = teams;
        }

    }

}
