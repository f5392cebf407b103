/*
 * Builds the flat row list for a RecyclerView that shows an optional championship block (title row
 * plus table row) followed by a glossary block (title row plus glossary row). setData rebuilds the
 * list from a Season, and the adapter's expanded flags decide whether each block's child row is
 * included. Tapping a title reaches toggleBlock through the title holder's listener. toggleBlock
 * flips the block's flag and inserts or removes the single row right after that title, so the list
 * stays in sync without a full rebuild. The championship team array rides on its title row, and
 * the table row reads it from the row above.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;
import ru.mirerix.khl.R;

class ChampionshipAdapter extends RecyclerView.Adapter {

    /**
     * View types, returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ROW_TITLE      = 0;
    private static final int ROW_TABLE      = 1;
    private static final int ROW_GLOSSARY   = 2;

    /**
     * Tags each row with the block it belongs to, so title binding and toggling can pick the right
     * flag.
     */
    private static final int STATE_GLOSSARY     = 1;
    private static final int STATE_CHAMPIONSHIP = 2;

    private int highlightTeamId;
    private Tournament tournament;

    /**
     * firstBlockExpanded governs the glossary block and secondBlockExpanded the championship
     * block. Neither is reset by setData, so a collapsed block stays collapsed when new data
     * arrives.
     */
    private boolean firstBlockExpanded = true;
    private boolean secondBlockExpanded = true;

    private final ArrayList<ChampionshipRow> rows = new ArrayList<>(6);

    /**
     * Rebuilds every row from scratch. If the season has no tables or no championship array, only
     * the glossary block is built. With both blocks expanded and a championship present, the rows
     * are title(championship), table, title(glossary), glossary, giving 4 rows.
     */
    public void setData(Season data, Tournament tournament, int highlightTeamId) {
        rows.clear();

        ResultTables tables = data.getTables();
        if (tables != null) {
            Team[] championship = tables.getChampionship();
            if (championship != null) {
                // Only the title row carries the teams; the table row is created with null and
                // relies on sitting directly below this row.
                rows.add(new ChampionshipRow(ROW_TITLE, championship, STATE_CHAMPIONSHIP));
                if (secondBlockExpanded) {
                    rows.add(new ChampionshipRow(ROW_TABLE, null, STATE_CHAMPIONSHIP));
                }
            }
        }

        rows.add(new ChampionshipRow(ROW_TITLE, null, STATE_GLOSSARY));
        if (firstBlockExpanded) {
            rows.add(new ChampionshipRow(ROW_GLOSSARY, null, STATE_GLOSSARY));
        }

        // Both fields must be set before the notify below, because binding reads
        // tournament.isPercentPointsScored() and the highlight id.
        this.highlightTeamId = highlightTeamId;
        this.tournament = tournament;

        // A full refresh is used because the number and order of rows may have changed.
        notifyDataSetChanged();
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
                return createTitleHolder(parent, this::toggleBlock);
            case ROW_TABLE:
                return createChampionshipHolder(parent);
            case ROW_GLOSSARY:
                return new GlossaryViewHolder(parent);
        }

        throw new AssertionError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChampionshipRow row = rows.get(position);
        switch (row.rowType) {
            case ROW_TITLE:
                // The glossary title gets PERSISTENT_DEVIDERS so its dividers stay visible when
                // expanded; the championship title uses DEFAULT.
                int titleRes = (row.state == STATE_GLOSSARY) ? R.string.table_glossary : R.string.championship_table_title;
                TableTitleHolder.TitleStyle style = row.state == STATE_GLOSSARY ? TableTitleHolder.TitleStyle.PERSISTENT_DEVIDERS : TableTitleHolder.TitleStyle.DEFAULT;
                ((TableTitleHolder) holder).bindTitleRes(titleRes, isBlockExpanded(position), style);
                break;
            case ROW_TABLE:
                // The teams are kept on the title row right above the table
                Team[] teams = rows.get(position - 1).teams;
                ((ChampionshipViewHolder) holder).bind(teams, highlightTeamId, tournament.isPercentPointsScored());
                break;
            case ROW_GLOSSARY:
                ((GlossaryViewHolder) holder).setPointsPctVisible(tournament.isPercentPointsScored());
                break;
        }
    }

    /**
     * Maps a row's block tag to that block's flag; an unknown tag reads as collapsed.
     */
    private boolean isBlockExpanded(int position) {
        switch (rows.get(position).state) {
            case STATE_CHAMPIONSHIP:
                return secondBlockExpanded;
            case STATE_GLOSSARY:
                return firstBlockExpanded;
        }
        return false;
    }

    /**
     * When a title's button is clicked, flips that block's flag and then removes or inserts its
     * child row. Example: with the championship title at 0 and expanded, row 1 is removed and the
     * glossary title shifts from 2 to 1.
     */
    private void toggleBlock(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        int childPosition = position + 1;
        // getAdapterPosition returns -1 when the holder has no current position, for instance
        // during a layout change, and then the click is ignored.
        if (position  > -1) {

            boolean isExpanded;
            switch (rows.get(position).state) {
                // An unexpected state throws before any flag has been touched.
                default:
                    throw new AssertionFailure();
                case STATE_CHAMPIONSHIP:
                    isExpanded = secondBlockExpanded;
                    secondBlockExpanded = !isExpanded;
                    break;
                case STATE_GLOSSARY:
                    isExpanded = firstBlockExpanded;
                    firstBlockExpanded = !isExpanded;
                    break;
            }

            if (isExpanded) {
                rows.remove(childPosition);
                notifyItemRemoved(childPosition);
            } else {
                switch (rows.get(position).state) {
                    case STATE_CHAMPIONSHIP:
                        rows.add(childPosition, new ChampionshipRow(ROW_TABLE, null, STATE_CHAMPIONSHIP));
                        break;
                    case STATE_GLOSSARY:
                        rows.add(childPosition, new ChampionshipRow(ROW_GLOSSARY, null, STATE_GLOSSARY));
                        break;
                }
                notifyItemInserted(childPosition);
            }

            // Rebinds the title so its activated state and dividers match the new flag.
            notifyItemChanged(position);
        }
    }


    /**
     * Gives the header club_padding on the left, top and right and keeps the layout's bottom
     * padding. The TableTitleHolder constructor then replaces the left padding again.
     */
    private static TableTitleHolder createTitleHolder(ViewGroup parent, HolderListener l) {
        Context c = parent.getContext();
        final int padding = (int) c.getResources().getDimension(R.dimen.club_padding);

        View v = LayoutInflater.from(c).inflate(R.layout.expandable_block_header, parent, false);
        v.setPadding(padding, padding, padding, v.getPaddingBottom());
        return new TableTitleHolder(v, l);
    }

    /**
     * The table view is built in code at full width and wrap-content height, with horizontal
     * padding only.
     */
    private static ChampionshipViewHolder createChampionshipHolder(ViewGroup parent) {
        Context c = parent.getContext();
        final int padding = (int) c.getResources().getDimension(R.dimen.club_padding);

        ChampionshipTableView v = new ChampionshipTableView(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setPadding(padding, 0, padding, 0);
        return new ChampionshipViewHolder(v);
    }

    /**
     * One entry per visible row; teams is non-null only on the championship title row.
     */
    private static class ChampionshipRow {
        private int rowType;
        private Team[] teams;
        private int state;

        public ChampionshipRow(int rowType, Team[] teams, int state) {
            this.rowType = rowType;
            this.teams = teams;
            this.state = state;
        }
    }

}
