/*
 * Feeds a RecyclerView with a club's stats screen: one row per team stat, then an optional playoff
 * block, then, when league tables exist, conference, championship and division tables and a
 * glossary. setData derives the playoff pair and table arrays from the season, and getItemCount
 * and getItemViewType derive the row layout from them. Table and glossary rows are
 * ExpandableBlocks built in code, whose expanded state lives in adapter fields that block
 * listeners update and onCreateViewHolder reapplies, so it survives view recycling.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DivisionTableHolder;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.StageType;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.club.ClubUtils;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;

class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType, and the switch keys in onCreateViewHolder and
     * onBindViewHolder.
     */
    static final int TYPE_STAT = 0;
    static final int TYPE_PLAYOFF = 1;
    static final int TYPE_CONFERENCE = 2;
    static final int TYPE_DIVISION = 3;
    static final int TYPE_CHAMPIONSHIP = 4;
    static final int TYPE_GLOSSARY = 5;

    private Team mTeam;
    /**
     * Null when the tournament's stage is not a playoff or when no data is set; a null pair
     * removes the playoff row.
     */
    private ClubUtils.NamedPlayoffPair mPlayoffPair;
    /**
     * Null whenever setData had no season or team; a null championship array removes all four
     * trailing rows.
     */
    private Team[] mChampionshipTeams;
    private Team[] mDivisionTeams;
    private Team[] mConferenceTeams;

    private Tournament mTournament;

    /**
     * Expanded flags per block, defaulting to expanded; listeners keep them in step with user
     * toggles and onCreateViewHolder applies them to new blocks.
     */
    private boolean mChampionshipExpanded = true;
    private boolean mDivisionExpanded = true;
    private boolean mConferenceExpanded = true;
    private boolean mGlossaryExpanded = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Top padding for every block, truncated from the dimension's float value to whole pixels.
        int dim = (int) context.getResources().getDimension(R.dimen.club_padding);

        switch (viewType) {
            case TYPE_STAT: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item, parent, false);
                return new StatItemHolder(v);
            }
            case TYPE_PLAYOFF: {
                ExpandableBlock b = new ExpandableBlock(context);
                b.setPadding(0, dim, 0, 0);
                b.addView(new PlayoffTableView(context));
                PlayoffItemHolder h = new PlayoffItemHolder(b);
                // Table blocks are bound when the holder is created and again in
                // onBindViewHolder, so their content follows the current data.
                h.bind(mPlayoffPair);
                return h;
            }
            case TYPE_CONFERENCE:
            case TYPE_DIVISION:
            case TYPE_CHAMPIONSHIP: {
                ExpandableBlock b = new ExpandableBlock(context);
                b.setPadding(0, dim, 0, 0);
                b.addView(new ChampionshipTableView(context));
                ChampionshipItemHolder h = new ChampionshipItemHolder(b);
                boolean s = true;
                switch (viewType) {
                    case TYPE_CONFERENCE:
                        // mTournament is non-null here, because table rows exist only after
                        // setData took the branch that already called tournament.getId().
                        h.bind(R.string.conference_table_title, mConferenceTeams, mTeam, mTournament.isPercentPointsScored());
                        b.setStateListener(this::onConferenceStateChanged);
                        s = mConferenceExpanded;
                        break;
                    case TYPE_DIVISION:
                        h.bind(R.string.division_table_title, mDivisionTeams, mTeam, mTournament.isPercentPointsScored());
                        b.setStateListener(this::onDivisionStateChanged);
                        s = mDivisionExpanded;
                        break;
                    case TYPE_CHAMPIONSHIP:
                        h.bind(R.string.championship_table_title, mChampionshipTeams, mTeam, mTournament.isPercentPointsScored());
                        b.setStateListener(this::onChampionshipStateChanged);
                        s = mChampionshipExpanded;
                        break;
                    default:  throw new Impossibru();
                }
                // Toggles only when the saved state differs from the block's current one, so a
                // block that already matches is left alone.
                if (s != b.isExpanded()) {
                    if (s) {
                        b.expand();
                    } else {
                        b.collapse();
                    }
                }
                return h;
            }
            case TYPE_GLOSSARY: {
                ExpandableBlock b = new ExpandableBlock(context);
                b.setStateListener(this::onGlossaryStateChanged);
                b.setHeaderTitle(R.string.club_stat_glossary);
                b.setPadding(0, dim, 0, 0);
                // Inflated with attach set to true, so the glossary content becomes a child of the
                // block.
                LayoutInflater.from(context).inflate(R.layout.club_stats_glossary, b, true);
                if (mGlossaryExpanded != b.isExpanded()) {
                    if (mGlossaryExpanded) {
                        b.expand();
                    } else {
                        b.collapse();
                    }
                }
                // Not bound here; onBindViewHolder sets the visibility of the points-percentage
                // row.
                return new GlossaryItemHolder(b);
            }
            default: throw new AssertionError();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is bound here, so reused table rows show the current data.
        switch (getItemViewType(position)) {
            case TYPE_STAT: {
                StatItemHolder h = (StatItemHolder) holder;
                // Stat rows come first, so the adapter position is also the index into the team's
                // stats array.
                h.bind(mTeam.getStats()[position]);
                break;
            }
            case TYPE_PLAYOFF: {
                ((PlayoffItemHolder) holder).bind(mPlayoffPair);
                break;
            }
            case TYPE_CONFERENCE: {
                ((ChampionshipItemHolder) holder).bind(R.string.conference_table_title, mConferenceTeams, mTeam, mTournament.isPercentPointsScored());
                break;
            }
            case TYPE_DIVISION: {
                ((ChampionshipItemHolder) holder).bind(R.string.division_table_title, mDivisionTeams, mTeam, mTournament.isPercentPointsScored());
                break;
            }
            case TYPE_CHAMPIONSHIP: {
                ((ChampionshipItemHolder) holder).bind(R.string.championship_table_title, mChampionshipTeams, mTeam, mTournament.isPercentPointsScored());
                break;
            }
            case TYPE_GLOSSARY: {
                GlossaryItemHolder h = (GlossaryItemHolder) holder;
                h.bind(mTournament.isPercentPointsScored());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Worked count: 5 stats, a playoff pair and tables give 5 + 1 + 4 = 10 rows; with no
        // tables, only the stat rows and the playoff row remain.
        return getStatItemsCount()
                + getPlayoffTablesCount()
                + (mChampionshipTeams == null ? 0 : 4);
    }

    @Override
    public int getItemViewType(int position) {
        // Peels off each section in order, subtracting its size from position: with 5 stats and a
        // pair, position 6 becomes 1, then 0, the conference table; position 9 ends at 3, the
        // glossary.
        final int statItemsCount = getStatItemsCount();
        if (position < statItemsCount) {
            return TYPE_STAT;
        } else {
            position -= statItemsCount;
        }

        final int playofftables = getPlayoffTablesCount();
        if (position < playofftables) {
            return TYPE_PLAYOFF;
        } else {
            position -= playofftables;
        }

        // The trailing rows run conference, championship, division, glossary, which is not the
        // numeric order of the type constants.
        switch (position) {
            case 0: return TYPE_CONFERENCE;
            case 1: return TYPE_CHAMPIONSHIP;
            case 2: return TYPE_DIVISION;
            case 3: return TYPE_GLOSSARY;
            default: throw new AssertionError();
        }

    }


    private int getStatItemsCount() {
        // A null team and a null stats array both count as zero stat rows.
        final StatItem[] stats = mTeam == null ? null : mTeam.getStats();
        return stats == null ? 0 : stats.length;
    }

    /**
     * Replaces all row data, then notifyDataSetChanged. With a season and team, tournament must be
     * non-null, and its id picks the stage; otherwise tables and pair are cleared, leaving only
     * stat rows.
     */
    public void setData(Team team, Season season, Tournament tournament) {
        mTeam = team;
        if (season != null && team != null) {
            StageTable stage = findStageById(tournament.getId(), season.getStages());
            if (stage.getType() == StageType.PLAYOFF) {
                // A playoff stage supplies the pair that ClubUtils finds for this club's id; any
                // other stage type removes the playoff row.
                mPlayoffPair = ClubUtils.findNewestPair(stage.getPlayoff(), mTeam.getId());
            } else {
                mPlayoffPair = null;
            }
            mChampionshipTeams = season.getTables().getChampionship();
            mDivisionTeams = findDivisionTable(season.getTables().getDivisions(), mTeam.getDivisionKey());
            // A WEST key selects the western table; any other key, null included, selects the
            // eastern one.
            mConferenceTeams = mTeam.getConferenceKey() == Conference.WEST
                    ? season.getTables().getWest()
                    : season.getTables().getEast();

        } else {
            mChampionshipTeams = null;
            mDivisionTeams = null;
            mConferenceTeams = null;
            mPlayoffPair = null;
        }
        mTournament = tournament;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first stage whose id matches, or null when none does.
     */
    private static StageTable findStageById(int id, StageTable[] stages) {
        for (StageTable s : stages) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the table of the first holder whose key matches by Utils.equalsObjects, or null when
     * no holder matches.
     */
    private static Team[] findDivisionTable(DivisionTableHolder[] holders, String key) {
        for (DivisionTableHolder h : holders) {
            if (Utils.equalsObjects(key, h.getKey())) {
                return h.getTable();
            }
        }
        return null;
    }

    private int getPlayoffTablesCount() {
        return mPlayoffPair == null ? 0 : 1;
    }

    /**
     * Listener callbacks from the blocks; they only record state, so a block recreated for this
     * row reopens the same way.
     */
    private void onChampionshipStateChanged(boolean expanded) {
        mChampionshipExpanded = expanded;
    }

    private void onConferenceStateChanged(boolean expanded) {
        mConferenceExpanded = expanded;
    }

    private void onDivisionStateChanged(boolean expanded) {
        mDivisionExpanded = expanded;
    }

    private void onGlossaryStateChanged(boolean expanded) {
        mGlossaryExpanded = expanded;
    }
}
