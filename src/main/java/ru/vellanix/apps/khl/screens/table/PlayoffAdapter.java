/*
 * Feeds the playoff bracket list. setStages sorts stages by level and flattens each one into a
 * header row followed by one row per pair, and tapping a header toggles the state of the pair rows
 * below it. That state is remembered by stage title in a set, so it survives a later setStages
 * call that rebuilds every row. The first non-empty load sets the first header to not expanded.
 * Binding hands each row to its holder's view, and pair rows also get striping and overline
 * styling from their distance to the header above.
 */
package ru.vellanix.apps.khl.screens.table;

import eventstate.EventStateProvider;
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

/* package */ final class PlayoffAdapter extends RecyclerView.Adapter implements RecyclerView.OnChildAttachStateChangeListener, EventStateProvider {

    /**
     * Only a scratch buffer for sorting inside setStages; it is emptied again before that method
     * returns.
     */
    private final List<PlayoffStage> stages;
    private final List<PlayoffPairItem> rows;
    /**
     * Titles of headers that are set to not expanded; rows are rebuilt from this set, so each
     * stage keeps its state across reloads.
     */
    private final Set<String> collapsedTitles;
    private final Comparator<PlayoffStage> comparator;
    private final View.OnClickListener headerClickListener;
    /**
     * True until the first setStages call that yields at least one row.
     */
    private boolean firstLoad;

    @Override
    public Event.State getState(int seasonId) {
        return null;
    }

    void setStages(List<PlayoffStage> stages) {
        // Rows are rebuilt from scratch on every call; only collapsedTitles carries state over.
        rows.clear();
        this.stages.addAll(stages);
        Collections.sort(this.stages, comparator);
        for (PlayoffStage stage : this.stages) {
            // Stages whose first pair spans two conferences, and the final of finals, get the big
            // header (conferenceType 3).
            boolean bigHeader = conferenceType(stage) == 3;
            boolean expanded = !collapsedTitles.contains(stage.getTitle());
            rows.add(new PlayoffPairItem(stage.getTitle(), bigHeader, expanded));

            for (PlayoffPair pair : stage.getPairs()) {
                rows.add(new PlayoffPairItem(stage.getTitle(), pair, bigHeader, expanded));
            }
        }
        this.stages.clear();
        // Runs once: on the first non-empty load the first header is set to not expanded, and
        // per-pair notifications are skipped because notifyDataSetChanged below redraws every row.
        if (rows.size() > 0 && firstLoad) {
            firstLoad = false;
            setExpanded(0, false, false);
        }
        notifyDataSetChanged();
    }

    /* package */ PlayoffAdapter() {
        this.stages = new ArrayList<>();
        this.rows = new ArrayList<>();
        this.collapsedTitles = new HashSet<>();
        this.comparator = (stage, stage1) -> compareLevels(stage, stage1);
        this.headerClickListener = v -> onHeaderClicked(v);
        firstLoad = true;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).eventId;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnChildAttachStateChangeListener(this);
    }

    /**
     * Counts rows from position back to the nearest header, including position itself but not the
     * header. With a header at 0 and pairs at 1 to 3, position 3 gives 3; if no header precedes
     * the position, the result is 0.
     */
    private int countRowsSinceHeader(int position) {
        int count = 0;
        while (position >= 0) {
            // view type 0 is a header row
            if (getItemViewType(position) == 0) {
                return count;
            } else {
                count++;
            }
            position--;
        }
        return 0;
    }

    @Override
    public PlayoffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 becomes an expandable header and type 1 a stage view; any other type gets an
        // empty plain View.
        if (viewType == 0) {
            view = new PlayoffExpandableHeaderView(parent.getContext());
        } else if (viewType == 1) {
            view = new PlayoffStageView(parent.getContext());
        } else {
            view = new View(parent.getContext());
        }
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new PlayoffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        bindHeader((PlayoffViewHolder) h, i);
    }

    public void bindHeader(PlayoffViewHolder viewHolder, int i) {
            viewHolder.onPairSelected(rows.get(i), this);
            if (viewHolder.itemView instanceof PlayoffStageView) {
                // With a header at 0, the pair at 1 counts 1, so it gets no overline and is not
                // activated; the pair at 2 counts 2, so it is overlined and activated, and
                // activation alternates from there.
                int rowsSinceHeader = countRowsSinceHeader(i);
                ((PlayoffStageView) viewHolder.itemView).setCollapsedOverlineBackground(rowsSinceHeader > 1);
                viewHolder.itemView.setActivated(rowsSinceHeader % 2 == 0);
            }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Hardware layers are enabled only while a child is attached and are dropped on detach.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (view instanceof PlayoffExpandableHeaderView) {
            // The header click listener is set on attach and cleared on detach, so only attached
            // headers respond to taps.
            view.setOnClickListener(headerClickListener);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        if (view instanceof PlayoffExpandableHeaderView) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Reads the position from RecyclerView layout params; views without such params give -1, the
     * same value as RecyclerView.NO_POSITION.
     */
    private static int getAdapterPosition(View view) {
        int adapterPosition = -1;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof RecyclerView.LayoutParams) {
            adapterPosition = ((RecyclerView.LayoutParams) lp).getViewAdapterPosition();
        }
        return adapterPosition;
    }

    private void onHeaderClicked(View view) {
        int pos = getAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // Flips the header's current state and notifies each affected pair row.
        setExpanded(pos, !rows.get(pos).enabled, true);
    }

    /**
     * Sets the header at pos and every directly following type 1 row to the same state, stopping
     * at the next row of another type. The title is added to or removed from collapsedTitles only
     * when the header's state actually changes, but the header is notified either way.
     */
    private void setExpanded(int pos, boolean expanded, boolean notifyItems) {
        PlayoffPairItem item = rows.get(pos);
        if (item.enabled != expanded) {
            item.enabled = expanded;
            if (expanded) {
                collapsedTitles.remove(item.title);
            } else {
                collapsedTitles.add(item.title);
            }
        }
        notifyItemChanged(pos);

        for (int i = pos + 1; i < rows.size(); i++) {
            item = rows.get(i);
            if (item.type == 1) {
                item.enabled = expanded;
                if (notifyItems) {
                    notifyItemChanged(i);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Sorts by ascending level; Collections.sort is stable, so stages of equal level keep their
     * input order.
     */
    private static int compareLevels(PlayoffStage stage, PlayoffStage stage1) {
        return Integer.compare(stage.getLevel(), stage1.getLevel());
    }

    // 3 marks stages that get a big header; 2 and 1 mark east and west stages
    private static int conferenceType(PlayoffStage stage) {
        // Only the first pair is inspected; a stage with no pairs gets type 0.
        PlayoffPair pair = stage.getPairs().length > 0 ? stage.getPairs()[0] : null;
        if (pair == null) {
            return 0;
        }

        Conference conferenceA = conferenceOfTeam(pair.getTeamA());
        Conference conferenceB = conferenceOfTeam(pair.getTeamB());
        if (conferenceA == null && conferenceB == null) {
            return 0;
        } else if (stage.getLevel() == PlayoffStage.LEVEL_FINAL_OF_FINALS) {
            return 3;
        } else if (conferenceA != null && conferenceB != null && conferenceA != conferenceB) {
            return 3;
        } else {
            // One known conference, or both the same: EAST gives 2 and any other value gives 1.
            Conference conference = conferenceA != null ? conferenceA : conferenceB;
            return conference == Conference.EAST ? 2 : 1;
        }
    }

    private static Conference conferenceOfTeam(Team team) {
        return team == null ? null : team.getConferenceKey();
    }

    protected static class PlayoffViewHolder extends RecyclerView.ViewHolder implements PlayoffPairItem.OnPairSelectedListener {

        public PlayoffViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onPairSelected(PlayoffPairItem item, EventStateProvider stateProvider) {
            // Binding reaches the item view only when it implements the listener; the plain View
            // made for unknown types is left untouched.
            if (itemView instanceof PlayoffPairItem.OnPairSelectedListener) {
                ((PlayoffPairItem.OnPairSelectedListener) itemView).onPairSelected(item, stateProvider);
            }
        }

    }

}
