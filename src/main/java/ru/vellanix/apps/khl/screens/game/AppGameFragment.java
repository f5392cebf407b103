/*
 * Shows one hockey game as a screen with a toolbar, four tabs and a paged area, built from an
 * event id passed in the arguments or saved state. A full request reads the event from the event
 * store, fills in a stream URL through a stored promo code when needed, then zips teams, stage
 * table, common data, vote match, notification state and score visibility into one GameItem.
 * Refreshes come from three sources: a timer that waits for the start and then polls every 15
 * seconds until the game is over, event-store update signals, and bus events that restart the full
 * request. Every change replaces gameData with a rebuilt copy and pushes it to the pager and its
 * live page fragments through updatePager. onCreate must restore the event before anything reads
 * event.getId(), and most view updates are no-ops until the view is bound or the first data
 * arrives.
 */
package ru.vellanix.apps.khl.screens.game;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.eventcache.EventStore;

import app.nav.FragmentVisibilityListener;
import app.nav.ToolbarFragment;

import app.common.HasId;
import app.content.ContentSource;
import app.event.EventPresenter;
import app.analytics.AppStartCounter;
import app.analytics.GameAnalyticsHelper;
import app.settings.ScoreSettings;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;


import ru.vellanix.apps.khl.model.promocode.PromocodeDataSource;
import ru.vellanix.apps.khl.model.promocode.PromocodeRepository;

import com.squareup.otto.Subscribe;

import time.clock.Clock;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.events.AccountsBindedEvent;
import ru.vellanix.apps.khl.events.PromocodeActivatedEvent;
import ru.vellanix.apps.khl.screens.game.fun.VoteEvent;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardLoginEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.elmefen.fragmentswitcher.FragmentSwitcher;

import rx.subscriptions.CompositeSubscription;
import rx.android.ErrorLogger;

import navigation.Routers;


import payments.PaymentServicesProvider;

import app.di.AppComponent;
import app.di.AppComponent2;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Subscriber;


import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.StageType;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.screens.calendar2.EventSubscriptionDialogFragment;
import ru.vellanix.apps.khl.screens.calendar2.EventSubscriptionManager;
import ru.vellanix.apps.khl.screens.calendar2.SubscriptionMatcher;
import ru.vellanix.apps.khl.screens.calendar2.SubscriptionSource;
import ru.vellanix.apps.khl.screens.game.fun.GameFunFragment;
import ru.vellanix.apps.khl.screens.game.lineup.LineUpFragment;
import ru.vellanix.apps.khl.screens.game.review.GamePreviewFragment;
import ru.vellanix.apps.khl.screens.game.video.GameVideoFragment;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import ru.vellanix.apps.khl.utils.ShareUtils;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

/**
 * Retained across configuration changes, so gameData, the event and the sources survive while the
 * views are rebuilt in onCreateView.
 */
