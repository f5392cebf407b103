/*
 * Builds a flat row list for a RecyclerView from a season's division tables. Each division becomes
 * a title row, optionally followed by its table row, and a glossary title plus glossary row always
 * close the list. setData rebuilds that list and puts the division containing the target team
 * first. Clicking a title toggles its section by removing or inserting the row right after it.
 * Collapsed state is kept by division name in a set that outlives setData, so sections stay
 * collapsed across refreshes, and each table row reads its teams from the title row just above it.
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

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.DivisionTableHolder;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

class DivisionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType; onCreateViewHolder throws AssertionError for any
     * other value.
     */
    private static final int TYPE_TABLE_TITLE = 0,
            TYPE_TABLE = 1,
            TYPE_GLOSSARY = 2;

    /**
     * Sentinel division name for the glossary section, letting it reuse the title-row and collapse
     * logic; when bound, its title is replaced by a localized string.
     */
    private static final String FAKE_GLOSSARY_DIVISION = "FAKE_GLOSSARY_DIVISION";

    private final ArrayList<Item> mItems = new ArrayList<>(6);
    /**
     * Names of collapsed sections; lookups are by name, so two divisions with equal names collapse
     * and expand together.
     */
    private Set<String> mCollapsedTablesNames = new HashSet<>(6);

    private Tournament mTournament;
    /**
     * Integer.MIN_VALUE passed to setData means no team is looked for or moved first.
     */
    private int mTargetTeamId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType){
            case TYPE_TABLE_TITLE:
                return createTableTitleHolder(parent, this::onItemClick);
            case TYPE_TABLE:
                return createTableHolder(parent);
            case TYPE_GLOSSARY:
                return new GlossaryItemHolder(parent);
            default:
                throw new AssertionError();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = mItems.get(position);
        switch (mItems.get(position).type) {
            case TYPE_TABLE_TITLE:
                // The glossary title shows the localized glossary string with the
                // persistent-divider style; every other title shows its division name in the
                // default style.
                String title = Utils.equalsObjects(item.divisionName, FAKE_GLOSSARY_DIVISION) ?
                        holder.itemView.getResources().getString(R.string.table_glossary) : item.divisionName;
                boolean isExpanded = !mCollapsedTablesNames.contains(item.divisionName);
                TableTitleHolder.TitleStyle mode = Utils.equalsObjects(item.divisionName, FAKE_GLOSSARY_DIVISION) ?
                        TableTitleHolder.TitleStyle.PERSISTENT_DEVIDERS : TableTitleHolder.TitleStyle.DEFAULT;
                ((TableTitleHolder) holder).bindTitle(title, isExpanded, mode);
                break;
            case TYPE_TABLE:
                // Table rows carry no teams themselves; the title row directly above holds them,
                // so a table row must never be separated from its title.
                Team[] table = mItems.get(position - 1).table;
                ((ChampionshipTableHolder) holder).bind(table, mTargetTeamId, mTournament.isPercentPointsScored());
                break;
            case TYPE_GLOSSARY:
                ((GlossaryItemHolder) holder).bind(mTournament.isPercentPointsScored());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }


    private static TableTitleHolder createTableTitleHolder(ViewGroup parent, OnHolderItemClicklistener clicklistener) {
        Context context = parent.getContext();
        // Top, left and right padding come from the club padding dimension, while the bottom
        // padding inflated from the layout is kept.
        int padding = (int) context.getResources().getDimension(R.dimen.club_padding);
        View view = LayoutInflater.from(context).inflate(R.layout.expandable_block_header, parent, false);
        view.setPadding(padding, padding, padding, view.getPaddingBottom());
        return new TableTitleHolder(view, clicklistener::onHolderItemClick);
    }

    private static ChampionshipTableHolder createTableHolder(ViewGroup parent) {
        int padding = (int) parent.getContext().getResources().getDimension(R.dimen.club_padding);
        ChampionshipTableView tableView = new ChampionshipTableView(parent.getContext());
        tableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableView.setPadding(padding, 0, padding, 0);
        return new ChampionshipTableHolder(tableView);
    }

    public void setData(Season season, Tournament tournament, int targetTeamId) {
        mItems.clear();
        ResultTables resultTables = season.getTables();
        DivisionTableHolder nepopular = null;
        if (resultTables != null && resultTables.getDivisions() != null) {
            DivisionTableHolder[] tableHolders = resultTables.getDivisions();

            // With a target team, the first division whose table holds that team's id is pulled to
            // the top; for example, with divisions A, B, C and the team in B, the rows become B,
            // A, C, then the glossary.
            nepopular = targetTeamId == Integer.MIN_VALUE ? null :
                    ArraysCompat.search(tableHolders, case_ -> containTeam(case_, targetTeamId));

            if (nepopular != null) {
                addTable(nepopular, mItems);
            }

            for (DivisionTableHolder item : tableHolders) {
                // Identity comparison skips the division already added first, so it is not listed
                // twice.
                if (item != nepopular) {
                    addTable(item, mItems);
                }
            }
        }

        // The glossary title is always appended last, even when the season has no tables, so the
        // list is never empty.
        mItems.add(new Item(TYPE_TABLE_TITLE, FAKE_GLOSSARY_DIVISION, null));
        if (!mCollapsedTablesNames.contains(FAKE_GLOSSARY_DIVISION)) {
            mItems.add(new Item(TYPE_GLOSSARY, FAKE_GLOSSARY_DIVISION, null));
        }

        mTargetTeamId = targetTeamId;
        mTournament = tournament;
        notifyDataSetChanged();
    }

    private void addTable(DivisionTableHolder holder, List<Item> list) {
        list.add(new Item(TYPE_TABLE_TITLE, holder.getName(), holder.getTable()));
        // A collapsed division keeps only its title row; the title item still carries the table,
        // so expanding later can show it.
        if (!mCollapsedTablesNames.contains(holder.getName())) {
            list.add(new Item(TYPE_TABLE, holder.getName(), null));
        }
    }

    private void onItemClick(RecyclerView.ViewHolder viewHolder) {
        // This is -1 while the adapter has pending changes, and the check below ignores that case.
        final int titlePosition = viewHolder.getAdapterPosition();
        final int tablePosition = titlePosition + 1;

        if (titlePosition > -1) {
            Item titleItem = mItems.get(titlePosition);

            // Collapsing removes the row just after the title, which is that section's content row
            // because an expanded section always has one there.
            if (!mCollapsedTablesNames.contains(titleItem.divisionName)) {
                mCollapsedTablesNames.add(titleItem.divisionName);
                mItems.remove(tablePosition);

                notifyItemRemoved(tablePosition);
                notifyItemChanged(titlePosition);
            } else {
                mCollapsedTablesNames.remove(titleItem.divisionName);
                if (Utils.equalsObjects(titleItem.divisionName, FAKE_GLOSSARY_DIVISION)) {
                    // The glossary title is always the last title, so appending puts the glossary
                    // at tablePosition, which the insert notification below relies on.
                    mItems.add(new Item(TYPE_GLOSSARY, FAKE_GLOSSARY_DIVISION, null));
                } else {
                    mItems.add(tablePosition, new Item(TYPE_TABLE, titleItem.divisionName, null));
                }

                notifyItemInserted(tablePosition);
                // The title is rebound as well, so its expanded state follows the change.
                notifyItemChanged(titlePosition);
            }
        }
    }

    private boolean containTeam(DivisionTableHolder case_, int targetTeamId) {
        // A division with a null table never matches.
        return case_.getTable() != null && ArraysCompat.contains(case_.getTable(), item -> item.getId() == targetTeamId);
    }

    private static class Item {

        /**
         * Only title items hold the teams; table and glossary items leave this null.
         */
        private Team[] table;
        private int type;
        private String divisionName;

        public Item(int type, String divisionName, Team[] table) {
            this.type = type;
            this.divisionName = divisionName;
            this.table = table;
        }
    }
}
