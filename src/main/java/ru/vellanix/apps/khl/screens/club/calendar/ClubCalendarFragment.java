/*
 * Club tab that shows a club's calendar as a scrolling list and acts as the view that a presenter
 * pushes loading, error and row-list states into. onCreate builds the presenter through
 * ClubCalendarWiring, which calls attachPresenter, registers it as a lifecycle observer and
 * creates the adapter. onViewCreated then binds views and sets up the list, so the presenter
 * exists before setupContent takes its method references. A visibility tracker watches the top and
 * bottom progress rows and asks the presenter for earlier or later pages when they come into view.
 * A new row list either keeps the first visible event at its screen offset or, on first show,
 * jumps to the last finished event.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import recyclerview.SpacingItemDecoration;
import recyclerview.ViewVisibilityTracker;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.club.ClubTabFragment;

public class ClubCalendarFragment extends ClubTabFragment implements ClubCalendarView {

    /**
     * Cached ordinal used to recognise event rows among the visible children.
     */
    private final static int EVENT_VIEW_TYPE = ItemType.EVENT.getViewType();
    private ClubCalendarPresenter presenter;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    private ClubCalendarAdapter adapter;
    /**
     * Kept so a team set before onCreate, while the presenter is still null, can be handed on once
     * the presenter exists.
     */
    private Team team;
    private ViewVisibilityTracker pager;

    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindString(R.string.error_button_retry)
    String mErrorButtonText;

    public ClubCalendarFragment() {
        super();
        // A retained instance keeps the presenter, adapter and team across configuration changes;
        // only the view-bound fields are rebuilt in onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.club_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupContent(mContentView);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        // The tracker and the adapter are detached from the RecyclerView before unbinding; the
        // adapter itself survives for the next view.
        pager.stop();
        pager = null;
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create also calls attachPresenter on this fragment, so presenter is non-null from here
        // on; the wiring object itself is not kept.
        ClubCalendarWiring wiring = ClubCalendarWiring.create(getActivity(), this);
        LifecycleUtils.addObserver(this, wiring.getPresenter());
        if (team != null) {
            presenter.setTeam(team);
        }
        adapter = new ClubCalendarAdapter();
        // Clicks go straight to the presenter; onDestroy clears this listener and the items again.
        adapter.setItemClickListener(presenter::onItemClick);
    }

    @Override
    public void onDestroy() {
        adapter.setItemClickListener(null);
        adapter.setItems(Collections.emptyList());
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mErrorMessenger.hide();
    }

    @Override
    public void showError(String message) {
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // The list stays visible under the error so rows loaded earlier remain; the retry button
        // calls the presenter.
        mErrorMessenger.showMessageWithButton(message, mErrorButtonText, presenter::retry);
    }

    @Override
    public void setTeam(Team team) {
        this.team = team;
        if (presenter != null) {
            presenter.setTeam(team);
        }
    }

    @Override
    public void showEvents(List<ListItem> events) {
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mErrorMessenger.hide();

        // An empty adapter means this is the first list for the screen, which gets the initial
        // scroll; later lists keep the user's scroll position.
        if (adapter.getItemCount() > 0) {
            submitEventsKeepingScroll(events);
        } else {
            submitInitialEvents(events);
        }
    }

    @Override
    public void attachPresenter(ClubCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    private void setupContent(RecyclerView recyclerView) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        final int itemVerticalMargin =
                (int) getResources().getDimension(R.dimen.calendar_item_vertical_margin);
        // Every row gets this margin above and below; RecyclerView adds the offsets of all
        // decorations, so with an 8 px margin an event row ends up with 8 + 16 = 24 px on each
        // side.
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(itemVerticalMargin, 0, itemVerticalMargin, 0));

        recyclerView.addItemDecoration(
                new EventSpacingDecoration(itemVerticalMargin * 2));

        recyclerView.addItemDecoration(new DotDividerDecoration(getContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // the ids are those of the top and bottom progress items
        pager = new ViewVisibilityTracker(mContentView);
        // presenter is already set in onCreate, so these method references bind to the live
        // presenter rather than null.
        pager.setPrimaryTask(
                new ViewVisibilityTracker.ItemIdImpressionTask(-9223372036854775807L, presenter::loadPrevious));
        pager.setSecondaryTask(
                new ViewVisibilityTracker.ItemIdImpressionTask(-9223372036854775806L, presenter::loadNext));
        pager.start();
    }

    private void updateVisibility() {
        // After the view of a retained fragment is rebuilt, the adapter may already hold items,
        // and the list is then shown at once instead of the loading state.
        if (adapter.getItemCount() > 0) {
            mProgress.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            mErrorMessenger.hide();
        } else {
            showLoading();
        }
    }

    private void submitEventsKeepingScroll(List<ListItem> events) {

        final int firstEventOffset;
        final long firstEventId;
        // With one row or none there is nothing to anchor on; otherwise the first visible event
        // row and its top offset are captured before the adapter changes.
        if (events.size() > 1) {
            final int firstEvent = findFirstEvent();
            int offset = 0;
            if (firstEvent != -1) {
                // firstEvent is a child index, not an adapter position; getTop gives that child's
                // pixel offset inside the RecyclerView.
                offset = mContentView.getChildAt(firstEvent).getTop();
                RecyclerView.ViewHolder holder = mContentView.getChildViewHolder(mContentView.getChildAt(firstEvent));
                // The stable id is used, not the position, because the new list may add rows, such
                // as a page of earlier events, above the anchor.
                firstEventId = holder.getItemId();
            } else {
                firstEventId = -1;
            }
            firstEventOffset = offset;
        } else {
            firstEventOffset = 0;
            firstEventId = -1;
        }

        adapter.setItems(events);

        // Example: if the anchored event sat 40 px from the top and a previous page adds 10 rows
        // above its old index 3, it is found at index 13 and scrolled there with offset 40, so the
        // screen does not jump.
        if (firstEventId != -1) {
            final int firstEventIndex =
                    ListUtils.indexOfFirst(events, item -> matchesItemId(firstEventId, item));
            if (firstEventIndex > -1) {
                layoutManager.scrollToPositionWithOffset(firstEventIndex, firstEventOffset);
            }
        }
    }

    /**
     * Walks the visible children top to bottom and returns the index of the first event row, or -1
     * when only headers or progress rows are visible.
     */
    private int findFirstEvent() {
        final int childCount = layoutManager.getChildCount();

        int firstEventPosition = -1;

        for (int i = 0; i < childCount; i++) {
            final View itemView = mContentView.getChildAt(i);
            final int viewType =
                    mContentView.getChildViewHolder(itemView).getItemViewType();

            if (viewType == EVENT_VIEW_TYPE) {
                firstEventPosition = i;
                break;
            }
        }
        return firstEventPosition;
    }

    private void submitInitialEvents(List<ListItem> events) {

        // Example: rows progress, finished header, e1, e2, live header, e3 give an initial
        // position of 3, the last finished event; a negative result from indexOfLast is clamped to
        // 0.
        int initialScrollPosition = 0;
        int eventsSize = events.size();
        if (eventsSize > 1) {
            initialScrollPosition = ListUtils.indexOfLast(events, item -> isFinishedEvent(item));
            initialScrollPosition = Math.max(0, initialScrollPosition);
        }

        adapter.setItems(events);
        mContentView.scrollToPosition(initialScrollPosition);
    }

    private static boolean isFinishedEvent(ListItem item) {
        // The cast is reached only for EVENT rows because && stops at a false first operand.
        return (item.getItemType() == ItemType.EVENT)
               && ((EventItem)item).getEvent().getGameStateKey() == Event.State.FINISHED;
    }

    private static boolean matchesItemId(long id, ListItem item) {
        return item.getId() == id;
    }
}
