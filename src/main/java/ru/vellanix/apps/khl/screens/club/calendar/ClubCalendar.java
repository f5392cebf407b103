/*
 * Shows one team's games as a list that starts around today and grows in both directions. Once a
 * team and the providers are both present, an initial request merges the games on either side of
 * the end of the local day into mEvents, sorted by start time. The adapter's need-items callbacks
 * then fetch further pages anchored at the last or first held event, drop events already held, and
 * append or prepend the rest. The fragment is retained, so mEvents and the adapter outlive view
 * recreation, while score visibility is observed only between onStart and onStop.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.ClubAnalyticsHelper;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.providers.scoresettings.ScoreSettingsProvider;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventDividerDecoration;
import ru.vellanix.apps.khl.screens.club.ClubTabFragment;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ClubCalendar extends ClubTabFragment {

    private static final long MS_IN_MIN = 60 * 1000;

    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;
    @BindView(R.id.progress)
    View mProgress;

    /**
     * Created once in onCreate and kept across view recreation; onDestroyView only detaches it
     * from the RecyclerView.
     */
    private CalendarAdapter mAdapter;
    private Team mTeam;
    private EventProvider mEventProvider;
    /**
     * All held events in ascending start time; this stays null until the initial load succeeds,
     * and updateUiState uses that to choose between the list and the progress view.
     */
    private List<Event> mEvents;
    private Subscription mSubscription;
    /**
     * Besides allowing cancellation, the next and previous subscriptions act as in-flight flags: a
     * page is requested only while the matching field is null, and each cancel method nulls it.
     */
    private Subscription mNextEventsSubscription;
    private Subscription mPrevEventsSubscription;
    private Unbinder mUnbinder;
    private TimeProvider mTimeProvider;
    private ScoreSettingsProvider mScoreSettingsProvider;
    private final SubscriptionDisposer mScoreVisibilitySubscription = new SubscriptionDisposer();
    /**
     * True until the list has been shown with data once, so the jump to the last finished game
     * happens only on the first display.
     */
    private boolean mMustScroll = true;
    private ClubAnalyticsHelper mAnalyticsHelper;
    private boolean mCreationReported;

    /**
     * Bridges the adapter's requests for more items at either end to the paging loads.
     */
    private final CalendarAdapter.OnNeedItemsListener mOnNeedItemsListener =
            new CalendarAdapter.OnNeedItemsListener() {
                @Override
                public void onNeedNextItems() {
                    loadNextPortion();
                }

                @Override
                public void onNeedPrevItems() {
                    loadPrevPortion();
                }
    };

    public ClubCalendar() {
        super();
        // Retaining the instance keeps the loaded events, the adapter and any running requests
        // when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(getContext());
        mEventProvider = providersFactory.eventProvider();
        mTimeProvider = providersFactory.timeProvider();
        mScoreSettingsProvider = providersFactory.scoreSettingsProvider();
        mAnalyticsHelper = new ClubAnalyticsHelper(providersFactory.deviceIdProvider());

        mAdapter = new CalendarAdapter();
        mAdapter.setNeedItemsListener(mOnNeedItemsListener);
        // loadInitData starts only when both the team and the event provider are set, so a team
        // set before onCreate is loaded here and one set later is loaded by setTeam; an event list
        // already held is reused instead.
        if (mEvents != null) {
            mAdapter.setData(mEvents);
        } else {
            loadInitData();
        }
        mAdapter.setClickListener(this::onItemClick);

        maybeReportScreenCreation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.club_calendar, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        configContentView(mContentView);
        updateUiState();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached first to release the old RecyclerView.
        mContentView.setAdapter(null);
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Score visibility is followed only while the fragment is started, and each change is
        // pushed into the adapter on the main thread.
        subscribeScoreVisibility();
    }

    @Override
    public void onStop() {
        mScoreVisibilitySubscription.dispose();
        super.onStop();
    }

    private void configContentView(RecyclerView v) {
        final LinearLayoutManager lm = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);

        v.addItemDecoration(new CalendarEventDividerDecoration(getContext(),
                RecyclerView.VERTICAL));

        v.setLayoutManager(lm);
        v.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Stops all three requests and clears the adapter's data and listeners, since the adapter
        // still points at this fragment's callbacks.
        cancelInitSubscription();
        cancelPrevEventsSubscription();
        cancelNextEventsSubscription();

        mAdapter.setData(null);
        mAdapter.setNeedItemsListener(null);
        mAdapter.setClickListener(null);
        super.onDestroy();
    }

    @Override
    public void setTeam(Team team) {
        mTeam = team;
        cancelInitSubscription();
        cancelPrevEventsSubscription();
        cancelNextEventsSubscription();
        loadInitData();
        maybeReportScreenCreation();
    }

    private void updateUiState() {
        // mProgress is null when no view is bound, so the state is applied only while a view
        // exists; onCreateView calls this again.
        if (mProgress != null) {
            if (mEvents != null) {
                mContentView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                scrollIfNeeded();
                mMustScroll = false;
            } else {
                mContentView.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scrollIfNeeded() {
        int lastFinished = mAdapter.getLastFinishedEventPos();
        // A negative position such as -1 is clamped to 0, the top of the list.
        int pos = Math.max(0, lastFinished);
        if (mMustScroll) {
            mContentView.scrollToPosition(pos);
        }
    }

    private void loadInitData() {
        if (mTeam != null && mEventProvider != null) {
            mSubscription = initialEvents()
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onInitEventsReceived, this::onInitError);
        }
    }

    private void onInitEventsReceived(List<Event> events) {
        cancelInitSubscription();
        mEvents = events;
        if (mAdapter != null) {
            mAdapter.setData(mEvents);
        }
        updateUiState();
    }

    private void onInitError(Throwable throwable) {
        // The retry action offered by the error messenger runs the whole initial load again; with
        // no view, the error is only logged.
        cancelInitSubscription();
        Log.e("ClubCalendar", "" + throwable);
        if (mErrorMessenger != null) {
            mErrorMessenger.show(throwable, this::loadInitData);
        }
    }

    private void onNextEventsReceived(List<Event> events) {
        // Keep only events that are not loaded yet.
        List<Event> newEvents = Observable.from(events)
                .filter(event -> !mEvents.contains(event))
                .toList()
                .toBlocking()
                .first();
        // New events go at the end and the adapter is told whether any were added; nulling the
        // subscription afterwards lets the next page request run.
        mEvents.addAll(newEvents);
        mAdapter.insertNext(newEvents, newEvents.size() > 0);
        cancelNextEventsSubscription();
    }

    private void onNextEventReceiveError(Throwable throwable) {
        cancelNextEventsSubscription();
        if (mErrorMessenger != null) {
            mErrorMessenger.show(throwable, this::loadNextPortion);
        }
    }

    private void onPrevEventsReceived(List<Event> events) {
        // Keep only events that are not loaded yet.
        List<Event> newEvents = Observable.from(events)
                .filter(event -> !mEvents.contains(event))
                .toList()
                .toBlocking()
                .first();

        // firstVisibleId stays -1 when no anchor row is found; offset holds the anchor row's top
        // in pixels within the list.
        long firstVisibleId = -1;
        int offset = 0;

        LinearLayoutManager lm = null;
        if (mContentView != null) {
            lm = (LinearLayoutManager) mContentView.getLayoutManager();
            int visibleCount = lm.getChildCount();
            // Search first visible event.
            for (int i = 0; i < visibleCount; ++i) {
                View v = mContentView.getChildAt(i);
                final RecyclerView.ViewHolder vh = mContentView.getChildViewHolder(v);
                // Only rows of view type 1 serve as the anchor, and their stable id is looked up
                // again after the insertion.
                if (vh.getItemViewType() == 1) {
                    firstVisibleId = vh.getItemId();
                    offset = v.getTop();
                    break;
                }
            }
        }

        mEvents.addAll(0, newEvents);
        mAdapter.insertPrev(newEvents, newEvents.size() > 0);

        // Scrolling back to the anchor row at its old offset keeps the visible content in place: a
        // row at position 3 with top -20 px that moves to position 13 is shown again with top -20
        // px.
        if (firstVisibleId != -1 && lm != null) {
            int pos = mAdapter.getPositionById(firstVisibleId);
            if (pos > -1) {
                lm.scrollToPositionWithOffset(pos, offset);
            }
        }

        cancelPrevEventsSubscription();
    }

    private void onPrevEventReceiveError(Throwable throwable) {
        cancelPrevEventsSubscription();
        if (mErrorMessenger != null) {
            mErrorMessenger.show(throwable, this::loadPrevPortion);
        }
    }

    private Observable<List<Event>> initialEvents() {
        long now = mTimeProvider.getTimeMs();
        // Both halves are requested relative to the end of the current local day, and the merged
        // stream is collected into one list sorted by start time.
        now = TimeUtils.getLocalEndOfDay(now);
        return nextEvents(now)
                .mergeWith(prevEvents(now))
                .toSortedList(ClubCalendar::compareEvents);
    }

    private static int compareEvents(Event lhs, Event rhs) {
        return Utils.compare(lhs.getStartAt(), rhs.getStartAt());
    }

    private void loadNextPortion() {
        // Requires held events and no page request in flight; the anchor is the start time of the
        // last held event.
        if (mEvents.size() > 0 && mNextEventsSubscription == null) {
            Long next = mEvents.get(mEvents.size() - 1).getStartAt();
            mNextEventsSubscription = nextEvents(next)
                    .toSortedList(ClubCalendar::compareEvents)
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onNextEventsReceived, this::onNextEventReceiveError);
        }
    }

    private void loadPrevPortion() {
        if (mEvents.size() > 0 && mPrevEventsSubscription == null) {
            Long prev = mEvents.get(0).getStartAt();
            mPrevEventsSubscription = prevEvents(prev)
                    .toSortedList(ClubCalendar::compareEvents)
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onPrevEventsReceived, this::onPrevEventReceiveError);
        }
    }

    private Observable<Event> nextEvents(Long time) {
        // Passes the time as the first argument with ascending order, whereas prevEvents passes it
        // as the second argument with no order; both filter by this team's id only.
        int[] teamIds = new int[]{mTeam.getId()};
        return mEventProvider.events(time, null, teamIds, OrderDirection.ASC, null)
                .flatMapObservable(Observable::from);
    }

    private Observable<Event> prevEvents(Long time) {
        int[] teamIds = new int[]{mTeam.getId()};
        return mEventProvider.events(null, time, teamIds, null, null)
                .flatMapObservable(Observable::from);
    }

    private void cancelNextEventsSubscription() {
        if (mNextEventsSubscription != null) {
            mNextEventsSubscription.unsubscribe();
            mNextEventsSubscription = null;
        }
    }

    private void cancelPrevEventsSubscription() {
        if (mPrevEventsSubscription != null) {
            mPrevEventsSubscription.unsubscribe();
            mPrevEventsSubscription = null;
        }
    }

    private void cancelInitSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private void subscribeScoreVisibility() {
        final Subscription subscription = mScoreSettingsProvider.isScoreVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAdapter::setScoreVisible, ErrorLogger::onError);
        mScoreVisibilitySubscription.set(subscription);
    }

    private void onItemClick(Event event) {
        // The game is reported to analytics before navigation, even when no ScreenSwitcher is
        // found and nothing opens.
        mAnalyticsHelper.reportGameShown(mTeam, event);
        final ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(getLifecycleActivity());
        if (screenSwitcher != null) {
            final Fragment fragment = new AppGameFragment();
            fragment.setArguments(AppGameFragment.makeExtra(event));
            screenSwitcher.switchScreen(fragment, true);
        }
    }

    private void maybeReportScreenCreation() {
        // Reports at most once per fragment instance, and only once both the team and the
        // analytics helper exist.
        if (!mCreationReported) {
            Team team = mTeam;
            if (team != null && mAnalyticsHelper != null) {
                mCreationReported = true;
                mAnalyticsHelper.reportCalendarShown(team);
            }
        }
    }
}
