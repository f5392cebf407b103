/*
 * Turns a season's standings into a flat list of rows. For each west or east table that exists
 * there is a title row, followed by the table row while that section is expanded, and then a
 * glossary title with an optional glossary row. mItems is the row model: an item's type selects
 * its view holder, and its subtype ties a body row to its title. setData rebuilds the list and
 * must run before binding, because binding reads the tables and mTournament. Clicking a title
 * flips that section's flag and inserts or removes the body row just after the title.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;

class ConferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TABLE_TITLE = 0;
    private static final int TYPE_TABLE = 1;
    private static final int TYPE_GLOSSARY = 2;

    /**
     * A title and its body row share a subtype, which is how binding tells whether a section is
     * open.
     */
    private static final int SUBTYPE_WEST = 1;
    private static final int SUBTYPE_EAST = 2;
    private static final int SUBTYPE_GLOSSARY = 3;

    private static class Item {
        private int type;
        private int subtype;

        Item(int type, int subtype) {
            this.type = type;
            this.subtype = subtype;
        }
    }

    /**
     * Six is the largest possible list: three title rows plus three body rows.
     */
    private final ArrayList<Item> mItems = new ArrayList<>(6);

    /**
     * The expansion flags start open and are not reset by setData, so a collapsed section stays
     * collapsed when new data arrives.
     */
    private boolean mIsWestExpanded = true;
    private boolean mIsEastExpanded = true;
    private boolean mIsGlossaryExpanded = true;

    private Team[] mWest;
    private Team[] mEast;

    private int mTargetTeamId;
    private Tournament mTournament;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types throw, because getItemViewType only returns the three TYPE constants.
        switch (viewType) {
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int subtype = mItems.get(position).subtype;
        switch (mItems.get(position).type) {
            case TYPE_TABLE_TITLE:
                int title;
                switch (subtype) {
                    case SUBTYPE_WEST:
                        title = R.string.table_west_conderence_title;
                        break;
                    case SUBTYPE_EAST:
                        title = R.string.table_east_conderence_title;
                        break;
                    // Any subtype other than west or east gets the glossary title.
                    default:
                        title = R.string.table_glossary;
                }
                int nextPosition = position + 1;
                // Whether a section is open comes from the list, not from the flags. For example,
                // in [west title, west table, east title, glossary title], position 0 is open
                // because the next row has subtype west, and position 2 is closed because the next
                // row belongs to the glossary.
                boolean isExpanded = nextPosition < getItemCount() && mItems.get(nextPosition).subtype == subtype;
                TableTitleHolder.TitleStyle mode = subtype == SUBTYPE_GLOSSARY ? TableTitleHolder.TitleStyle.PERSISTENT_DEVIDERS : TableTitleHolder.TitleStyle.DEFAULT;
                ((TableTitleHolder) holder).bindTitleRes(title, isExpanded, mode);
                break;
            case TYPE_TABLE:
                // Every subtype other than west binds the east table.
                Team[] data = subtype == SUBTYPE_WEST ? mWest : mEast;
                ((ChampionshipTableHolder) holder).bind(data, mTargetTeamId, mTournament.isPercentPointsScored());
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

    /**
     * The method is static, so the adapter's click handler is passed in explicitly.
     */
    private static TableTitleHolder createTableTitleHolder(ViewGroup parent, OnHolderItemClicklistener onClickListener) {
        final Context context = parent.getContext();
        int dimension = (int) context.getResources().getDimension(R.dimen.club_padding);
        View titleView = LayoutInflater.from(context).inflate(R.layout.expandable_block_header, parent, false);
        // club_padding is applied to the left, top and right, while the layout's own bottom
        // padding is kept.
        titleView.setPadding(dimension, dimension, dimension, titleView.getPaddingBottom());
        return new TableTitleHolder(titleView, onClickListener::onHolderItemClick);
    }

    private static ChampionshipTableHolder createTableHolder(ViewGroup parent) {
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        final int padding = (int) parent.getContext().getResources().getDimension(R.dimen.club_padding);
        ChampionshipTableView view = new ChampionshipTableView(parent.getContext());
        // The view is built in code with no parent params, so it is given full width and a height
        // that fits its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(padding, 0, padding, 0);

        return new ChampionshipTableHolder(view);
    }

    public void setData(Season season, Tournament tournament, int targetTeamId) {
        // The tables are cleared as well, so a table missing from the new season does not keep the
        // previous season's data.
        mItems.clear();
        mWest = null;
        mEast = null;
        final ResultTables tables = season.getTables();
        if (tables != null) {
            mWest = tables.getWest();
            mEast = tables.getEast();
            // If the target team is in the east table, the east section comes first. For example,
            // a target id found in east gives [east title, east table, west title, west table,
            // glossary title, glossary]. The MIN_VALUE id means no target team.
            if (targetTeamId != Integer.MIN_VALUE
                    && mEast != null
                    && ArraysCompat.contains(mEast, team -> team.getId() == targetTeamId)) {
                addTableIfNeeded(mEast, SUBTYPE_EAST, mItems);
                addTableIfNeeded(mWest, SUBTYPE_WEST, mItems);
            } else {
                addTableIfNeeded(mWest, SUBTYPE_WEST, mItems);
                addTableIfNeeded(mEast, SUBTYPE_EAST, mItems);
            }
        }
        mTargetTeamId = targetTeamId;
        mItems.add(new Item(TYPE_TABLE_TITLE, SUBTYPE_GLOSSARY));
        if (mIsGlossaryExpanded) {
            mItems.add(new Item(TYPE_GLOSSARY, SUBTYPE_GLOSSARY));
        }
        mTournament = tournament;
        // The whole list is rebuilt, so every row is refreshed at once.
        notifyDataSetChanged();
    }

    /**
     * A null table adds nothing. The title parameter actually carries a subtype.
     */
    private void addTableIfNeeded(Team[] data, int title, List<Item> target) {
        if (data != null) {
            target.add(new Item(TYPE_TABLE_TITLE, title));
            // The body row is added only while that section's flag is open.
            if ((title == SUBTYPE_WEST && mIsWestExpanded) || (title == SUBTYPE_EAST && mIsEastExpanded)) {
                target.add(new Item(TYPE_TABLE, title));
            }
        }
    }

    private void onItemClick(RecyclerView.ViewHolder viewHolder) {
        final int pos = viewHolder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no current position, and such clicks
        // are ignored.
        if (pos > -1) {
            final boolean isShowing;
            switch (mItems.get(pos).subtype) {
                case SUBTYPE_WEST: {
                    isShowing = mIsWestExpanded;
                    mIsWestExpanded = !mIsWestExpanded;
                    break;
                }
                case SUBTYPE_EAST: {
                    isShowing = mIsEastExpanded;
                    mIsEastExpanded = !mIsEastExpanded;
                    break;
                }
                case SUBTYPE_GLOSSARY: {
                    isShowing = mIsGlossaryExpanded;
                    mIsGlossaryExpanded = !mIsGlossaryExpanded;
                    break;
                }
                default:
                    // Only title rows have this click listener, and their subtype is always one of
                    // the three handled above.
                    throw new Impossibru();
            }
            // The flag's old value decides the action. When the section was open, its body row
            // sits right after the title, because setData and this method always place it there.
            if (isShowing) {
                mItems.remove(pos + 1);
                notifyItemRemoved(pos + 1);
                // The title is rebound so the check at the next row updates its expanded state.
                notifyItemChanged(pos);
            } else {
                int dataPosition = pos + 1;
                switch (mItems.get(pos).subtype) {
                    case SUBTYPE_WEST:
                        mItems.add(dataPosition, new Item(TYPE_TABLE, SUBTYPE_WEST));
                        break;
                    case SUBTYPE_EAST:
                        mItems.add(dataPosition, new Item(TYPE_TABLE, SUBTYPE_EAST));
                        break;
                    case SUBTYPE_GLOSSARY:
                        mItems.add(dataPosition, new Item(TYPE_GLOSSARY, SUBTYPE_GLOSSARY));
                        break;
                    default:
                        throw new AssertionError();
                }
                // The title is rebound after the insert, when the next row now shares its subtype,
                // so it shows as expanded.
                notifyItemInserted(dataPosition);
                notifyItemChanged(pos);
            }
        }
    }
}
