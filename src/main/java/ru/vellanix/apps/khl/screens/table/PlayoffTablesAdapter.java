/*
 * Shows playoff stages as a flat row list, where each stage contributes a header row followed by
 * one row per pair, sorted by stage level. Clicking a header toggles the collapsed flag on that
 * header and on every pair row up to the next header. Expanded stages are remembered by title, so
 * a later setData keeps them open. While attached to a RecyclerView, the adapter listens to child
 * attach events to give rows a hardware layer and to hook header clicks only while a header is on
 * screen. It is also the event-state source handed to each row's display.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.playoff.EventStateChecker;

final class PlayoffTablesAdapter extends RecyclerView.Adapter<PlayoffTablesAdapter.InternalViewHolder>
    implements RecyclerView.OnChildAttachStateChangeListener, EventStateChecker {

    /**
     * Stage classes returned by getStageConferenceOrFinal; setData compares against STAGE_FINAL to
     * mark final rows.
     */
    private static final int STAGE_UNDEFINED = 0;
    private static final int STAGE_WEST = 1;
    private static final int STAGE_EAST = 2;
    private static final int STAGE_FINAL = 3;

    /**
     * Scratch list used for sorting, so the caller's list is not reordered; it is emptied at the
     * end of each setData.
     */
    private final List<PlayoffStage> mTmpStages = new ArrayList<>();
    private final List<PlayoffTablesItem> mData = new ArrayList<>();
    /**
     * Titles of expanded stages; keyed by title, so stages sharing a title expand together.
     */
    private final Set<String> mExpandedStageTitles = new HashSet<>();
    private final Comparator<PlayoffStage> mStageComparator = (o1, o2) -> Integer.compare(o1.getLevel(), o2.getLevel());
    /**
     * Stays true until the first non-empty setData, which expands the first stage.
     */
    private boolean isInitialDataSet = true;

    private final View.OnClickListener mToggleButtonOnClickListener = v -> {
        // The position comes from the clicked view's RecyclerView layout params; NO_POSITION is
        // ignored.
        int position = getAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            setCollapsedFrom(position, !mData.get(position).collapsed, true);
        }
    };

    void setData(List<PlayoffStage> playoffStages) {
        mData.clear();

        mTmpStages.addAll(playoffStages);
        // Collections.sort is stable, so stages with equal levels keep the order they were given
        // in.
        Collections.sort(mTmpStages, mStageComparator);
        for (PlayoffStage stage : mTmpStages) {
            int stageType = getStageConferenceOrFinal(stage);
            boolean finalPair = stageType == STAGE_FINAL;
            // A stage is collapsed unless its title was expanded before, so expansion survives
            // reloads.
            final boolean collapsed = !mExpandedStageTitles.contains(stage.getTitle());
            mData.add(new PlayoffTablesItem(stage.getTitle(), finalPair, collapsed));
            for (PlayoffPair pair : stage.getPairs()) {
                mData.add(new PlayoffTablesItem(stage.getTitle(), pair, finalPair, collapsed));
            }
        }
        mTmpStages.clear();

        if (mData.size() > 0 && isInitialDataSet) {
            isInitialDataSet = false;
            // Only the first load opens the first stage; per-row notifications are skipped because
            // notifyDataSetChanged follows.
            setCollapsedFrom(0, false, false);
        }
        notifyDataSetChanged();
    }

    private void setCollapsedFrom(int position, boolean collapsed, boolean notifyChanges) {
        PlayoffTablesItem firstItem = mData.get(position);
        // The expanded-title set changes only on a real flip, while the pair rows below are set
        // either way.
        if (firstItem.collapsed != collapsed) {
            firstItem.collapsed = collapsed;
            if (collapsed) {
                mExpandedStageTitles.remove(firstItem.title);
            } else {
                mExpandedStageTitles.add(firstItem.title);
            }
        }
        notifyItemChanged(position);
        // Walks forward over pair rows until the next header or the end; for example, with a
        // header at 0 and pairs at 1 to 4, rows 1 to 4 take the new flag and the header at 5 stops
        // the loop.
        for (int i = position + 1; i < mData.size(); i++) {
            PlayoffTablesItem nextItem = mData.get(i);
            if (nextItem.type == PlayoffTablesItem.TYPE_PAIR) {
                nextItem.collapsed = collapsed;
                if (notifyChanges) {
                    notifyItemChanged(i);
                }
            } else {
                break;
            }
        }
    }

    private static int getAdapterPosition(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
            return layoutParams.getViewAdapterPosition();
        } else {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Counts steps back to the nearest header at or above position: 0 on a header, 1 for the first
     * pair under it, and 0 if no header is found.
     */
    private int distanceToHeader(int position) {
        int length = 0;
        while (position >= 0) {
            int type = getItemViewType(position);
            if (type == PlayoffTablesItem.TYPE_HEADER) {
                return length;
            }
            length++;
            position--;
        }
        return 0;
    }

    /**
     * @return this method returns STAGE_ definitions
     */
    private static int getStageConferenceOrFinal(PlayoffStage stage) {
        // Classifies by the first pair. No pairs, or no known conference, gives STAGE_UNDEFINED;
        // this is checked before the level, so a final-of-finals stage without conferences is
        // undefined. Otherwise the final-of-finals level, or teams from two conferences, gives
        // STAGE_FINAL. A single known conference gives STAGE_EAST for EAST and STAGE_WEST for
        // anything else.
        PlayoffPair samplePair = stage.getPairs().length > 0 ? stage.getPairs()[0] : null;
        if (samplePair == null) {
            return STAGE_UNDEFINED;
        }
        Conference teamAConference = getConference(samplePair.getTeamA());
        Conference teamBConference = getConference(samplePair.getTeamB());

        if (teamAConference == null && teamBConference == null) {
            return STAGE_UNDEFINED;
        } else if(stage.getLevel() == PlayoffStage.LEVEL_FINAL_OF_FINALS){
            return STAGE_FINAL;
        } else if (teamBConference != null && teamAConference != null && teamBConference != teamAConference) {
            // final stage contains pairs from different conferences
            return STAGE_FINAL;
        } else {
            Conference conference = teamAConference == null ? teamBConference : teamAConference;
            return conference == Conference.EAST ? STAGE_EAST : STAGE_WEST;
        }
    }

    private static Conference getConference(Team team) {
        return team == null ? null : team.getConferenceKey();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // The hardware layer is set only while the row is attached and is cleared again on detach.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Header clicks are wired here rather than in onBindViewHolder, so the listener exists
        // only while the header is on screen.
        if (view instanceof PlayoffExpandableHeaderView) {
            view.setOnClickListener(mToggleButtonOnClickListener);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        if (view instanceof PlayoffExpandableHeaderView) {
            view.setOnClickListener(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Pairs with the removal in onDetachedFromRecyclerView, so callbacks stop once the adapter
        // leaves that RecyclerView.
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == PlayoffTablesItem.TYPE_HEADER) {
            view = new PlayoffExpandableHeaderView(parent.getContext());
        } else if (viewType == PlayoffTablesItem.TYPE_PAIR) {
            view = new PlayoffExpandablePairView(parent.getContext());
        } else {
            // Unknown types get an empty placeholder view.
            view = new View(parent.getContext());
        }
        // RecyclerView.LayoutParams are set explicitly, because getAdapterPosition reads the
        // position from them.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InternalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InternalViewHolder holder, int position) {
        holder.display(mData.get(position), this);
        if (holder.itemView instanceof PlayoffExpandablePairView) {
            // Pairs below the first in a stage hide the overline background; for example, with a
            // header at 3, the pair at 4 has distance 1 and keeps it, while the pair at 5 has
            // distance 2 and hides it.
            boolean invisible = distanceToHeader(position) > 1;
            ((PlayoffExpandablePairView) holder.itemView).setCollapsedOverlineBackground(invisible);
            // Pairs at an even distance from their header are activated, giving alternating
            // styling starting with the second pair.
            holder.itemView.setActivated(distanceToHeader(position) % 2 == 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // Pair ids are first-game event ids and header ids are title hashes.
        return mData.get(position).id;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public Event.State getEventState(int id) {
        return null;
    }

    //#region holder
    protected static class InternalViewHolder extends RecyclerView.ViewHolder implements PlayoffTablesItem.Display {

        //#region constructor
        public InternalViewHolder(View itemView) {
            super(itemView);
        }
        //#endregion constructor

        @Override
        public void display(PlayoffTablesItem item, EventStateChecker eventStateChecker) {
            // Views that do not implement Display, such as the placeholder, show nothing.
            if (itemView instanceof PlayoffTablesItem.Display) {
                ((PlayoffTablesItem.Display) itemView).display(item, eventStateChecker);
            }
        }
    }
    //#endregion holder
}
