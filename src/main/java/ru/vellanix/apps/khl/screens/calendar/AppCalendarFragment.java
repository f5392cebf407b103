/*
 * Shows a scrollable calendar of game events filtered by a club set and an optional date, with the
 * filter kept in FilterStorage under the calendar tag. Events fetched through CalendarUtility are
 * merged into the mEvents map on the single-thread mScheduler, sorted and grouped by day into
 * CalendarItem rows with ads mixed in. setItems then hands those rows to the adapter on the main
 * thread and tries to keep the same row in view. Three paths feed that merge: a full first load,
 * paging when rows near either end attach, and a live refresh every 15 seconds or on websocket
 * updates. A filter change wipes local events and schedules a reload no sooner than 1.5 seconds
 * after the previous one.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.KhlApplication;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.websocket.KhlWsMessageProvider;
import ru.vellanix.apps.khl.api.websocket.KhlWsMessageProviderLifecycleHelper;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.favteamsselector.AppFavTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.filters.FilterEvent;
import ru.vellanix.apps.khl.screens.filters.Filters;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AppCalendarFragment extends AbsScreenFragment {
    private static final String TAG = Utils.tag(AppCalendarFragment.class);
    /**
     * Marks "no club selected" in mSelectedMyClubId and in the stored favorite team.
     */
    private static final int NO_TEAM = -1;
    /**
     * Minimum spacing, in server-clock milliseconds, between reloads started by
     * scheduleDataLoading.
     */
    private static final long FILTER_CHANGE_INTERVAL_MS = 1500;
    private static final String FILTER_STORAGE_TAG = "calendar";
    /**
     * Dividers are drawn only for adapter view types 5 and 0, the same two types setItems uses as
     * anchors when it restores the scroll position.
     */
    private static final CalendarEventDividerDecoration.Callback DIVIDER_DECORATION_CALLBACK = new CalendarEventDividerDecoration.Callback() {
        @Override
        public boolean drawForType(int viewType) {
            return viewType == 5 || viewType == 0;
        }
    };
    private static final long REFRESH_NOW_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Used only as the wait after a failed request, before progress is hidden and the error
     * message shown; it does not limit the request itself.
     */
    private static final long REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
    /**
     * Passed by the clear-filter button to onFilterEvent to reset clubs and date.
     */
    private static final FilterEvent EMPTY_FILTER_EVENT = new FilterEvent(null, Collections.emptySet(), null);

    /**
     * The six bound views are set by the ViewBinder in onCreateView and nulled in onDestroyView,
     * so code that can run without a view checks them for null.
     */
    @Bind(R.id.content_view)
    protected RecyclerView mContentView;

    @Bind(R.id.selector)
    protected CalendarSelectorView mSelectorView;

    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    @Bind(R.id.loader)
    protected ProgressWheel mProgressWheel;

    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @Bind(R.id.no_elements_text)
    protected View mNoElementsView;

    /**
     * Created in configToolbar; updateMyClubBtnState does nothing while the holder is null.
     */
    private View mMyClubBtnHolder;
    private SimpleDraweeView mMyClubBtn;

    /**
     * A null date means no date filter; the first load then uses the local end of the current
     * server day instead.
     */
    private Date mDate;
    private KhlClient mClient;
    private KhlWsMessageProvider mWsMessageProvider;

    /**
     * Outlives the view because the instance is retained; it is attached to the RecyclerView
     * lazily in getOnChildAttachStateObservable.
     */
    private final CalendarAdapter mAdapter = new CalendarAdapter();
    /**
     * Club filter, where an empty set means all clubs; it mirrors the stored teams and is replaced
     * only in changeFilterSettings.
     */
    private final Set<Integer> mTeamIds = new ArraySet<>();

    // cleared on destroy and whenever the filter changes
    private final CompositeSubscription mImmediateRefreshSubscription = new CompositeSubscription();

    // cleared on stop and whenever the filter changes
    private final CompositeSubscription mLiveUpdateSubscription = new CompositeSubscription();

    // cleared when the view is destroyed and whenever the filter changes
    private final CompositeSubscription mAttachStateSubscription = new CompositeSubscription();

    // delayed reload after a filter change; cleared on stop
    private final CompositeSubscription mFilterSubscription = new CompositeSubscription();

    /**
     * Every fetched event, keyed by id. Access is locked on the map itself because mergeWithLocal
     * and the live checks run on mScheduler while the main thread reads and clears it.
     */
    private final SparseArray<Event> mEvents = new SparseArray<>();
    /**
     * Backed by one thread, so merges, live checks and the deferred clear in changeFilterSettings
     * run in submission order.
     */
    private final Scheduler mScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Today's day value, fixed in onCreate, compared with each row's day by the scroll listener.
     */
    private long mTodayTimeS;
    private int mSelectedMyClubId;
    /**
     * Favorite club ids with nulls removed, in the order the my-club button cycles through them.
     */
    private int[] mMyClubs;
    private final AdHelper mAdHelper = new AdHelper();
    private FilterStorage mFilterStorage;
    /**
     * Server time when the last delayed reload completed. The initial -1 makes the first delay
     * zero: 1500 - now - 1 is negative and clamps to 0.
     */
    private long mLastFilterChangeTime = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps events, the adapter and the subscriptions across
        // configuration changes, so only the view is rebuilt.
        setRetainInstance(true);

        mTodayTimeS = CalendarUtility.getTodayTimeS();
        mClient = ((KhlApplication)getActivity().getApplication()).getKhlClient();
        mWsMessageProvider = KhlWsMessageProviderLifecycleHelper.getInstance(getActivity());

        mFilterStorage = new FilterStorage(FILTER_STORAGE_TAG, getContext());
        // Restores the saved filter: the selected club, the club set and the date.
        mSelectedMyClubId = mFilterStorage.getFavoriteTeam(NO_TEAM);
        mTeamIds.clear();
        Set<Integer> teamIds = mFilterStorage.getTeams();
        if(teamIds != null) {
            mTeamIds.addAll(teamIds);
        }
        mDate = mFilterStorage.getDate();

        // May clear the selected club and the filter if the stored club is no longer a favorite,
        // which needs mFilterStorage to be set first.
        updateFavoriteTeams(FavoriteTeams.getFavoriteTeams());

        // Enables the @Subscribe handlers for favorite-team and filter events until onDestroy.
        EventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        ButterKnife.bind(this, view);
        configToolbar(mToolbar);

        LinearLayoutManager layoutManager = new InternalLayoutManager(getContext());
        mContentView.setLayoutManager(layoutManager);

        // Subscribing attaches mAdapter to the new RecyclerView and, when no events are held,
        // requests a full load.
        mAttachStateSubscription.clear();
        mAttachStateSubscription.add(getAttachStateSubscription());
        // The adapter may still hold rows from before the view was recreated.
        mSelectorView.setTodayEventsCount(mAdapter.getInProgressEventsCount());
        mContentView.addOnScrollListener(mOnScrollListener);
        mContentView.addItemDecoration(new CalendarEventDividerDecoration(getContext(), DIVIDER_DECORATION_CALLBACK));

        refreshTodaySubtitle();
        mSelectorView.setOnTabSelectedListener(makeOnTabSelectedListener());
        mSelectorView.refreshFilterState(mTeamIds, mDate);
        mSelectorView.setClearFilterButtonOnClickListener((v) -> onFilterEvent(EMPTY_FILTER_EVENT));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mLiveUpdateSubscription.clear();
        // Live refresh runs only between onStart and onStop.
        mLiveUpdateSubscription.add(getLiveUpdateSubscription());
        mAdapter.setCallback(mAdapterCallback);
        // A filter change clears the attach subscription until its delayed reload runs, so its
        // absence here means that reload is still owed, e.g. dropped in onStop. A pending one is
        // replaced.
        if(!mAttachStateSubscription.hasSubscriptions()) {
            scheduleDataLoading();
        }
    }

    @Override
    public void onStop() {
        mAdapter.setCallback(null);
        mLiveUpdateSubscription.clear();
        // A pending delayed reload is dropped here; onStart schedules it again.
        mFilterSubscription.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cancelling this removes the child attach listener from the RecyclerView that is going
        // away.
        mAttachStateSubscription.clear();
        // Detaching the adapter means the next view's attach subscription will see a different
        // adapter and set mAdapter again.
        mContentView.setAdapter(null);
        mAdapter.destroyAdHolders();
        mContentView.removeOnScrollListener(mOnScrollListener);
        mSelectorView.setClearFilterButtonOnClickListener(null);
        mSelectorView.setOnTabSelectedListener(null);
        // Nulls the bound views, so later async callbacks skip view updates.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The immediate refresh is not cancelled in onStop, so it is cancelled here.
        mImmediateRefreshSubscription.clear();
        EventBus.unregister(this);
        mFilterStorage = null;
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    private void showEmptyViewIfNeeded(boolean showProgress) {
        if(mNoElementsView != null) {
            // Two or fewer rows count as empty, the same threshold onNeedsMoreItems uses to choose
            // between in-list and full-screen progress.
            boolean noEvents = mAdapter.getItemCount() <= 2;
            mNoElementsView.setVisibility(noEvents && !showProgress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the toolbar's extra content, the my-club button followed by the filter button, then
     * shows the currently selected club on the button.
     */
    private void configToolbar(Toolbar toolbar) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);

        View myClubBtnView = LayoutInflater.from(getContext()).inflate(R.layout.my_club_btn, content, false);
        mMyClubBtn = (SimpleDraweeView)myClubBtnView.findViewById(R.id.my_club_btn);
        mMyClubBtnHolder = myClubBtnView.findViewById(R.id.my_club_btn_holder);
        LinearLayout.LayoutParams myClubBtnLayoutParams = (LinearLayout.LayoutParams)mMyClubBtnHolder.getLayoutParams();
        mMyClubBtnHolder.setOnClickListener(this::onMyClubBtnClick);
        // Only the my-club button gets a right margin, which spaces it from the filter button.
        int marginRight = (int)getResources().getDimension(R.dimen.toolbar_button_distance);
        myClubBtnLayoutParams.setMargins(0, 0, marginRight, 0);
        content.addView(myClubBtnView);

        ImageButton filterBtn = new ImageButton(getContext());
        filterBtn.setBackgroundResource(0);
        filterBtn.setPadding(0, 0, 0, 0);
        filterBtn.setImageResource(R.drawable.settings_button);
        filterBtn.setOnClickListener(this::onFilter);
        content.addView(filterBtn);

        toolbar.addContent(content);
        updateMyClubBtnState();
    }

    /**
     * With no club selected, it clears the image and uses the empty button background. Otherwise
     * it loads the club's image from cached common data, or no image if the team is not found
     * there.
     */
    private void updateMyClubBtnState() {
        if(mMyClubBtnHolder != null) {
            if(mSelectedMyClubId == NO_TEAM) {
                Utils.setImageFromUrl(mMyClubBtn, null);
                mMyClubBtnHolder.setBackgroundResource(R.drawable.my_club_btn);
            } else {
                Team team = CommonDataStorage.getCachedCommonData().findTeamById(mSelectedMyClubId);
                Utils.setImageFromUrl(mMyClubBtn, team != null ? team.getImage() : null);
                mMyClubBtnHolder.setBackgroundResource(R.drawable.button_circle);
            }
        }
    }

    private void refreshTodaySubtitle() {
        if(mToolbar != null) {
            // Uses the device's current date. The live-update timer calls this every 15 seconds,
            // so the subtitle follows a change of day.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            mToolbar.setSubtitle(getResources().getString(R.string.calendar_title_now_format, format.format(new Date())));
        }
    }

    /**
     * Runs on mScheduler for each websocket update. An event counts as live once its start time
     * has passed and it is not FINISHED. Ids not held locally give false, so only known events are
     * re-fetched.
     */
    final boolean hasLocalLiveEvent(long eventId) {
        long now = System.currentTimeMillis();
        Event event;
        synchronized(mEvents) {
            event = mEvents.get((int)eventId);
        }
        return event != null && now >= event.getStartAt() && (event.getGameStateKey() != Event.State.FINISHED);
    }

    /**
     * Applies the same live test to every stored event. The list is created only on the first
     * match, so Utils.toPrimitiveArray receives null when nothing matches; the timer's filter
     * drops both null and empty results.
     */
    private int[] findLocalLiveEvents() {
        List<Integer> eventIds = null;
        long now = System.currentTimeMillis();

        synchronized(mEvents) {
            for(int i = 0; i < mEvents.size(); ++i) {
                Event event = mEvents.valueAt(i);
                if(now >= event.getStartAt() && (event.getGameStateKey() != Event.State.FINISHED)) {
                    if(eventIds == null) {
                        eventIds = new ArrayList<>();
                    }
                    eventIds.add(event.getId());
                }
            }
        }

        return Utils.toPrimitiveArray(eventIds);
    }

    /**
     * Runs on mScheduler. New holders overwrite stored events with the same id, then every stored
     * event is sorted and rebuilt into rows, not just the new ones. A header row comes before the
     * first event of each day, followed by an event row, or a voting row when MasterCard is
     * enabled and the game is SOON or IN_PROGRESS.
     */
    final Pair<RequestDirection, List<CalendarItem>> mergeWithLocal(Pair<RequestDirection, EventHolder[]> data) {
        CalendarUtility.log("mergeWithLocal");
        EventHolder[] holders = data.second;

        List<Event> list = new ArrayList<>();
        synchronized(mEvents) {
            for(EventHolder holder : holders) {
                mEvents.put(holder.getEvent().getId(), holder.getEvent());
            }

            for(int i = 0; i < mEvents.size(); ++i) {
                list.add(mEvents.valueAt(i));
            }
        }

        Collections.sort(list, CalendarUtility.COMPARATOR);

        // Example: sorted events on days A, A, B give header A, event, event, header B, event,
        // with dayCount 2. If the ad helper's anchor day is B, anchorDay becomes 1.
        long prevEventTime = -1;
        int dayCount = 0;
        int anchorDay = -1;
        List<CalendarItem> items = new ArrayList<>(0);
        boolean mastercardEnabled = MasterCard.isEnabled(getContext());

        Iterator<Event> it = list.iterator();
        while(it.hasNext()) {
            Event event = it.next();
            long eventTime = event.getStartAtDay();
            if(prevEventTime != eventTime) {
                if(mAdHelper.getAnchorDay() == eventTime) {
                    // index of the day whose header is added next
                    anchorDay = dayCount;
                }

                items.add(CalendarItem.header(event));
                prevEventTime = eventTime;
                ++dayCount;
            }

            Event.State gameStateKey = event.getGameStateKey();
            if(mastercardEnabled && (gameStateKey == Event.State.SOON || gameStateKey == Event.State.IN_PROGRESS)) {
                items.add(CalendarItem.eventWithVoting(event));
            } else {
                items.add(CalendarItem.event(event));
            }
        }

        // The direction passes through unchanged so the adapter knows which end was loaded; live
        // updates pass null.
        items = mAdHelper.mixWithAd(items, dayCount, anchorDay);
        return Pair.create(data.first, items);
    }

    /**
     * Runs on the main thread. Before replacing rows, it records each attached row of type 0 or 5
     * with its item id and top offset. After setEvents, it scrolls back to the first recorded row
     * that still exists, at the same offset.
     */
    final void setItems(Pair<RequestDirection, List<CalendarItem>> res) {
        CalendarUtility.log("setItems");
        RequestDirection direction = res.first;
        showProgress(false);
        List<CalendarItem> events = res.second;

        LinearLayoutManager lm = null;
        if(mContentView != null) {
            lm = (LinearLayoutManager)mContentView.getLayoutManager();
        }

        if(lm != null) {
            // The LinkedHashSet keeps child order, so the earliest attached surviving row wins.
            Set<Pair<Long, Integer>> visibleParentViewIds = new LinkedHashSet<>(0);
            Rect tmpRect = new Rect();

            for(int i = 0; i < mContentView.getChildCount(); ++i) {
                View v = mContentView.getChildAt(i);
                int position = mContentView.getChildAdapterPosition(v);
                if(position != RecyclerView.NO_POSITION) {
                    int viewType = mAdapter.getItemViewType(position);
                    if(viewType == 0 || viewType == 5) {
                        long itemId = mAdapter.getItemId(position);
                        lm.calculateItemDecorationsForChild(v, tmpRect);
                        // The offset is taken from the top of the row's decoration, so the divider
                        // above it is included when the position is restored.
                        int offset = v.getTop() - tmpRect.top;
                        visibleParentViewIds.add(Pair.create(itemId, offset));
                    }
                }
            }

            mAdapter.setEvents(events, direction);

            int newPosition = 0;
            int topOffset = 0;
            boolean newPositionFound = false;
            for(Pair<Long, Integer> visParentView : visibleParentViewIds) {
                int pos = mAdapter.findPositionByItemId(visParentView.first);
                if(pos != RecyclerView.NO_POSITION) {
                    topOffset = visParentView.second;
                    newPosition = pos;
                    newPositionFound = true;
                    break;
                }
            }
            visibleParentViewIds.clear();

            if(newPositionFound) {
                lm.scrollToPositionWithOffset(newPosition, topOffset);
            } else {
                int targetPosition = mAdapter.findNowPositionOrNewest(0);
                if(targetPosition == RecyclerView.NO_POSITION) {
                    targetPosition = mAdapter.findNewestPositionThan(mAdapter.getItemCount() - 1);
                }
                if(targetPosition != RecyclerView.NO_POSITION) {
                    lm.scrollToPositionWithOffset(targetPosition, 0);
                }
            }
        } else {
            // Without a view, only the adapter's rows are replaced.
            mAdapter.setEvents(events, direction);
        }

        int todayEventsCount = mAdapter.getInProgressEventsCount();
        if(mSelectorView != null) {
            mSelectorView.setTodayEventsCount(todayEventsCount);
        }
        showEmptyViewIfNeeded(false);
    }

    /**
     * Sets the selector from the day of the first attached child: equal to today gives now, an
     * earlier day gives done, and a later one gives future.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View topVisibleItemView = recyclerView.getChildAt(0);
            RecyclerView.LayoutParams rvLayoutParams = topVisibleItemView == null ? null : (RecyclerView.LayoutParams)topVisibleItemView.getLayoutParams();

            if(rvLayoutParams != null) {
                int adapterPosition = rvLayoutParams.getViewAdapterPosition();

                if(adapterPosition != RecyclerView.NO_POSITION) {
                    long topItemTimeS = mAdapter.getEventStartDayS(adapterPosition);
                    if(mTodayTimeS == topItemTimeS) {
                        mSelectorView.setNow();
                    } else if(mTodayTimeS > topItemTimeS) {
                        mSelectorView.setDone();
                    } else {
                        mSelectorView.setFuture();
                    }
                }
            }
        }
    };

    /**
     * Installed only while started; a vote click opens the game screen for that event, with true
     * as makeExtra's second argument.
     */
    private final CalendarAdapter.Callback mAdapterCallback = new CalendarAdapter.Callback() {
        @Override
        public void onVoteClick(@NonNull Event event) {
            ScreenSwitcher switcher = Utils.getScreenSwitcher(getContext());
            if(switcher != null) {
                Fragment fragment = new AppGameFragment();
                fragment.setArguments(AppGameFragment.makeExtra(event, true));
                switcher.switchScreen(fragment, true);
            }
        }
    };

    /**
     * Requests a full BOTH load and sends it through the same merge and setItems path as paging.
     * Errors are only printed, because onNeedsMoreItems already turns failures into an error
     * prompt and a retry.
     */
    private Subscription getImmediateRefreshSubscription() {
        return onNeedsMoreItems(Pair.create(RequestDirection.BOTH, 0))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(mScheduler)
            .map(data -> mergeWithLocal(data))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(events -> setItems(events), er -> er.printStackTrace());
    }

    /**
     * Merges two sources of id lists. One is a timer that fires at once and then every 15 seconds,
     * refreshes the subtitle and collects all live local events; the other is websocket updates
     * for ids that are live locally. Each list is re-fetched by id, a failed fetch becomes empty
     * so the stream keeps running, and results reach setItems with a null direction.
     */
    private Subscription getLiveUpdateSubscription() {
        CalendarUtility.log("getLiveUpdateSubscription");
        Observable<int[]> timerObservable = Observable
            .interval(0, REFRESH_NOW_INTERVAL_MS, TimeUnit.MILLISECONDS, mScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext((x) -> refreshTodaySubtitle())
            .observeOn(mScheduler)
            .map((x) -> findLocalLiveEvents())
            .filter((eventIds) -> eventIds != null && eventIds.length > 0);

        Observable<int[]> wsEventsUpdateObservable = mWsMessageProvider
            .updatedEventIds()
            .observeOn(mScheduler)
            .filter((eventId) -> hasLocalLiveEvent(eventId.longValue()))
            .map((eventId) -> new int[]{eventId});

        return Observable.merge(timerObservable, wsEventsUpdateObservable)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap((eventIds) -> CalendarUtility.eventsByIds(mClient, eventIds)
                .subscribeOn(mScheduler)
                .map((eventHolders) -> CalendarUtility.filterTypeId(eventHolders))
                .map((eventHolders) -> Pair.create((RequestDirection)null, eventHolders))
                .onErrorResumeNext(er -> Observable.empty()))
            .observeOn(mScheduler)
            .map(data -> mergeWithLocal(data))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(events -> setItems(events), er -> er.printStackTrace());
    }

    /**
     * distinct drops repeated direction and id pairs for the life of this subscription, so each
     * edge triggers one page request until the subscription is recreated, as on a filter change.
     * flatMap lets several requests run at once.
     */
    private Subscription getAttachStateSubscription() {
        return getOnChildAttachStateObservable(mContentView)
            .subscribeOn(AndroidSchedulers.mainThread())
            .distinct()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(data -> onNeedsMoreItems(data))
            .observeOn(mScheduler)
            .map(data -> mergeWithLocal(data))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(events -> setItems(events), er -> er.printStackTrace());
    }

    /**
     * Subscribing attaches mAdapter if the view lacks it and emits BOTH with id 0 when no events
     * are stored. After that, it emits UP with the event id when row 1 or 2 attaches, and DOWN
     * when the second-to-last row does; with 10 rows, that is row 8. The listener is removed on
     * cancellation, and BUFFER keeps emissions that arrive faster than they are consumed.
     */
    private Observable<Pair<RequestDirection, Integer>> getOnChildAttachStateObservable(@NonNull RecyclerView recyclerView) {
        return Observable.create((subscriber) -> {
            RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    ViewGroup.LayoutParams itemLayoutParams = view.getLayoutParams();
                    if(itemLayoutParams instanceof RecyclerView.LayoutParams) {
                        int position = ((RecyclerView.LayoutParams)itemLayoutParams).getViewAdapterPosition();
                        CalendarAdapter adapter = (CalendarAdapter)recyclerView.getAdapter();

                        if(position == 1 || position == 2) {
                            // The long id is cast to int before the comparison with NO_ID, which
                            // is -1 and still compares equal after the cast.
                            int id = (int)adapter.getEventIdAt(position);
                            if(id != RecyclerView.NO_ID) {
                                subscriber.onNext(Pair.create(RequestDirection.UP, id));
                            }
                        }

                        if(position == adapter.getItemCount() - 2) {
                            int id = (int)adapter.getEventIdAt(position);
                            if(id != RecyclerView.NO_ID) {
                                subscriber.onNext(Pair.create(RequestDirection.DOWN, id));
                            }
                        }
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

            recyclerView.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
            subscriber.setCancellation(() -> recyclerView.removeOnChildAttachStateChangeListener(childAttachStateChangeListener));

            if(recyclerView.getAdapter() != mAdapter) {
                recyclerView.setAdapter(mAdapter);
                showEmptyViewIfNeeded(false);
            }

            boolean noEvents;
            synchronized(mEvents) {
                noEvents = mEvents.size() == 0;
            }
            if(noEvents) {
                subscriber.onNext(Pair.create(RequestDirection.BOTH, 0));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Builds one load request. BOTH loads the filter day, or with no date loads events bounded by
     * the local end of the current server day, repeating with that bound in the other argument if
     * none come back. UP and DOWN pass the time of the edge event held by the adapter, together
     * with the team and date filter.
     */
    final Observable<Pair<RequestDirection, EventHolder[]>> onNeedsMoreItems(@NonNull Pair<RequestDirection, Integer> data) {
        RequestDirection direction = data.first;
        CalendarUtility.log("onNeedsMoreItems:" + direction);

        if(mAdapter.getItemCount() > 2) {
            // With rows already shown, progress appears inside the list; otherwise the full-screen
            // wheel hides the list.
            mAdapter.showProgressBy(data);
        } else {
            showProgress(true);
        }
        showEmptyViewIfNeeded(true);

        KhlClient client = mClient;
        // The filter is captured now, so a later filter change does not alter a request that is
        // already built.
        Long filterTime = mDate == null ? null : mDate.getTime();
        int[] filterTeamIds = Utils.toPrimitiveArray(mTeamIds);
        Observable<EventHolder[]> eventsObservable = null;

        if(direction == RequestDirection.BOTH) {
            if(filterTime != null) {
                eventsObservable = CalendarUtility.eventsByDay(client, filterTeamIds, filterTime);
            } else {
                // The day is chosen from the server time, not the device clock.
                long serverTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
                long localFilterEndTimeMs = TimeUtils.getLocalEndOfDay(serverTime);
                eventsObservable = CalendarUtility.events(client, filterTeamIds, null, null, localFilterEndTimeMs)
                    .flatMap((eventHolders) -> {
                        if(eventHolders.length == 0) {
                            return CalendarUtility.events(client, filterTeamIds, null, localFilterEndTimeMs, null);
                        }
                        return Observable.just(eventHolders);
                    });
            }
        } else if(direction == RequestDirection.UP) {
            long eventTime = mAdapter.findEventTimeById(data.second);
            eventsObservable = CalendarUtility.events(client, filterTeamIds, filterTime, eventTime, null);
        } else if(direction == RequestDirection.DOWN) {
            long eventTime = mAdapter.findEventTimeById(data.second);
            eventsObservable = CalendarUtility.events(client, filterTeamIds, filterTime, null, eventTime);
        }
        // Any other direction, such as null, gives an empty result.
        if(eventsObservable == null) {
            eventsObservable = Observable.empty();
        }

        return eventsObservable
            .subscribeOn(mScheduler)
            .observeOn(mScheduler)
            .map((eventHolders) -> CalendarUtility.filterTypeId(eventHolders))
            .map((eventHolders) -> Pair.create(direction, eventHolders))
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(er -> {
                CalendarUtility.log("onErrorResumeNext");
                er.printStackTrace();
                return Observable.timer(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((longs) -> {
                        mAdapter.showProgressBy(null);
                        showProgress(false);
                        return mErrorMessenger == null ? Observable.empty() : createMessengerObservable(er);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((u) -> onNeedsMoreItems(data));
            });
    }

    /**
     * Emits one value and completes when the error view's tap callback fires, unless unsubscribed
     * by then; completes at once if the view is gone.
     */
    private Observable<Object> createMessengerObservable(@NonNull Throwable er) {
        return Observable.create((subscriber) -> {
            if(mErrorMessenger != null) {
                ErrorMessenger.OnClickListener callback = () -> {
                    if(!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                mErrorMessenger.show(er, callback);
            } else {
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Opens the filter screen prefilled with the current filter. Clubs are set only if the set is
     * non-empty and the date only if there is one, so the builder's defaults stand for "no
     * filter".
     */
    final void onFilter(View v) {
        Filters.Builder b = new Filters.Builder();
        if(mTeamIds.size() > 0) {
            b.setClubIds(Utils.toPrimitiveArray(mTeamIds));
        }
        if(mDate != null) {
            b.setDate(mDate);
        }
        b.setTitle(getString(R.string.calendar_title));
        b.setSubtitle(getString(R.string.calendar_filter));
        b.setFeed(false);
        b.setEvents(true);

        ScreenSwitcher switcher = (ScreenSwitcher)getActivity();
        if(switcher != null) {
            switcher.switchScreen(b.build(), true);
        }
    }

    /**
     * With no favorites, opens the club selector. Otherwise it moves to the next favorite, or to
     * no club after the last one, and filters by that single club with the date cleared. Example:
     * with favorites 4 and 9, 4 goes to 9, and 9 gives index 2, past the end, so NO_TEAM.
     */
    final void onMyClubBtnClick(View v) {
        if(mMyClubs.length == 0) {
            openMyclubSelector();
        } else {
            int clubIndex = Utils.indexOf(mSelectedMyClubId, mMyClubs);
            int newClubIndex = clubIndex + 1;
            setSelectedMyClubId(newClubIndex < mMyClubs.length ? mMyClubs[newClubIndex] : NO_TEAM);
            Set<Integer> teams = mSelectedMyClubId == NO_TEAM ? Collections.<Integer>emptySet() : Collections.singleton(mSelectedMyClubId);
            updateMyClubBtnState();
            changeFilterSettings(teams, null);
        }
    }

    private void openMyclubSelector() {
        ScreenSwitcher switcher = Utils.getScreenSwitcher(getContext());
        if(switcher != null) {
            Fragment screen = new AppFavTeamsSelectorFragment.Builder()
                .setShowContext(AppFavTeamsSelectorFragment.ShowContext.OTHER)
                .build();

            switcher.switchScreen(screen, true);
        }
    }

    /**
     * If the selected club is no longer a favorite, it selects none and clears both the club and
     * date filters.
     */
    private void updateFavoriteTeams(Integer[] favsIds) {
        mMyClubs = ArrayUtils.toPrimitive(Utils.excludeNulls(favsIds, Integer.class));
        if(mSelectedMyClubId != NO_TEAM && !ArrayUtils.contains(mMyClubs, mSelectedMyClubId)) {
            setSelectedMyClubId(NO_TEAM);
            updateMyClubBtnState();
            changeFilterSettings(Collections.emptySet(), null);
        }
    }

    @Subscribe
    public void onFavoriteTeamUpdate(FavoriteTeams.FavoriteTeamsUpdateEvent event) {
        updateFavoriteTeams(event.getFavoiriteTeams());
    }

    @Subscribe
    public void onFilterEvent(FilterEvent event) {
        setSelectedMyClubId(NO_TEAM);
        updateMyClubBtnState();
        changeFilterSettings(event.getClubIds(), event.getDate());
    }

    /**
     * Writes to storage only when the id actually changes.
     */
    private void setSelectedMyClubId(int id) {
        if(mSelectedMyClubId != id) {
            mSelectedMyClubId = id;
            if(mSelectedMyClubId == AppCalendarFragment.NO_TEAM) {
                mFilterStorage.clearFavoriteTeam();
            } else {
                mFilterStorage.setFavoriteTeam(mSelectedMyClubId);
            }
        }
    }

    /**
     * Compares and stores clubs and date separately; the date counts as unchanged only if both are
     * null or both have the same time. A real change clears the ad anchor, all four subscriptions,
     * local events and adapter rows, then schedules a reload. The selector is refreshed either
     * way.
     */
    private void changeFilterSettings(Set<Integer> filterClubIds, Date date) {
        boolean clubActualityChanged = false;
        boolean dateActualityChanged = false;

        if(!Utils.equalsObjects(filterClubIds, mTeamIds)) {
            clubActualityChanged = true;
            mTeamIds.clear();
            mTeamIds.addAll(filterClubIds);
            mFilterStorage.setTeams(mTeamIds);
        }

        if(date != mDate && (date == null || mDate == null || mDate.getTime() != date.getTime())) {
            dateActualityChanged = true;
            mDate = date;
            mFilterStorage.setDate(mDate);
        }

        if(clubActualityChanged || dateActualityChanged) {
            mAdHelper.resetAnchorDay();
            mImmediateRefreshSubscription.clear();
            mLiveUpdateSubscription.clear();
            mAttachStateSubscription.clear();
            mFilterSubscription.clear();

            synchronized(mEvents) {
                mEvents.clear();
            }

            // Clearing again on mScheduler also removes events put back by a merge that was
            // already running or queued on that thread.
            mScheduler.createWorker().schedule(() -> {
                CalendarUtility.log("clear events");
                synchronized(mEvents) {
                    mEvents.clear();
                }
            });

            mAdapter.setEvents(Collections.emptyList(), null);
            scheduleDataLoading();
        }

        if(mSelectorView != null) {
            mSelectorView.refreshFilterState(mTeamIds, mDate);
        }
    }

    /**
     * Spaces reloads at least FILTER_CHANGE_INTERVAL_MS apart using delay = 1500 - now + last.
     * Example: last at 10,000 and now 10,600 gives a 900 ms wait, and from 11,500 on the wait is
     * 0. Any pending reload is replaced.
     */
    private void scheduleDataLoading() {
        mFilterSubscription.clear();
        long delay = Math.max(0, FILTER_CHANGE_INTERVAL_MS - CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs() + mLastFilterChangeTime);
        mFilterSubscription.add(Observable.just(true)
            .doOnTerminate(() -> mLastFilterChangeTime = CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs())
            .delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((x) -> loadFilteredData()));
    }

    /**
     * Restarts the attach, live-update and immediate-refresh paths against the current filter;
     * each clear cancels the earlier instance first.
     */
    private void loadFilteredData() {
        mAttachStateSubscription.clear();
        mAttachStateSubscription.add(getAttachStateSubscription());
        mLiveUpdateSubscription.clear();
        mLiveUpdateSubscription.add(getLiveUpdateSubscription());
        mImmediateRefreshSubscription.clear();
        mImmediateRefreshSubscription.add(getImmediateRefreshSubscription());
    }

    /**
     * Switches between the spinning wheel and the list, leaving the list INVISIBLE while loading.
     * It does nothing without a view, and the visibility checks stop the wheel from being started
     * or stopped twice.
     */
    private void showProgress(boolean show) {
        if(mProgressWheel != null && mContentView != null) {
            if(show) {
                if(mProgressWheel.getVisibility() != View.VISIBLE) {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.spin();
                }

                mContentView.setVisibility(View.INVISIBLE);
            } else {
                mContentView.setVisibility(View.VISIBLE);

                if(mProgressWheel.getVisibility() == View.VISIBLE) {
                    mProgressWheel.setVisibility(View.GONE);
                    mProgressWheel.stopSpinning();
                }
            }
        }
    }

    /**
     * Each tab scrolls smoothly from the first visible position to the adapter's target:
     * findNewestPositionThan for future, findNowPositionOrNewest for now, and
     * findOldestPositionThan for done.
     */
    private CalendarSelectorView.OnTabSelectedListener makeOnTabSelectedListener() {
        return new CalendarSelectorView.OnTabSelectedListener() {
            @Override
            public void onFutureSelected() {
                RecyclerView.LayoutManager layoutManager = mContentView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)layoutManager;
                    int first = lm.findFirstVisibleItemPosition();
                    int offset = mAdapter.findNewestPositionThan(first);
                    mContentView.smoothScrollToPosition(offset);
                }
            }

            @Override
            public void onNowSelected() {
                RecyclerView.LayoutManager layoutManager = mContentView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)layoutManager;
                    int first = lm.findFirstVisibleItemPosition();
                    int offset = mAdapter.findNowPositionOrNewest(first);
                    mContentView.smoothScrollToPosition(offset);
                }
            }

            @Override
            public void onDoneSelected() {
                RecyclerView.LayoutManager layoutManager = mContentView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)layoutManager;
                    int first = lm.findFirstVisibleItemPosition();
                    int offset = mAdapter.findOldestPositionThan(first);
                    mContentView.smoothScrollToPosition(offset);
                }
            }
        };
    }
}