public final class AppGameFragment extends ToolbarFragment {
    private static final String TAG = AndroidUtils.simpleNameOf(AppGameFragment.class);

    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.tab_content) protected FragmentSwitcher mFragmentSwitcher;
    @BindView(R.id.content_block) protected View mContentBlock;
    @BindView(R.id.loader) protected ProgressWheel mProgressView;
    @BindView(R.id.loader_layout) protected View mProgressLayout;
    @BindView(R.id.tabs_layout) protected ViewGroup mTabsLayout;
    @BindView(R.id.preview_tab) protected TextView mFirstTabTextView;
    @BindView(R.id.line_up_tab) protected TextView mLineupTab;
    @BindView(R.id.video_tab) protected TextView mFourTabTextView;
    @BindView(R.id.toolbar_tickets) protected View mToolbarTicketButton;
    @BindView(R.id.toolbar_share) protected View mToolbarShareButton;
    @BindView(R.id.toolbar_notification) protected View mToolbarNotificationButton;

    @BindView(R.id.error_messenger) protected ErrorMessenger mErrorMessenger;

    /**
     * Holds the subscriptions started in onStart, plus those from loadCommonData and loadProducts;
     * onStop clears it, so those loads are dropped when the screen stops.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Holds only the one-shot subscription made by subscribeFavoriteState; it is cleared in onStop
     * and set up again on each onStart.
     */
    private final CompositeSubscription viewDisposables = new CompositeSubscription();
    /**
     * Null until the first full update. Many handlers do nothing while it is null. After that it
     * is never changed in place, only replaced with a copy rebuilt through toBuilder.
     */
    private volatile GameItem gameData;
    /**
     * Set first from the arguments or saved state, then replaced with gameItem.event on each full
     * update, so later reads see the newest state and start time.
     */
    private Event event;
    private BillingController billingHelper;
    private EventStore eventRepository;
    private ContentSource commonDataSource;
    private KhlApi api;
    private Clock serverClock;
    private ScoreSettings settings;
    private SubscriptionSource calendarRepository;
    private EventPresenter gameActions;
    private TicketsAvailabilityGate gamePresenter;
    private GamePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private View[] toolbarButtons;
    private DeviceIdHelper deviceIdHelper;

    /**
     * A request to open the line-up tab. It waits here until data exists and is saved with the
     * instance state, so it survives recreation.
     */
    private boolean pendingLineUpTab;

    private MatchVoteSource gameUpdater;
    private Subscription startSubscription;
    /**
     * Restarted on each onStart and cancelled on onStop and onDestroyView, so polling runs only
     * while the screen is started.
     */
    private Subscription timerSubscription;
    /**
     * The one tracked full request; restartRequest unsubscribes the previous one before starting
     * another.
     */
    private Subscription requestSubscription;

    private PromocodeDataSource streamUrlSource;
    /**
     * The last stream URL fetched through a promo code, reused by withStreamUrl for one hour after
     * streamUrlTime, which is an elapsedRealtime value.
     */
    private String streamUrl;
    private volatile long streamUrlTime = 0;

    /**
     * Set to 15000 ms when the polling stream is built and reset to 0 when it is cancelled.
     */
    private long timerInterval;
    /**
     * elapsedRealtime of the last full update; createTimerObservable uses it so a restarted timer
     * does not poll early.
     */
    private long lastUpdateTime;

    /**
     * Created lazily on the first non-null put, so a screen that never stores extras keeps it
     * null.
     */
    private Map extras;

    public Object getExtra(final String key) {
        // Returns null both when nothing was ever stored and when the key is absent.
        return extras == null ? null : extras.get(key);
    }

    public Event getEvent() {
        return event;
    }

    public void putExtra(final String key, final Object value) {
        // A null value removes the key, so callers can clear an entry by putting null. Removing
        // before the map exists does nothing.
        if (value == null) {
            if (extras != null) {
                extras.remove(key);
            }
        } else {
            if (extras == null) {
                extras = new HashMap(1);
            }
            extras.put(key, value);
        }
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public EventPresenter getGameActions() {
        return gameActions;
    }

    public GameItem getGameData() {
        return gameData;
    }

    /**
     * Searches only the three toolbar buttons. Returns null before the view exists, after it is
     * destroyed, for an unknown id, or when the matching button is not visible (see getViewRect).
     */
    public Rect getViewRectById(final int id) {
        if (toolbarButtons == null) {
            return null;
        }
        for (final View view : toolbarButtons) {
            if (view.getId() == id) {
                return getViewRect(view);
            }
        }
        return null;
    }

    /**
     * Activates the button with this id and deactivates the others; an id that matches none leaves
     * all three deactivated.
     */
    public void setActiveButton(final int id) {
        if (toolbarButtons == null) {
            return;
        }
        for (final View view : toolbarButtons) {
            view.setActivated(view.getId() == id);
        }
    }

    @Subscribe
    public void onAccountsBindedEvent(final AccountsBindedEvent event) {
        restartRequest();
    }

    @Subscribe
    public void onMatercardLoginEvent(final MastercardLoginEvent event) {
        restartRequest();
    }

    @Subscribe
    public void onPromocodeActivated(final PromocodeActivatedEvent promocodeActivatedEvent) {
        // A promo code for no specific event, or one for this event, reloads the game; codes for
        // other events are ignored.
        if (!promocodeActivatedEvent.isPromocodeForEvent() || promocodeActivatedEvent.getEventId() == event.getId()) {
            restartRequest();
        }
    }

    @Subscribe
    public void onVoteEvent(final VoteEvent voteEvent) {
        // Only votes for this game's event trigger a reload.
        if (voteEvent.getEventId() == event.getId()) {
            restartRequest();
        }
    }

    /**
     * Does nothing before the first load or while the app may not post notifications. Otherwise,
     * when gameData reports matching subscriptions it checks the per-event subscription, and if
     * not it checks the favorite-event flag. If that check is false it opens the subscription
     * dialog with request code 115, whose result is handled in onActivityResult.
     */
    public void requestPushPermission() {
        if (gameData == null || !hasNotificationPermission()) {
            return;
        }
        final long eventId = event.getId();
        if (gameData.hasSubscriptions ? !calendarRepository.isSubscribed(eventId)
                : !calendarRepository.isFavoriteEvent(eventId)) {
            EventSubscriptionDialogFragment.show(AppGameFragment.this, 115);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 21 only un-highlights the ticket button. Code 115 follows the subscription
        // dialog and reloads common data, which republishes the favorite teams. Any other code
        // goes to the superclass.
        if (requestCode == 21) {
            if (mToolbarTicketButton != null) {
                mToolbarTicketButton.setActivated(false);
            }
        } else if (requestCode == 115) {
            loadCommonData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onAuthorizationEvent(final AuthEvent event) {
        restartRequest();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The superclass gets no saved state unless game data is already held, so child fragments
        // are not restored from the bundle without data; the pager creates them after loading.
        super.onCreate(gameData == null ? null : savedInstanceState);
        setRetainInstance(true);
        EventBus.register(this);
        final AppComponent2 appComponent = AppComponent.getInstance(getContext());
        billingHelper = BillingProvider.getProvider(getActivity());
        api = appComponent.getApiClient();
        commonDataSource = appComponent.getContentSource();
        eventRepository = appComponent.getEventStore();
        settings = appComponent.getScoreSettings();
        serverClock = appComponent.getClock();
        final HasId hasId = appComponent.getDeviceIdProvider();
        calendarRepository = new EventSubscriptionManager(api, hasId);
        deviceIdHelper = DeviceIdHelper.attach(this, this::loadCommonData);
        streamUrlSource = new PromocodeRepository(getContext());
        final GameAnalyticsHelper analyticsHelper = new GameAnalyticsHelper(hasId);
        gameActions = new EventPresenter(analyticsHelper);
        gamePresenter = new TicketsAvailabilityGate(new PaymentServicesProvider(billingHelper));
        // Saved state wins over the arguments. The match-openings counter increments only on a
        // fresh open, and clearing the arguments after reading keeps them from being applied
        // again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            AppStartCounter.getInstance(getContext()).incrementMatchOpenings();
            if (getArguments() != null) {
                restoreState(getArguments());
                getArguments().clear();
            }
        }
        // Needs event.getId(), so the event must have been restored from one of the bundles above;
        // with neither bundle present, event is still null here.
        gameUpdater = new MatchVoteSource(event.getId(), serverClock, appComponent.getMastercardClient());
        if (gameData == null) {
            // The first request starts in onCreate rather than onStart, so it does not wait for
            // the view; its result reaches the pager once the view exists.
            requestSubscription = startGameRequest();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.game_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Built after binding, since getViewRectById and setActiveButton search this array and
        // return early while it is null.
        toolbarButtons = AndroidUtils.arrayOf(mToolbarTicketButton, mToolbarShareButton, mToolbarNotificationButton);
        updateToolbarButtons();
        updateTabs();
        updateSubtitle();

        // The progress overlay consumes touches, so tabs and pages can't be switched while loading
        mProgressLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));
        mFragmentSwitcher.setOnPageChangeListener(pageChangeListener);
        // A retained instance that already holds data gets a fresh adapter at once. Otherwise the
        // loading overlay stays up until applyFullUpdate calls updatePager.
        if (gameData == null) {
            setLoading(true);
        } else {
            pagerAdapter = new GamePagerAdapter(this);
            pagerAdapter.updateGame(gameData);
            mFragmentSwitcher.setAdapter(pagerAdapter);
        }
        // Consumes a pending line-up request here when data was already present before the view
        // was rebuilt.
        selectPendingLineUpTab();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels both tracked subscriptions before dropping the sources they use, then closes the
        // promo-code source and clears the references.
        cancelStartSubscription();
        cancelRequestSubscription();
        EventBus.unregister(this);
        streamUrlSource.close();
        streamUrlSource = null;
        calendarRepository = null;
        deviceIdHelper = null;
        api = null;
        eventRepository = null;
        settings = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter is dropped with the view, so the next updatePager after a new onCreateView
        // builds a fresh one bound to the new switcher.
        cancelTimerSubscription();
        mFragmentSwitcher.setOnPageChangeListener(null);
        if (pagerAdapter != null) {
            pagerAdapter.detachFragmentManager();
            pagerAdapter = null;
        }
        toolbarButtons = null;
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Subscribe
    public void onFavoriteTeamsUpdateEvent(final FavoriteTeams.FavoriteTeamsUpdateEvent event) {
        // Re-evaluates the subscription flag from the cached common data whenever favorite teams
        // change.
        applyCommonData(CommonDataStorage.getCachedCommonData());
    }

    @OnClick
    protected void onFunTab() {
        // Page 2 is the fun page; the positions match the order in GamePagerAdapter.getItem.
        mFragmentSwitcher.setCurrentItem(2);
    }

    @OnClick
    protected void onLineUpTab() {
        mFragmentSwitcher.setCurrentItem(1);
    }

    @OnClick
    protected void onNotification() {
        // Records the event-info action through the presenter, then asks the host activity to show
        // the notifications screen for this game; without an activity nothing is shown.
        gameActions.showEventInfo();
        final FragmentVisibilityListener listener = (FragmentVisibilityListener) getActivity();
        if (listener != null) {
            listener.onFragmentVisibilityChanged(new NotificationsFragment.Builder()
                    .setGameId(event.getId())
                    .build(), true);
        }
    }

    @OnClick
    protected void onPreviewTab() {
        mFragmentSwitcher.setCurrentItem(0);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current event and any pending line-up request in the format restoreState
        // reads back in onCreate.
        new GameParameters(event, pendingLineUpTab).toBundle(outState);
    }

    @OnClick
    protected void onShare() {
        // Sharing happens only when the event exists and has a non-empty outer URL.
        final String url = event == null ? null : event.getOuterUrl();
        if (!TextUtils.isEmpty(url)) {
            ShareUtils.shareText(requireActivity(), url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        cancelTimerSubscription();
        timerSubscription = startTimerSubscription();
        disposables.add(subscribeGameUpdates());
        applyCommonData(CommonDataStorage.getCachedCommonData());
        disposables.add(calendarRepository.observeSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCommonData));
        disposables.add(calendarRepository.observeFavoriteTeams()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPushEnabled));
        disposables.add(settings.getVisibilityState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSubscribed, ErrorLogger::onError));
        disposables.add(calendarRepository.observeEventSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPushDisabled));
        subscribeFavoriteState();
    }

    @Override
    public void onStop() {
        // Undoes onStart: the one-shot purchase watch, the timer and every subscription in
        // disposables stop while the screen is not started.
        viewDisposables.clear();
        cancelTimerSubscription();
        disposables.clear();
        super.onStop();
    }

    @OnClick
    protected void onTickets() {
        GameTicketsDialogFragment.show(AppGameFragment.this);
    }

    @Subscribe
    public void onTransactionEvent(final TransactionEvent transactionEvent) {
        // A transaction with no event id reloads the game, as does one for this event.
        if (transactionEvent.getEventId() == null || transactionEvent.getEventId().equals(event.getId())) {
            restartRequest();
        }
    }

    @OnClick
    protected void onVideoTab() {
        mFragmentSwitcher.setCurrentItem(3);
    }

    private void updateFavoriteTeams(final CommonData commonData) {
        // Publishes the favorite team ids through FavoriteTeams so other parts of the app can
        // react; this fragment also reacts in onFavoriteTeamsUpdateEvent.
        FavoriteTeams.postUpdate(commonData.getFavoriteTeamsIds());
    }

    /**
     * Shows the error and completes the retry stream only when the user dismisses it. Without an
     * error view the stream completes with no item, so scheduleRetry's flatMap never runs and no
     * retry happens.
     */
    private void handleError(final Throwable e, final Subscriber<Object> emitter) {
        if (mErrorMessenger != null) {
            final ErrorMessenger.DismissListener listener = () -> completeEmitter(emitter);
            mErrorMessenger.showError(e, listener);
        } else {
            emitter.onCompleted();
        }
    }

    /**
     * Emits one null item before completing, because that item is what drives the showLoading and
     * retryRequest steps in scheduleRetry. Nothing is emitted if the retry was already
     * unsubscribed.
     */
    private static void completeEmitter(Subscriber<Object> emitter) {
        if (emitter.isUnsubscribed()) return;
        emitter.onNext(null);
        emitter.onCompleted();
    }

    private void showNotificationOffToast() {
        Toast.makeText(getContext(), R.string.game_push_turn_off_notitification, Toast.LENGTH_SHORT).show();
    }

    private boolean hasNotificationPermission() {
        // The POST_NOTIFICATIONS runtime permission exists only from Android 13 (TIRAMISU), so
        // older versions always count as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                        getContext(), android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED;
    }

    private void onPushEnabled(final Long __) {
        showPushEnabledToast();
    }

    private void onPushDisabled(final Long __) {
        showNotificationOffToast();
    }

    private void showPushEnabledToast() {
        Toast.makeText(getContext(), R.string.game_push_turn_on_notitification, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called with each value of the score-visibility setting. It is ignored before the first load,
     * since there is nothing to copy yet.
     */
    private void setSubscribed(final boolean isSubscribed) {
        if (gameData != null) {
            gameData = gameData.toBuilder().isScoreVisible(isSubscribed).build();
            updatePager();
        }
    }

    private void setLoading(final boolean loading) {
        // Skipped when any of the views is unbound, which happens before onCreateView and after
        // onDestroyView unbinds them. Loading also disables the switcher, so pages cannot change
        // under the overlay.
        if (mFragmentSwitcher != null && mProgressView != null && mProgressLayout != null) {
            if (loading) {
                mFragmentSwitcher.setEnabled(false);
                ViewAnimations.dimView(mFragmentSwitcher);
                mProgressLayout.setVisibility(View.VISIBLE);
                mProgressView.spin();
            } else {
                mFragmentSwitcher.setEnabled(true);
                ViewAnimations.fadeIn(mFragmentSwitcher);
                mProgressLayout.setVisibility(View.GONE);
                mProgressView.stopSpinning();
            }
        }
    }

    /**
     * Sets the adapter only when the switcher holds a different one, so repeated updates reach the
     * live pages instead of resetting them. The loading overlay is always hidden, even when there
     * is no view.
     */
    private void updatePager() {
        if (mFragmentSwitcher != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new GamePagerAdapter(AppGameFragment.this);
            }
            pagerAdapter.updateGame(gameData);
            if (mFragmentSwitcher.getAdapter() != pagerAdapter) {
                mFragmentSwitcher.setAdapter(pagerAdapter);
            }
        }
        setLoading(false);
    }

    private void loadCommonData() {
        // Forces a load and takes only its first value. Errors are printed and not shown, so a
        // failed load leaves the favorite teams as they were.
        disposables.add(commonDataSource.load(true)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFavoriteTeams, Throwable::printStackTrace));
    }

    /**
     * Assumes tab child order matches page order: the child at the page position is selected and
     * scaled up, and the others are scaled back.
     */
    private void selectTab(final int position) {
        final int cc = mTabsLayout.getChildCount();
        for (int i = 0; i < cc; i++) {
            View child = mTabsLayout.getChildAt(i);
            child.setSelected(i == position);
            if (i == position) {
                animateTabSelect(child);
            } else {
                animateTabDeselect(child);
            }
        }
    }

    /**
     * Shared by saved state and arguments, which both hold a GameParameters bundle.
     */
    private void restoreState(final Bundle savedInstanceState) {
        final GameParameters gameArguments = Parameters.fromBundle(savedInstanceState, GameParameters.class);
        event = gameArguments.getEvent();
        pendingLineUpTab = gameArguments.isOpenLineUp();
    }

    private void applyFullUpdate(final GameItem gameItem) {
        logDebug("onFullUpdate");
        // gameData and event are replaced before the update methods run, because those methods
        // read the event to pick labels, buttons and subtitle.
        lastUpdateTime = SystemClock.elapsedRealtime();
        gameData = gameItem;
        event = gameItem.event;
        updateToolbarButtons();
        updateTabs();
        updateChildFragments();
        updateSubtitle();
        updatePager();
        selectPendingLineUpTab();
        gameActions.setEvent(gameItem.event);
        gamePresenter.submitEvent(gameItem.event, gameItem.commonData);
        // Products are fetched only while the item has none and common data is present.
        // mergeGameItem carries them forward, so later updates do not fetch them again.
        if (gameItem.products == null && gameItem.commonData != null) {
            loadProducts(gameItem.event, gameItem.commonData);
        }
    }

    /**
     * The event's offers as products, once per screen (later updates keep them): with the store's
     * details where the store has them, and every offer when one of the app's own payment services
     * can sell it.
     */
    private void loadProducts(final Event event, final CommonData commonData) {
        final List<TransactionType> types = event.getTransactionTypes();
        final List<PaymentService> services = new ArrayList<>();
        // Keeps only the alternative payment services whose id the billing controller reports as
        // owned. A non-empty list is what lets Product.buildList offer every transaction type.
        for (final PaymentService service : commonData.getAlternativePaymentServices()) {
            if (billingHelper.isProductOwned(service.getId())) {
                services.add(service);
            }
        }
        final List<String> skus = new ArrayList<>();
        for (final TransactionType type : types) {
            skus.add(type.getProductId());
        }
        // A failed store query becomes an empty detail list, so products are still built. For
        // example, two transaction types with no store details and one owned service give
        // buildList(types, [], true, [service]).
        disposables.add(billingHelper.queryProducts(skus)
                .onErrorReturn(error -> Collections.emptyList())
                .map(details -> Product.buildList(types, details, !services.isEmpty(), services))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyProducts, ErrorLogger::onError));
    }

    private void applyProducts(final List<Product> products) {
        // Ignored before the first load. Otherwise the products are copied into a rebuilt gameData
        // and pushed to the pages.
        if (gameData != null) {
            gameData = gameData.toBuilder().products(products).build();
            updatePager();
        }
    }

    private void selectPendingLineUpTab() {
        // Clears the flag before switching, so the line-up tab opens once even though this runs on
        // every full update.
        if (pendingLineUpTab && gameData != null) {
            pendingLineUpTab = false;
            onLineUpTab();
        }
    }

    private void updateTabs() {
        // Needs the tab views and the switcher bound; before onCreateView it returns without
        // changes.
        if (mFirstTabTextView == null || mFourTabTextView == null || mFragmentSwitcher == null) {
            return;
        }
        // Reads the visibility setting by blocking until it emits, so it assumes that source emits
        // promptly on the calling thread.
        final boolean scoreVisible = settings.getVisibilityState().toBlocking().first();
        // Hidden score forces the preview label even for a live or finished game. With a visible
        // score, a live game shows the review label and any other state shows the resume label.
        // For example, a finished game with a visible score shows resume.
        if (event.getGameStateKey() == Event.State.SOON || !scoreVisible) {
            mFirstTabTextView.setText(R.string.game_tab_preview);
        } else if (event.getGameStateKey() == Event.State.IN_PROGRESS) {
            mFirstTabTextView.setText(R.string.game_tab_review);
        } else {
            mFirstTabTextView.setText(R.string.game_tab_resume);
        }
        mFirstTabTextView.setActivated(event.getGameStateKey() == Event.State.IN_PROGRESS);

        // The video tab is visible when the event has video or carries a geo error; otherwise it
        // is hidden.
        if (event.isHasVideo() || event.getGeoError() != null) {
            mFourTabTextView.setVisibility(View.VISIBLE);
        } else {
            mFourTabTextView.setVisibility(View.GONE);
            // переключаемся на первый таб, если был выбран скрытый таб "Видео"
            if (mFragmentSwitcher.getCurrentItem() == 3) {
                mFragmentSwitcher.setCurrentItem(0);
            }
        }
    }

    private void updateToolbarButtons() {
        // The switcher is checked as a sign that the view is bound, because the three buttons are
        // bound with it.
        if (mFragmentSwitcher == null) {
            return;
        }
        final Event.State gameState = event.getGameStateKey();
        // An event with no state hides all three buttons.
        if (gameState == null) {
            mToolbarTicketButton.setVisibility(View.GONE);
            mToolbarShareButton.setVisibility(View.GONE);
            mToolbarNotificationButton.setVisibility(View.GONE);
            return;
        }
        // A live game shows notifications only, a finished one shares only, and an upcoming one
        // shows notifications plus tickets when the ticket string is non-empty. A state not listed
        // here leaves the buttons as they were.
        switch (gameState) {
            case IN_PROGRESS:
                mToolbarTicketButton.setVisibility(View.GONE);
                mToolbarShareButton.setVisibility(View.GONE);
                mToolbarNotificationButton.setVisibility(View.VISIBLE);
                break;
            case FINISHED:
                mToolbarTicketButton.setVisibility(View.GONE);
                mToolbarShareButton.setVisibility(View.VISIBLE);
                mToolbarNotificationButton.setVisibility(View.GONE);
                break;
            case SOON: {
                if (android.text.TextUtils.isEmpty(event.getTickets())) {
                    mToolbarTicketButton.setVisibility(View.GONE);
                    mToolbarShareButton.setVisibility(View.GONE);
                    mToolbarNotificationButton.setVisibility(View.VISIBLE);
                } else {
                    mToolbarTicketButton.setVisibility(View.VISIBLE);
                    mToolbarShareButton.setVisibility(View.GONE);
                    mToolbarNotificationButton.setVisibility(View.VISIBLE);
                }
            }
            break;
        }

    }

    private void updateSubtitle() {
        if (mToolbarLayout == null) {
            return;
        }
        // A start time of zero or less clears the subtitle. Otherwise the time is formatted as
        // day.month.year, a bullet, then 24-hour time, in the device's default time zone.
        if (event.getStartAt() > 0) {
            final SimpleDateFormat sdt = new SimpleDateFormat();
            sdt.applyPattern("dd.MM.yyyy' • 'HH:mm");
            mToolbarLayout.getToolbar().setSubtitle(sdt.format(event.getStartAt()));
        } else {
            mToolbarLayout.getToolbar().setSubtitle(null);
        }
    }

    private Single<CommonData> getCommonDataOnce() {
        // Unlike loadCommonData this does not force a reload. Each subscription starts its own
        // load and takes the first value.
        return commonDataSource.load(false).take(1).toSingle();
    }

    private void updateChildFragments() {
        // Uses the parent fragment manager, not the child one, and asks each anchored dialog there
        // to place itself again after the toolbar buttons were updated.
        final List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (final Fragment fragment : fragments) {
            if (fragment instanceof AnchoredDialogFragment) {
                ((AnchoredDialogFragment) fragment).positionDialog();
            }
        }
    }

    private void applyCommonData(final CommonData commonData) {
        updateSubscriptions(commonData.getNotificationSubscriptions(), FavoriteTeamsHelper.getFavoriteTeams(commonData));
    }

    private void updateSubscriptions(List notificationsSubscriptions, List favoriteTeams) {
        // Ignored before the first load. Otherwise the flag is recomputed by SubscriptionMatcher
        // against both the explicit subscriptions and the favorite teams.
        if (gameData != null) {
            gameData = gameData
                    .toBuilder()
                    .hasSubscriptions(SubscriptionMatcher.isSubscribedToEvent(event, notificationsSubscriptions, favoriteTeams))
                    .build();
            updatePager();
        }
    }

    /**
     * Left, top and right come from the button's window position. The bottom is margin plus
     * padding plus button height, not top plus height. For example, margin 8 px, padding 24 px and
     * height 48 px give a bottom of 80 px wherever the button sits. An invisible button gives
     * null.
     */
    private static Rect getViewRect(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            final int statusBarHeight = (int) view.getResources().getDimension(R.dimen.toolbar_padding_top);
            final int toolbarHeight = (int) view.getResources().getDimension(R.dimen.toolbar_margin_top) + statusBarHeight + view.getHeight();
            return new Rect(location[0],
                    location[1],
                    location[0] + view.getWidth(),
                    toolbarHeight);
        }
        return null;
    }

    private void subscribeFavoriteState() {
        // Waits for the first true value from the tickets gate, handles it once, then stops;
        // onStart sets it up again.
        final Subscription favoriteSubscription = gamePresenter
                .observe()
                .filter(result -> result)
                .take(1)
                .subscribe(__ -> onPurchaseUpdated(), ErrorLogger::onError);
        viewDisposables.add(favoriteSubscription);
    }

    private void onPurchaseUpdated() {
        // Refreshes the gate before opening the VPN notice through the navigator.
        gamePresenter.refresh();
        Routers.createNavigator(getActivity()).showVpnNotification();
    }

    private Subscription subscribeGameUpdates() {
        // The event id is captured once, so updates are matched to the game open when onStart ran.
        final long eventId = event.getId();
        return eventRepository.observeUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> isSameEvent(eventId, aLong))
                .flatMap(this::refreshRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyFullUpdate, Throwable::printStackTrace);
    }

    private Observable<GameItem> refreshRequest(Long aLong) {
        return requestGame(false);
    }

    private Boolean isSameEvent(long eventId, Long aLong) {
        return gameData != null && eventId == aLong;
    }

    /**
     * Hides the spinner first so the error can be seen. With no error view it gives up. Otherwise
     * it shows the error, turns loading back on when the user dismisses it, and issues a new
     * refresh request. That request has the same error handler, so repeated failures cycle through
     * the delay and the dialog.
     */
    private Observable<GameItem> scheduleRetry(final Throwable e, final Long aLong) {
        setLoading(false);
        if (mErrorMessenger == null) {
            return Observable.empty();
        }
        return Observable.create(emitter -> handleError(e, emitter)).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showLoading).flatMap(this::retryRequest);
    }

    private void showLoading(final Object o) {
        setLoading(true);
    }

    private Observable<GameItem> retryRequest(final Object o) {
        return requestGame(true);
    }

    private Subscription startGameRequest() {
        // Shows the overlay before subscribing, so the screen is covered until applyFullUpdate or
        // scheduleRetry hides it.
        setLoading(true);
        return requestGame(true).subscribe(this::applyFullUpdate, Throwable::printStackTrace);
    }

    /**
     * The stored event first gets the cached stream URL; only if it still has none is a fresh URL
     * fetched. switchMap keeps the result of the latest stored value.
     */
    private Observable<Event> loadEvent(final int eventId) {
        return eventRepository
                .getEvent(eventId)
                .map(this::withStreamUrl)
                .toObservable()
                .switchMap(this::fetchStreamIfNeeded);
    }

    private Event withStreamUrl(final Event event) {
        final long now = SystemClock.elapsedRealtime();
        // For example, a URL cached at elapsed time 1000 ms is reused up to 3600999 ms. From
        // 3601000 ms on it is expired, the event passes through unchanged, and fetchStreamIfNeeded
        // fetches again. The cached URL is used only when the event carries none of its own.
        final boolean expired = now - streamUrlTime >= /* 1 hour */ 60 * 60 * 1000;
        return TextUtils.isEmpty(event.getM3u8Url()) && !expired ?
                event.toBuilder().m3u8Url(streamUrl).build() : event;
    }

    private Observable<Event> fetchStreamIfNeeded(final Event event) {
        if (!TextUtils.isEmpty(event.getM3u8Url())) {
            return Observable.just(event);
        } else {
            return loadStreamUrl(event);
        }
    }

    /**
     * With no stored promo code for the event, the filter empties the stream and the event comes
     * through unchanged. A fetched URL is cached before being copied in. An ApiError anywhere in
     * the cause chain also falls back to the unchanged event, while other errors reach
     * requestGame's error handler.
     */
    private Observable<Event> loadStreamUrl(final Event event) {
        return streamUrlSource.getPromocode(event.getId())
                .filter(AndroidUtils::isNotNull)
                .flatMap(streamKey -> fetchStream(event, streamKey))
                .doOnNext(this::cacheStreamUrl)
                .map(streamUrl -> withM3u8Url(event, streamUrl))
                .onErrorResumeNext(AppGameFragment::mapRequestError)
                .defaultIfEmpty(event);
    }

    private void cacheStreamUrl(final String streamUrl) {
        this.streamUrl = streamUrl;
        this.streamUrlTime = SystemClock.elapsedRealtime();
    }

    private Observable<String> fetchStream(final Event event, final String streamKey) {
        return api.fetchPromocodeUrl(event.getId(), streamKey);
    }

    private static Event withM3u8Url(final Event event, final String streamUrl) {
        return event.toBuilder().m3u8Url(streamUrl).build();
    }

    private static Observable<Event> mapRequestError(final Throwable e) {
        // Searches the whole cause chain, so a wrapped ApiError still counts as a recoverable
        // empty result.
        return AndroidUtils.findCause(e, ApiError.class) == null ? Observable.error(e) : Observable.empty();
    }

    /**
     * Season names are compared null-safely and stages by id. A regular-season stage is replaced
     * by the season's championship table when the season has tables. Returns null when no season
     * and stage match.
     */
    private static StageTable findStageTable(final String season, final int stageId, final Season[] seasons) {
        logDebug("tablesSingle:map");

        for (final Season s : seasons) {
            if (!AndroidUtils.equalsNullSafe(s.getSeason(), season)) {
                continue;
            }
            for (final StageTable table : s.getStages()) {
                if (table.getId() != stageId) {
                    continue;
                }
                // Для регулярного чемпионата берём таблицу всего чемпионата
                final StageType type = table.getType();
                if (type == StageType.REGULAR && s.getTables() != null) {
                    return StageTable.from(s.getTables().getChampionship());
                }
                return table;
            }
        }
        return null;
    }

    /**
     * For a restricted event with a loaded match, the game counts as over only after it is
     * finished and the server clock has passed the match's vote deadline. Polling therefore
     * continues after the final whistle until that deadline. Otherwise finished alone means over.
     */
    private boolean isGameOver() {
        final McMatch match = gameData == null ? null : gameData.match;
        if (MastercardUtils.isRestricted(event) && match != null) {
            return event.getGameStateKey() == Event.State.FINISHED &&
                    serverClock.now() > match.getVoteTill();
        }
        return event.getGameStateKey() == Event.State.FINISHED;
    }

    private Observable<GameItem> requestGame(final boolean refresh) {
        logDebug("getRequestObservable:" + refresh);
        // The api and event are copied into locals so the chain keeps the values it started with,
        // even if the fields are replaced or cleared while it runs.
        final KhlApi api = this.api;
        final Event event = this.event;
        final Single<Boolean> visibleObservable = settings.getVisibilityState()
                .take(1)
                .toSingle();
        // The visibility is read once by blocking; the same single is subscribed again inside the
        // zip so the built item carries its own value.
        final boolean isScoreHidden = !visibleObservable.toBlocking().value();
        return loadEvent(event.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(event2 -> buildGameObservable(refresh, isScoreHidden, api, visibleObservable, event2))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::mergeGameItem)
                // Если не получилось обновить, то просто игнорируем событие,
                // а вот если получает ошибку при первом запросе, то показываем диалог
                .onErrorResumeNext(e -> retryAfterDelay(refresh, e));
    }

    /**
     * Only a refresh request retries: it waits 10 s, then shows the error and waits for dismissal.
     * A non-refresh request ends quietly, keeping the current data, so polling and update signals
     * survive failures.
     */
    private Observable<GameItem> retryAfterDelay(final boolean refresh, final Throwable e) {
        if (refresh) {
            return Observable.timer(10000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(aLong -> scheduleRetry(e, aLong));
        }
        return Observable.empty();
    }

    /**
     * Turns a failed or timed-out match load into a null match, so the zip still builds an item.
     */
    private static McMatch nullMatch(final Throwable e) {
        return null;
    }

    private Observable<GameItem> buildGameObservable(final boolean refresh, final boolean isScoreHidden, final KhlApi api, final Single<Boolean> visibleObservable, final Event event2) {
        // The match is loaded only for restricted events, with a 10 s limit; other events get
        // null.
        final Single<McMatch> o4 = MastercardUtils.isRestricted(event2)
                ? gameUpdater.load(refresh).timeout(10, TimeUnit.SECONDS)
                        .onErrorReturn(AppGameFragment::nullMatch)
                : Single.just(null);

        final Single<Team> teamAO;
        final Single<Team> teamBO;
        final boolean hasTeamAB = event2.getTeamA() != null && event2.getTeamB() != null;
        // Teams are fetched only on a refresh, when both teams are known and the game is upcoming
        // or its score is hidden. In every other case they stay null and mergeGameItem keeps the
        // previous teams. For example, a poll of a live game with a visible score fetches neither.
        if (refresh && hasTeamAB && (event2.getGameStateKey() == Event.State.SOON || isScoreHidden)) {
            teamAO = api.fetchByCode(event2.getTeamA().getId())
                    .map(TeamHolder::getTeam)
                    .toSingle();
            teamBO = api.fetchByCode(event2.getTeamB().getId())
                    .map(TeamHolder::getTeam)
                    .toSingle();
        } else {
            teamAO = Single.just(null);
            teamBO = Single.just(null);
        }

        final Single<StageTable> o3;
        // The stage table follows the same rule without the team check; a null table is carried
        // over by mergeGameItem.
        if (refresh && (event2.getGameStateKey() == Event.State.SOON || isScoreHidden)) {
            final int stageId = event2.getStageId();
            final String season = event2.getSeason();
            o3 = api.fetchStatus()
                    .map(seasons -> findStageTable(season, stageId, seasons))
                    .toSingle();
        } else {
            o3 = Single.just(null);
        }

        final Single<Boolean> notificationsO = getCommonDataOnce()
                .map(commonData -> isNotificationEnabled(event2, commonData));

        // The argument order must match GameItem.create. If the team, table or common-data request
        // fails, the whole item fails and goes to requestGame's error handler.
        return Single.zip(Single.just(event2), teamAO, teamBO, o3,
                getCommonDataOnce(),
                o4,
                notificationsO,
                visibleObservable,
                GameItem::create)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    /**
     * The same rule as updateSubscriptions, computed from this request's common data.
     */
    private static Boolean isNotificationEnabled(final Event event, final CommonData commonData) {
        return SubscriptionMatcher.isSubscribedToEvent(event,
                commonData.getNotificationSubscriptions(),
                FavoriteTeamsHelper.getFavoriteTeams(commonData));
    }

    /**
     * Cancelling first keeps at most one tracked full request, and each restart covers the screen
     * with the loading overlay again.
     */
    private void restartRequest() {
        cancelRequestSubscription();
        requestSubscription = startGameRequest();
    }

    /**
     * Products always carry over from the current data, because the fresh item never supplies
     * them (loadProducts does, once). Teams and table carry over only when the new request skipped them (null). On the first
     * load, the new item is used as is.
     */
    private GameItem mergeGameItem(final GameItem gameItem) {
        logDebug("mergeGameItem");
        GameItem itemToReturn = gameItem;
        if (gameData != null) {
            final GameItem.Builder builder = gameItem.toBuilder();
            builder.products(gameData.products);
            if (gameItem.teamA == null) {
                builder.teamA(gameData.teamA);
            }
            if (gameItem.teamB == null) {
                builder.teamB(gameData.teamB);
            }
            if (gameItem.table == null) {
                builder.table(gameData.table);
            }
            itemToReturn = builder.build();
        }
        return itemToReturn;
    }

    private void cancelStartSubscription() {
        if (startSubscription != null) {
            startSubscription.unsubscribe();
            startSubscription = null;
        }
    }

    private Observable<Long> awaitEventStart(Long __) {
        return createStartObservable();
    }

    /**
     * Uses the server clock. While the start is ahead it waits that long, then checks again
     * against the current event field, which full updates may have replaced in the meantime. For
     * example, a start 90 s ahead waits 90 s, finds zero or less, and emits 0 once.
     */
    private Observable<Long> createStartObservable() {
        final long millis = event.getEventStartAt() - serverClock.now();
        logDebug("getStartEventObservable " + millis);
        if (millis > 0) {
            return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(this::awaitEventStart);
        } else {
            return Observable.just(0L);
        }
    }

    private Subscription startTimerSubscription() {
        logDebug("getTimerSubscription");
        // Polling begins only after the start has been reached, so an upcoming game is not polled
        // before it starts.
        return createStartObservable().observeOn(AndroidSchedulers.mainThread()).flatMap(this::createTimerObservable)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyFullUpdate, Throwable::printStackTrace);
    }

    private Observable<GameItem> createTimerObservable(Long __) {
        // Всегда обновляем игру каждые 15 сек.
        final long fixedTimerInterval = 15 * 1000;
        timerInterval = fixedTimerInterval;

        long interval;
        // Without data the first tick waits the full interval. Otherwise it waits whatever is left
        // of 15 s since the last full update: updated 6 s ago gives 9 s, and updated 20 s ago
        // gives 0.
        if (gameData == null) {
            interval = timerInterval;
        } else {
            final long diff = SystemClock.elapsedRealtime() - lastUpdateTime;
            if (diff > timerInterval) {
                interval = 0;
            } else {
                interval = timerInterval - diff;
            }
        }

        logDebug("getTimerSubscription:interval:" + interval + "," + timerInterval);

        // Ticks continue every 15 s. Ticks that cannot be delivered are dropped, and takeWhile
        // ends the stream at the first tick where the game is over.
        return Observable.interval(interval, timerInterval, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).takeWhile(this::isGameActive).flatMap(this::refreshGame);
    }

    private Observable<GameItem> refreshGame(Long aLong) {
        return requestGame(false);
    }

    private boolean isGameActive(Long __) {
        return !isGameOver();
    }

    private static void animateTabDeselect(final View v) {
        ViewCompat.animate(v).cancel();
        ViewCompat.animate(v).scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    private static void animateTabSelect(final View v) {
        ViewCompat.animate(v).cancel();
        ViewCompat.animate(v).scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void cancelRequestSubscription() {
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }
    }

    private void cancelTimerSubscription() {
        // Resetting the interval shows that no polling stream is active until
        // createTimerObservable sets it again.
        timerInterval = 0;
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    public static Bundle createArguments(final Event event) {
        // Opens the screen without asking for the line-up tab.
        return createBundle(event, false);
    }

    public static Bundle createBundle(final Event event, final boolean showLineUpTab) {
        // Packs the event and the line-up request into the bundle format restoreState reads in
        // onCreate.
        return new GameParameters(event, showLineUpTab).asBundle();
    }

    static void logDebug(final String message) {
    }

    /**
     * Reports no pages until the first data arrives, then always four, in the same order as the
     * tab clicks.
     */
    private static final class GamePagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;
        private GameItem gameData;

        GamePagerAdapter(AppGameFragment game) {
            super(game.getChildFragmentManager());
            // Keeps its own reference to the child manager, so updateGame can reach the live page
            // fragments.
            this.fragmentManager = game.getChildFragmentManager();
        }

        @Override
        public int getCount() {
            return gameData == null ? 0 : 4;
        }

        @Override
        public Fragment getItem(final int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so
            // pages that already exist get new data through updateGame.
            return position == 0 ? new GamePreviewFragment() :
                    position == 1 ? new LineUpFragment() :
                            position == 2 ? new GameFunFragment() : new GameVideoFragment();
        }

        void detachFragmentManager() {
            fragmentManager = null;
        }

        void updateGame(final GameItem gameData) {
            // The first data makes the page count go from 0 to 4, so the adapter reloads. Later
            // data is pushed straight to every live GameItemFragment among the child fragments.
            final boolean firstInit = this.gameData == null;
            this.gameData = gameData;
            if (firstInit) {
                // Если это первая передача данных, то просто перезагружаем адаптер
                notifyDataSetChanged();
            } else {
                // Иначе, передаем на лету данные в открытые вьюпейджером фрагменты
                final List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments == null) {
                    return;
                }
                for (final Fragment fragment : fragments) {
                    if (fragment instanceof GameItemFragment) {
                        ((GameItemFragment) fragment).notifyGameItemUpdated(this.gameData);
                    }
                }
            }
        }
    }

    /**
     * Keeps the tab highlight in step with the visible page; it is attached in onCreateView and
     * removed in onDestroyView.
     */
    private final FragmentSwitcher.OnPageChangeListener pageChangeListener = this::selectTab;
}
