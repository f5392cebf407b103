/*
 * Backs the calendar RecyclerView with a flat list of rows, framed by two progress rows: one at
 * index 0 and one at the last index. setEvents replaces everything between them and recounts the
 * in-progress events; showProgressBy switches the spinners on those two rows. The find methods
 * compare row times with the device clock to pick scroll targets. getEventStartMs and getEventIdAt
 * map any row, including headers and progress rows, to a nearby event. Ad holders created here are
 * kept in a weak map so destroyAdHolders can release them, and one shared holder callback routes
 * vote clicks to mCallback.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.widgets.Bindable;

final class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CalendarItem> mData = new ArrayList<>();
    /**
     * Used as a weak set: the values are always null, and holders that RecyclerView drops can
     * still be garbage-collected.
     */
    private final WeakHashMap<AdHolder, Object> mAdHolderReferences = new WeakHashMap<>();
    /**
     * Spinner flags for the top and bottom progress rows, read in onBindViewHolder.
     */
    private boolean mTopProgressVisible;
    private boolean mBottomProgressVisible;
    /**
     * Number of event rows, plain or voting, whose state is IN_PROGRESS; recomputed on every
     * setEvents.
     */
    private int mInProgressEventsCount;
    private Callback mCallback;
    /**
     * Shared by all voting holders. It reads the holder's current adapter position and ignores
     * clicks on holders no longer bound to a position, or when no callback is set.
     */
    private final EventWithVotingViewHolder.Callback mEventWithVotingViewHolderCallback = (holder -> {
        if (mCallback == null) return;
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        Event event = mData.get(position).event;
        mCallback.onVoteClick(event);
    });

    CalendarAdapter() {
        // Stable ids are the CalendarItem ids that getItemId returns.
        setHasStableIds(true);
        // The list always begins and ends with a progress row, so with no events it holds exactly
        // these two rows.
        mData.add(CalendarItem.progress(CalendarItem.PROGRESS_TOP));
        mData.add(CalendarItem.progress(CalendarItem.PROGRESS_BOTTOM));
    }

    void setCallback(@Nullable Callback callback) {
        mCallback = callback;
    }

    int getInProgressEventsCount() {
        return mInProgressEventsCount;
    }

    /**
     * Находит ближайший более поздний (т.е. с большим индексом) CalendarItem, время которого меньше
     * чем позиция с которой искали. Производит поиск учитывая текущее время на устройстве т.е. 
     * возвращает только завершенные события.
     *
     * Если передать {@link RecyclerView#NO_POSITION}, то всегда вернет 0.
     *
     */
    int findOldestPositionThan(int position) {
        if (position == RecyclerView.NO_POSITION) return 0;
        // The reference time comes from getEventStartMs, so starting on a header uses the time of
        // the row below it.
        final long positionTime = getEventStartMs(position);
        final long now = System.currentTimeMillis();
        int newPosition = position;
        // Scans downward over headers only. If no header qualifies, the result is the last header
        // visited, or position itself when no header follows.
        for (int i=position; i<mData.size(); i++) {
            final CalendarItem item = mData.get(i);
            if (item.type != CalendarItem.TYPE_HEADER) {
                continue;
            }
            final long time = item.time;
            // A header qualifies when its day is not today and it is earlier than both the
            // reference time and now.
            if (!DateUtils.isToday(time) && time < positionTime && time < now) return i;
            newPosition = i;
        }
        return newPosition;
    }

    /**
     * Находит ближайший более ранний (т.е. с меньшим индексом) CalendarItem, время которого больше
     * чем позиция с которой искали. Производит поиск учитывая текущее время на устройстве т.е.
     * возвращает только будущие события.
     *
     * Если передать {@link RecyclerView#NO_POSITION}, то всегда вернет 0.
     *
     */
    int findNewestPositionThan(int position) {
        if (position == RecyclerView.NO_POSITION) return 0;
        final long positionTime = getEventStartMs(position);
        final long now = System.currentTimeMillis();
        int newPosition = position;
        // Walks upward to index 0. Headers qualify if they are not today and later than both the
        // reference time and now. Today's event rows qualify if they start later than both, so an
        // upcoming game today can be returned directly. The fallback is the topmost header
        // visited.
        for (int i=position; i>=0; i--) {
            final CalendarItem item = mData.get(i);
            if (item.type == CalendarItem.TYPE_HEADER) {
                final long time = item.time;
                if (!DateUtils.isToday(time) && time > positionTime && time > now) return i;
                newPosition = i;
            } else if (item.type == CalendarItem.TYPE_EVENT || item.type == CalendarItem.TYPE_EVENT_WITH_VOTING) {
                final long time = item.event.getStartAt();
                if (DateUtils.isToday(time) && time > positionTime && time > now) return i;
            }
        }
        return newPosition;
    }

    /**
     * Возвращает первое попавшиеся событие которое в данный момент идет. Если такое событие не
     * найдено, вернет позицию последнего заголовка сегодняшнего или будущего дня, либо
     * {@link RecyclerView#NO_POSITION}. Если передать {@link RecyclerView#NO_POSITION}, то всегда вернет 0.
     *
     * "Текущее время" в данном случае — это состояние события.
     *
     */
    int findNowPositionOrNewest(int position) {
        // position only matters for this check; the scan always covers the whole list from index
        // 0.
        if (position == RecyclerView.NO_POSITION) return 0;
        final long now = System.currentTimeMillis();
        int newPosition = RecyclerView.NO_POSITION;
        for (int i=0; i < mData.size(); i++) {
            final CalendarItem item = mData.get(i);
            if (item.type == CalendarItem.TYPE_HEADER) {
                final long time = item.time;
                // Overwritten on each match, so the fallback is the highest-index header that is
                // today or in the future.
                if (DateUtils.isToday(time) || time > now) newPosition = i;
            } else if (item.type == CalendarItem.TYPE_EVENT || item.type == CalendarItem.TYPE_EVENT_WITH_VOTING) {
                final long time = item.event.getStartAt();
                // Only today's events are tested, and the first in-progress one wins at once,
                // ahead of any header fallback.
                if (!DateUtils.isToday(time)) continue;
                if (item.event.getGameStateKey() == Event.State.IN_PROGRESS) return i;
            }
        }
        return newPosition;
    }

    /**
     * Out-of-range positions give 0. A header reports the time of the next row. The top progress
     * row reports the row two below it, and the bottom progress row the row above it. Ad rows fall
     * through to 0.
     */
    private long getEventStartMs(int position) {
        if (position < 0 || position >= mData.size()) return 0;
        CalendarItem item = mData.get(position);
        switch (item.type) {
            case CalendarItem.TYPE_EVENT:
            case CalendarItem.TYPE_EVENT_WITH_VOTING:
                return item.event.getStartAt();
            case CalendarItem.TYPE_HEADER:
                return (position+1 < mData.size()) ? mData.get(position+1).time : 0;
            case CalendarItem.TYPE_PROGRESS:
                if (item.id == CalendarItem.PROGRESS_TOP) {
                    return (position+2 < mData.size()) ? mData.get(position + 2).time : 0;
                } else {
                    return (position-1 >= 0) ? mData.get(position - 1).time : 0;
                }
        }
        return 0;
    }

    /**
     * Passes the row's time through TimeUtils.getLocalDayStart and converts the millisecond result
     * to seconds.
     */
    long getEventStartDayS(int position) {
        return TimeUnit.MILLISECONDS.toSeconds(TimeUtils.getLocalDayStart(getEventStartMs(position)));
    }

    /**
     * A null pair hides both spinners. UP and DOWN only switch on their own side and leave the
     * other flag as it is. BOTH, or any other direction, hides both. Only the first and last rows
     * are refreshed.
     */
    void showProgressBy(Pair<RequestDirection, Integer> pair) {
        if (pair == null) {
            mTopProgressVisible = false;
            mBottomProgressVisible = false;
            notifyItemChanged(0);
            // The bottom progress row is always at the last index, so mData.size() - 1 addresses
            // it.
            notifyItemChanged(mData.size() - 1);
        } else {
            switch (pair.first) {
                case UP:
                    mTopProgressVisible = true;
                    notifyItemChanged(0);
                    break;
                case DOWN:
                    mBottomProgressVisible = true;
                    notifyItemChanged(mData.size() - 1);
                    break;
                case BOTH:
                default:
                    mBottomProgressVisible = false;
                    mTopProgressVisible = false;
                    notifyItemChanged(0);
                    notifyItemChanged(mData.size() - 1);
                    break;
            }
        }
    }

    void setEvents(List<CalendarItem> data, RequestDirection showProgressBy) {
        // The direction names which spinner flags to clear; a null direction leaves both flags
        // unchanged.
        if (showProgressBy == RequestDirection.BOTH) {
            mBottomProgressVisible = false;
            mTopProgressVisible = false;
        } else if (showProgressBy == RequestDirection.UP) {
            mTopProgressVisible = false;
        } else if (showProgressBy == RequestDirection.DOWN) {
            mBottomProgressVisible = false;
        }
        // The progress rows are rebuilt around data, so index 0 and the last index stay progress
        // rows for the flag lookups in onBindViewHolder.
        mData.clear();
        mData.add(CalendarItem.progress(CalendarItem.PROGRESS_TOP));
        mData.addAll(data);
        mData.add(CalendarItem.progress(CalendarItem.PROGRESS_BOTTOM));
        resolveInProgressEventsCount();
        notifyDataSetChanged();
    }
    
    /**
     * Compares against CalendarItem ids; for an event row the result is its start time. Returns -1
     * when no row has the id.
     */
    long findEventTimeById(int eventId) {
        for (CalendarItem item : mData) {
            if (item.id == eventId) return item.time;
        }
        return -1;
    }
    
    /**
     * Maps a row to an event id. A header uses the event right below it, the top progress row uses
     * the row two below, and the bottom progress row uses the row above, but only when pos - 1 >
     * 0. Ad rows and out-of-range positions give -1.
     */
    long getEventIdAt(int pos) {
        if (pos < 0 || pos >= mData.size()) return -1;
        CalendarItem item = mData.get(pos);
        switch (item.type) {
            case CalendarItem.TYPE_EVENT:
            case CalendarItem.TYPE_EVENT_WITH_VOTING:
                return item.event.getId();
            case CalendarItem.TYPE_HEADER:
                return mData.get(pos + 1).event.getId();
            case CalendarItem.TYPE_PROGRESS:
                if (item.id == CalendarItem.PROGRESS_TOP) {
                    return (pos + 2 < mData.size()) ? mData.get(pos + 2).event.getId() : -1;
                } else {
                    return (pos-1 > 0) ? mData.get(pos - 1).event.getId() : -1;
                }
        }
        return -1;
    }

    /**
     * Finds position of passed id start searching from the first element.
     * Return -1 if not found.
     *
     * */
    int findPositionByItemId(long targetId) {
        // Compares getItemId from index 0 upward, so when ids repeat the first match wins.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemId(i) == targetId) return i;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad holders are recorded in the weak map so destroyAdHolders can reach them later. Any
        // unlisted view type falls back to a progress holder.
        if (viewType == CalendarItem.TYPE_EVENT) {
            return new EventViewHolder(parent);
        } else if (viewType == CalendarItem.TYPE_EVENT_WITH_VOTING) {
            return new EventWithVotingViewHolder(parent);
        } else if (viewType == CalendarItem.TYPE_HEADER) {
            return new DateViewHolder(parent);
        } else if (viewType == CalendarItem.TYPE_CUBE_AD) {
            final CubeAdViewHolder holder = new CubeAdViewHolder(parent);
            mAdHolderReferences.put(holder, null);
            return holder;
        } else if (viewType == CalendarItem.TYPE_REGULAR_AD) {
            final RegularAdViewHolder holder = new RegularAdViewHolder(parent);
            mAdHolderReferences.put(holder, null);
            return holder;
        } else {
            return new ProgressViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CalendarItem item = mData.get(position);
        final int type = holder.getItemViewType();
        if (type == CalendarItem.TYPE_EVENT) {
            EventViewHolder.cast(holder).bind(item.event);
        } else if (type == CalendarItem.TYPE_EVENT_WITH_VOTING) {
            // getButtonVariant throws for any state other than IN_PROGRESS or SOON, so voting rows
            // must only hold such events.
            final int variant = getButtonVariant(item.event);
            EventWithVotingViewHolder.cast(holder).bind(item.event, variant, mEventWithVotingViewHolderCallback);
        } else if (type == CalendarItem.TYPE_HEADER) {
            DateViewHolder.cast(holder).bind(item.time);
        } else if (type == CalendarItem.TYPE_PROGRESS) {
            final boolean show;
            // With only the two progress rows present, position 0 also follows the bottom flag, so
            // one spinner state drives an empty list.
            if (mData.size() > 2 && position == 0) show = mTopProgressVisible;
            else show = mBottomProgressVisible;
            ProgressViewHolder.cast(holder).bind(show);
        } else if (type == CalendarItem.TYPE_CUBE_AD) {
            CubeAdViewHolder.cast(holder).bind(item.ad);
        } else if (type == CalendarItem.TYPE_REGULAR_AD) {
            RegularAdViewHolder.cast(holder).bind(item.ad);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders implementing Bindable get unbind on recycle; other holders are left as they are.
        if (holder instanceof Bindable) ((Bindable) holder).unbind();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    private void resolveInProgressEventsCount() {
        // Counts plain and voting event rows alike; headers, ads and progress rows are skipped.
        int qty = 0;
        for (CalendarItem item : mData) {
            boolean isEventItem = item.type == CalendarItem.TYPE_EVENT || item.type == CalendarItem.TYPE_EVENT_WITH_VOTING;
            if (!isEventItem) continue;
            if (item.event.getGameStateKey() == Event.State.IN_PROGRESS) qty++;
        }
        mInProgressEventsCount = qty;
    }

    @EventWithVotingViewHolder.ButtonVariant
    private static int getButtonVariant(@NonNull Event event) {
        final Event.State state = event.getGameStateKey();
        int variant;
        if (state == Event.State.IN_PROGRESS) {
            variant = 1;
        } else if (state == Event.State.SOON) {
            variant = 0;
        } else {
            throw new IllegalStateException("Can't use " + state + " in EventWithVotingViewHolder");
        }
        return variant;
    }

    /**
     * Calls destroy on every ad holder the weak map still holds, then forgets them all. Holders
     * that were already collected are no longer in the map.
     */
    void destroyAdHolders() {
        for (AdHolder holder : mAdHolderReferences.keySet()) {
            holder.destroy();
        }
        mAdHolderReferences.clear();
    }

    interface Callback {

        void onVoteClick(@NonNull Event event);
    }
}
