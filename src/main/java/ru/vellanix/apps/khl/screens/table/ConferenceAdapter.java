/*
 * Builds RecyclerView rows for up to three collapsible sections: west and east conference tables
 * and a glossary. Each section is a title row optionally followed by one child row. setData orders
 * the two conferences so that the one holding the highlighted team comes first, and it always
 * appends the glossary. Per-section expanded flags survive setData. toggleSection flips a flag and
 * inserts or removes the child row at title position + 1. Title binding works out expansion from
 * whether the next row shares the title's section.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;
import ru.mirerix.khl.R;

class ConferenceAdapter extends RecyclerView.Adapter {

    private static final int ROW_TITLE      = 0;
    private static final int ROW_TABLE      = 1;
    private static final int ROW_GLOSSARY   = 2;

    /**
     * Section tags stored on every row; the title text, the team array and the toggle flag are all
     * chosen from them.
     */
    private static final int SECTION_WEST       = 1;
    private static final int SECTION_EAST       = 2;
    private static final int SECTION_GLOSSARY   = 3;

    /**
     * Table rows hold no teams themselves; binding picks one of these arrays by section.
     */
    private Team[] westTeams;
    private Team[] eastTeams;
    private int highlightTeamId;
    private Tournament tournament;

    /**
     * Expansion per section, kept across setData calls and changed only by toggleSection.
     */
    private boolean westExpanded = true;
    private boolean eastExpanded = true;
    private boolean glossaryExpanded = true;

    private final ArrayList<ConferenceRow> rows = new ArrayList<>(6);

    /**
     * Nulling both arrays first keeps a season without tables from showing the previous season's
     * teams.
     */
    public void setData(Season data, Tournament tournament, int highlightTeamId) {
        rows.clear();
        westTeams = null;
        eastTeams = null;

        ResultTables tables = data.getTables();
        if (tables != null) {
            westTeams = tables.getWest();
            eastTeams = tables.getEast();
            // The conference of the highlighted team goes first
            if (highlightTeamId != Integer.MIN_VALUE
                    && eastTeams != null
                    && ArrayUtils.anyMatch(eastTeams, team -> matchesTeam(highlightTeamId, team))) {
                // Example: if the highlighted id 5 is found in the east array, the rows with
                // everything expanded are east title, east table, west title, west table, glossary
                // title, glossary.
                addSection(eastTeams, SECTION_EAST, rows);
                addSection(westTeams, SECTION_WEST, rows);
            } else {
                addSection(westTeams, SECTION_WEST, rows);
                addSection(eastTeams, SECTION_EAST, rows);
            }
        }

        this.highlightTeamId = highlightTeamId;

        // The glossary block is appended whether or not any conference tables exist.
        rows.add(new ConferenceRow(ROW_TITLE, SECTION_GLOSSARY));
        if (glossaryExpanded) {
            rows.add(new ConferenceRow(ROW_GLOSSARY, SECTION_GLOSSARY));
        }

        this.tournament = tournament;

        notifyDataSetChanged();
    }

    private static boolean matchesTeam(int id, Team team) {
        return team.getId() == id;
    }

    /**
     * A null team array drops the whole section, title included. Only the west and east tags are
     * ever passed here, and the table row is added only when that section's flag is set.
     */
    private void addSection(Team[] teams, int section, List<ConferenceRow> rows) {
        if (teams != null) {
            rows.add(new ConferenceRow(ROW_TITLE, section));
            if ((section == SECTION_WEST && westExpanded)
                    || (section == SECTION_EAST && eastExpanded)) {
                rows.add(new ConferenceRow(ROW_TABLE, section));
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).rowType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ROW_TITLE:
                return createTitleHolder(parent, this::toggleSection);
            case ROW_TABLE:
                return createChampionshipHolder(parent);
            case ROW_GLOSSARY:
                return new GlossaryViewHolder(parent);
        }

        throw new AssertionError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConferenceRow row = rows.get(position);
        switch (row.rowType) {
            case ROW_TITLE:
                // Any section other than west or east, which can only be the glossary, gets the
                // glossary title.
                int titleRes = (row.section == SECTION_WEST)
                    ? R.string.table_west_conderence_title
                    : (row.section == SECTION_EAST)
                        ? R.string.table_east_conderence_title
                        : R.string.table_glossary;
                // Each child row sits directly after its title, so a next row with the same
                // section means the section is expanded. Example: a collapsed glossary title is
                // the last row, so position + 1 equals the item count and the result is false.
                boolean isExpanded = (position + 1 < getItemCount())
                        && rows.get(position + 1).section == row.section;
                TableTitleHolder.TitleStyle style = row.section == SECTION_GLOSSARY ? TableTitleHolder.TitleStyle.PERSISTENT_DEVIDERS : TableTitleHolder.TitleStyle.DEFAULT;
                ((TableTitleHolder) holder).bindTitleRes(titleRes, isExpanded, style);
                break;
            case ROW_TABLE:
                // Every non-west table row is an east row, since glossary sections never get
                // ROW_TABLE.
                Team[] teams = (row.section == SECTION_WEST) ? westTeams : eastTeams;
                ((ChampionshipViewHolder) holder).bind(teams, highlightTeamId, tournament.isPercentPointsScored());
            break;
            case ROW_GLOSSARY:
                ((GlossaryViewHolder) holder).setPointsPctVisible(tournament.isPercentPointsScored());
            break;
        }
    }

    /**
     * Same padding rule as the championship adapter: club_padding on the left, top and right, then
     * the holder constructor resets the left padding.
     */
    private static TableTitleHolder createTitleHolder(ViewGroup parent, HolderListener l) {
        Context c = parent.getContext();
        final int padding = (int) c.getResources().getDimension(R.dimen.club_padding);

        View v = LayoutInflater.from(c).inflate(R.layout.expandable_block_header, parent, false);
        v.setPadding(padding, padding, padding, v.getPaddingBottom());
        return new TableTitleHolder(v, l);
    }

    private static ChampionshipViewHolder createChampionshipHolder(ViewGroup parent) {
        Context c = parent.getContext();
        final int padding = (int) c.getResources().getDimension(R.dimen.club_padding);

        ChampionshipTableView v = new ChampionshipTableView(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setPadding(padding, 0, padding, 0);
        return new ChampionshipViewHolder(v);
    }

    /**
     * Ignored when the holder has no adapter position (-1). Otherwise it flips the tapped
     * section's flag and removes or inserts the row below it. The title is then rebound so its
     * expanded look follows.
     */
    private void toggleSection(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position  > -1) {

            boolean isExpanded;
            switch (rows.get(position).section) {
                // An unknown section throws before any flag changes.
                default:
                    throw new AssertionFailure();
                case SECTION_WEST:
                    isExpanded = westExpanded;
                    westExpanded = !isExpanded;
                    break;
                case SECTION_EAST:
                    isExpanded = eastExpanded;
                    eastExpanded = !isExpanded;
                    break;
                case SECTION_GLOSSARY:
                    isExpanded = glossaryExpanded;
                    glossaryExpanded = !isExpanded;
                    break;
            }


            if (isExpanded) {
                // When expanded, the child is always at position + 1, so that row is removed.
                rows.remove(position + 1);
                notifyItemRemoved(position + 1);
            } else {
                int insertAt = position + 1;
                switch (rows.get(position).section) {
                    case SECTION_WEST:
                        rows.add(insertAt, new ConferenceRow(ROW_TABLE, SECTION_WEST));
                        break;
                    case SECTION_EAST:
                        rows.add(insertAt, new ConferenceRow(ROW_TABLE, SECTION_EAST));
                        break;
                    case SECTION_GLOSSARY:
                        rows.add(insertAt, new ConferenceRow(ROW_GLOSSARY, SECTION_GLOSSARY));
                        break;
                    default:
                        throw new AssertionError();
                }

                notifyItemInserted(position + 1);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * One entry per visible row; team data is looked up by section at bind time.
     */
    private static class ConferenceRow {
        private int rowType;
        private int section;

        public ConferenceRow(int rowType, int section) {
            this.rowType = rowType;
            this.section = section;
        }
    }

}
