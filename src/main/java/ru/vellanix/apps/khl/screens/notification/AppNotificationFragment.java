/*
 * Shows a list of push-notification types that the user switches on or off, either for one game
 * event or, when no event is given, for the user's favourite teams, and sends the chosen set to
 * the server. The starting selection comes from saved state or else from the arguments, and within
 * that bundle from a stored actions array or else from cached common data; it is held in a
 * NotificationAdapter. Tapping OK compares the selection with the cached subscription and, if they
 * differ, registers it through the client after a one-second delay, then writes it into the cached
 * common data. The fragment is retained, listens on the event bus from onCreate to onDestroy, and
 * keeps at most one request in mApplySubscription; updateUi shows whether a request is running and
 * whether GET_ACCOUNTS is available.
 */
package ru.vellanix.apps.khl.screens.notification;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.NotificationsAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.utils.compat.PermissionGrantedEvent;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class  AppNotificationFragment extends ActionBarFragment {

    /**
     * Passed to Compat.grantPermission and checked again in onPermissionGrantedEvent, so both
     * places must use this same code.
     */
    public static final int REQUEST_CODE_GRANT_GET_ACCOUNTS_PERMISSION = 132;

    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_SELECTED_ACTIONS = "actions";

    /**
     * Delay before the registration request is made; if the subscription is cancelled within this
     * second, as onDestroy does, no request is sent.
     */
    private static final int REQUEST_DEBOUNCE_MS = 1000;

    private final NotificationAdapter mAdapter = new NotificationAdapter();
    private final NotificationsAnalyticsHelper mAnalyticsHelper = new NotificationsAnalyticsHelper();

    /**
     * Null when the screen edits favourite-team notifications; otherwise it picks which cached
     * subscription is read and which registration call is made.
     */
    private Event mEvent;
    private KhlClient mClient;
    /**
     * Non-null only while an apply or refresh is outstanding; each success and error callback
     * clears it through cancelApplySubscription.
     */
    private Subscription mApplySubscription;
    private boolean mGetAccountsPermissionGranted;

    @Bind(R.id.toolbar_ok)
    protected View mToolbarOkButton;

    @Bind(R.id.toolbar_cancel)
    protected View mToolbarCancelButton;

    @Bind(R.id.toolbar_skip)
    protected View mToolbarSkipButton;

    @Bind(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @Bind(R.id.content_view)
    protected RecyclerView mContentView;

    @Bind(R.id.toggle_notifications)
    protected View mToggleNotificationsView;

    @Bind(R.id.content_layout)
    protected View mContentLayout;

    @Bind(R.id.loader)
    protected ProgressWheel mProgressView;

    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    /**
     * Gives each item view the shared click listener while it is attached and removes it on
     * detach, so a detached view does not react to clicks.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(mOnItemClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    view.setOnClickListener(null);
                }
            };

    /**
     * The row view's activated state is flipped first and then copied into the adapter without a
     * rebind, and the master toggle lights only if every row is now on. A view with NO_POSITION,
     * such as one being removed, is ignored.
     */
    private final View.OnClickListener mOnItemClickListener = view -> {
        int position = mContentView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            boolean activated = !view.isActivated();
            view.setActivated(activated);
            mAdapter.setActivated(position, activated);
            mToggleNotificationsView.setActivated(mAdapter.isActivated());
        }
    };

    /**
     * Intercepts whenever the list is disabled, which updateUi does while syncing or without
     * permission; onTouchEvent does nothing, so those touches are consumed and never reach the
     * rows.
     */
    private final RecyclerView.OnItemTouchListener mOnItemTouchListener =
            new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return !rv.isEnabled();
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.register(this);

        // Retained across configuration changes, so mClient, mAdapter and a running
        // mApplySubscription survive while the views are rebuilt.
        setRetainInstance(true);
        // Four rows without the news row; this must run before initFromBundle because bind only
        // marks rows that already exist.
        mAdapter.populate(false);
        // Saved state wins over the arguments, and it always carries the selection written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            initFromBundle(savedInstanceState);
        } else if (getArguments() != null) {
            initFromBundle(getArguments());
        }

        mClient = Utils.getKhlClient(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, since resolveToolbar reads the bound toolbar and buttons.
        resolveToolbar();

        mContentView.setLayoutManager(new LinearLayoutManager(mContentView.getContext()));

        mContentView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        mContentView.addOnItemTouchListener(mOnItemTouchListener);
        mContentView.setAdapter(mAdapter);

        // Matches the master toggle to rows restored in onCreate or kept across a retained
        // rebuild.
        mToggleNotificationsView.setActivated(mAdapter.isActivated());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stores the boolean returned for GET_ACCOUNTS; while it is false, updateUi keeps the list
        // dimmed and blocked until onPermissionGrantedEvent sets it.
        mGetAccountsPermissionGranted =
                Compat.grantPermission(getActivity(),
                        REQUEST_CODE_GRANT_GET_ACCOUNTS_PERMISSION,
                        getString(R.string.permission_get_accounts_explanation_on_notifications),
                        Manifest.permission.GET_ACCOUNTS);

        // After a retained fragment's views are rebuilt, a request still running keeps the syncing
        // look.
        updateUi(mApplySubscription != null);
    }

    @Override
    public void onDestroyView() {
        // Detached before ButterKnife.unbind nulls mContentView, after which the listeners could
        // no longer be removed.
        mContentView.setAdapter(null);

        mContentView.removeOnItemTouchListener(mOnItemTouchListener);
        mContentView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);

        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a pending apply or refresh so its callbacks do not run after the fragment is
        // destroyed.
        cancelApplySubscription();
        EventBus.unregister(this);

        // free object
        mClient = null;

        super.onDestroy();
    }

    @Nullable
    @Override
    protected Toolbar getToolbar() {
        Fragment targetFragment = getTargetFragment();
        // The inflated toolbar is handed to the base class only when the target fragment is not an
        // AppGameFragment; for a game target this returns null.
        return !(targetFragment instanceof AppGameFragment)?
                mToolbarLayout.getToolbar():
                null;
    }

    @Subscribe
    public void onPermissionGrantedEvent(PermissionGrantedEvent event) {
        // Only this fragment's request code together with GET_ACCOUNTS counts; other grants on the
        // bus are ignored.
        if (event.hasGranted(REQUEST_CODE_GRANT_GET_ACCOUNTS_PERMISSION, Manifest.permission.GET_ACCOUNTS)) {
            mGetAccountsPermissionGranted = true;
            mClient.resetDeviceId(getContext());

            cancelApplySubscription();
            updateUi(true);
            // Refetches common data on a new thread and delivers the result or error on the main
            // thread, replacing any request still pending.
            mApplySubscription = mClient.data().
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                    (commonData) -> {
                        // Clears the finished subscription first so mApplySubscription no longer
                        // reports a running request to updateUi or onStart.
                        cancelApplySubscription();

                        // bind actions from common data
                        bindActionsFromCommonData(commonData);

                        // update common data info
                        CommonDataStorage.setCommonData(commonData);

                        // notify favorite teams list updating
                        FavoriteTeams.postUpdate(commonData.getFavoriteTeamsIds());

                        updateUi(false);
                    },
                    (throwable) -> {
                        cancelApplySubscription();

                        updateUi(false);
                        if (mErrorMessenger != null) {
                            // The null check covers a view destroyed while the retained fragment
                            // was waiting; the retry reruns this whole handler with the same
                            // event, including the device id reset.
                            mErrorMessenger.showError(throwable, () -> onPermissionGrantedEvent(event));
                        }
                    });
        }
    }

    /**
     * In the setup flow the start title is shown and cancel is hidden while skip stays; elsewhere
     * skip is hidden and the title depends on the target: a game screen adds a subtitle and the
     * notification icon, settings uses settings titles, anything else the start title.
     */
    private void resolveToolbar() {
        final Toolbar toolbar = mToolbarLayout.getToolbar();
        if (getActivity() instanceof SetupActivity) {
            toolbar.setTitle(R.string.start_notification_title);
            mToolbarCancelButton.setVisibility(View.GONE);
        } else {
            final Fragment targetFragment = getTargetFragment();
            if (targetFragment instanceof AppGameFragment) {
                toolbar.setTitle(R.string.notification_game_title);
                toolbar.setSubtitle(R.string.notification_subtitle);

                toolbar.setNavigationIcon(R.drawable.ic_menu_notification);
                mToolbarSkipButton.setVisibility(View.GONE);
            } else if (targetFragment instanceof AppSettingsFragment) {
                toolbar.setTitle(R.string.settings_list_notification);
                toolbar.setSubtitle(R.string.settings_title);

                mToolbarSkipButton.setVisibility(View.GONE);
            } else {
                toolbar.setTitle(R.string.start_notification_title);
                mToolbarSkipButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindActionsFromCommonData(CommonData commonData) {
        // No event means the favourite-team subscription; otherwise the one for this event's id.
        NotificationSubscription subscription =
                mEvent == null? commonData.findNotificationSubscriptionsForFavoriteTeams():
                commonData.findNotificationSubscriptionsForEvent(mEvent.getId());

        // With no subscription every row ends up off, because bind marks only keys present in the
        // array.
        String[] selectedActions =
                subscription == null?
                ArrayUtils.EMPTY_STRING_ARRAY:
                subscription.getActions();

        mAdapter.bind(selectedActions);
        // Null while views are unbound, as when initFromBundle runs from onCreate before
        // onViewCreated.
        if (mToggleNotificationsView != null) {
            mToggleNotificationsView.setActivated(mAdapter.isActivated());
        }
    }

    /**
     * True only when a cached subscription exists and holds the same keys as actions in any order;
     * both arrays are sorted in place first. Example: actions {"goal","game_start"} and stored
     * {"game_start","goal"} both sort to {"game_start","goal"} and compare equal. With no cached
     * subscription this returns false, so OK always sends a request.
     */
    private boolean hasNotChanged(String[] actions) {
        CommonData commonData = CommonDataStorage.getCachedCommonData();

        NotificationSubscription subscription =
                mEvent == null? commonData.findNotificationSubscriptionsForFavoriteTeams():
                commonData.findNotificationSubscriptionsForEvent(mEvent.getId());

        String[] currentActions =
                subscription == null?
                null:
                subscription.getActions();

        if (currentActions != null) {
            Arrays.sort(actions, String.CASE_INSENSITIVE_ORDER);
            Arrays.sort(currentActions, String.CASE_INSENSITIVE_ORDER);
            return ArrayUtils.isEquals(actions, currentActions);
        }

        return false;
    }

    /**
     * Does nothing while any of the four guarded views is unbound. Permission and syncing: wheel
     * spins, content and OK are dimmed and blocked. Permission and idle: wheel hidden, everything
     * restored. No permission: wheel hidden but content and OK stay dimmed and blocked.
     */
    private void updateUi(boolean isSyncing) {
        if (mProgressView != null && mContentLayout != null && mContentView != null && mToggleNotificationsView != null) {
            if (mGetAccountsPermissionGranted) {
                if (isSyncing) {
                    mProgressView.spin();
                    mProgressView.setVisibility(View.VISIBLE);
                    AnimationUtils.fadeOut50(mContentLayout);
                    // A touch listener returning true consumes every touch on the list and the
                    // toggle while they are blocked.
                    mContentView.setOnTouchListener((v, e) -> true);
                    mContentView.setEnabled(false);
                    mToggleNotificationsView.setOnTouchListener((v, e) -> true);
                    if (mToolbarOkButton != null) {
                        AnimationUtils.fadeOut50(mToolbarOkButton);
                        mToolbarOkButton.setEnabled(false);
                    }
                } else {
                    mProgressView.stopSpinning();
                    mProgressView.setVisibility(View.GONE);
                    AnimationUtils.fadeIn(mContentLayout);
                    mContentView.setOnTouchListener(null);
                    mContentView.setEnabled(true);
                    mToggleNotificationsView.setOnTouchListener(null);
                    if (mToolbarOkButton != null) {
                        AnimationUtils.fadeIn(mToolbarOkButton);
                        mToolbarOkButton.setEnabled(true);
                    }
                }
            } else {
                mProgressView.stopSpinning();
                mProgressView.setVisibility(View.GONE);
                AnimationUtils.fadeOut50(mContentLayout);
                mContentView.setOnTouchListener((v, e) -> true);
                mContentView.setEnabled(false);
                mToggleNotificationsView.setOnTouchListener((v, e) -> true);
                if (mToolbarOkButton != null) {
                    AnimationUtils.fadeOut50(mToolbarOkButton);
                    mToolbarOkButton.setEnabled(false);
                }
            }
        }
    }

    @OnClick(R.id.toolbar_cancel)
    protected void onCancelClick() {
        // Cancel is hidden in the setup flow, so this only runs on the other screens.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_skip)
    protected void onSkip() {
        // Outside SetupActivity this does nothing, so after a successful apply in settings or from
        // a game the screen stays open.
        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).toNextScreenFrom(this);
        }
    }

    @OnClick(R.id.toolbar_ok)
    protected void onOkClick() {
        // getSelected returns a new array; if a cached subscription exists, hasNotChanged sorts it
        // in place, so analytics and the server then receive it sorted.
        final String[] types = mAdapter.getSelected();
        if (hasNotChanged(types)) {
            onSkip();
        } else {
            mAnalyticsHelper.reportSettings(types);
            cancelApplySubscription();
            updateUi(true);
            // Client and event id are captured at click time, so the delayed callbacks use these
            // locals instead of reading the fields later.
            final KhlClient client = mClient;
            final Integer eventId = mEvent == null? null:mEvent.getId();
            // Waits REQUEST_DEBOUNCE_MS, then calls the favourite-team or per-event registration
            // on a new thread and handles the outcome on the main thread.
            mApplySubscription =
                Observable.timer(REQUEST_DEBOUNCE_MS, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    flatMap((__) -> {
                        return eventId == null?
                            client.registerForPushNotificationsOnFavoriteTeams(types).subscribeOn(Schedulers.newThread()):
                            client.registerForPushNotifications(eventId, types).subscribeOn(Schedulers.newThread());
                    }).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(verify -> {
                            cancelApplySubscription();
                            updateUi(false);
                            // On success the sent keys are written into the cached common data and
                            // saved, so the next hasNotChanged compares against them.
                            CommonData commonData = CommonDataStorage.getCachedCommonData();
                            if (eventId == null) {
                                commonData.setNotificationSubscriptionsForFavoriteTeams(types);
                            } else {
                                commonData.setNotificationSubscriptionsForEvent(eventId, types);
                            }
                            CommonDataStorage.setCommonData(commonData);
                            Toast.makeText(getContext(), R.string.notification_apply_success, Toast.LENGTH_SHORT).show();
                            onSkip();
                        },
                        throwable -> {
                            cancelApplySubscription();
                            updateUi(false);
                            // On failure nothing is cached and the selection stays as the user
                            // left it, so OK can be tapped again.
                            Toast.makeText(getContext(), R.string.notification_apply_error, Toast.LENGTH_SHORT).show();
                        });
        }
    }

    /**
     * Does nothing when no request is pending; it runs before each new request and in every
     * completion callback.
     */
    private void cancelApplySubscription() {
        if (mApplySubscription != null) {
            mApplySubscription.unsubscribe();
            mApplySubscription = null;
        }
    }

    @OnClick(R.id.toggle_notifications)
    protected void onToggleNotification() {
        // Turns all rows to the opposite of the master toggle's current state; the adapter's bulk
        // setActivated notifies, so visible rows redraw.
        boolean activated = !mToggleNotificationsView.isActivated();
        mAdapter.setActivated(activated);
        mToggleNotificationsView.setActivated(activated);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The event is optional, but the selection is always written, so a restore never falls
        // back to cached data; the extra overtime and shootout keys from getSelected match no row
        // when bound again.
        if (mEvent != null) {
            outState.putSerializable(EXTRA_EVENT, mEvent);
        }
        outState.putStringArray(EXTRA_SELECTED_ACTIONS, mAdapter.getSelected());
    }

    /**
     * A null bundle changes nothing. mEvent becomes the stored event or null, and must be set
     * before the cached fallback because it decides which subscription is read. A non-null actions
     * array wins over cached common data.
     */
    private void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            mEvent =
                (Event)bundle.getSerializable(EXTRA_EVENT);

            boolean hasActions = false;
            if (bundle.containsKey(EXTRA_SELECTED_ACTIONS)) {
                String[] actions = bundle.getStringArray(EXTRA_SELECTED_ACTIONS);
                if (actions != null) {
                    mAdapter.bind(actions);
                    hasActions = true;
                }
            }

            if (!hasActions) {
                bindActionsFromCommonData(CommonDataStorage.getCachedCommonData());
            }
        }
    }

    public static class Builder {
        private Event mEvent;

        public Builder() {
        }

        /**
         * Sets Event
         */
        public Builder setEvent(Event event) {
            mEvent = event;
            return this;
        }

        /**
         * An arguments bundle is always set, even without an event, so onCreate reads it and takes
         * the selection from cached common data.
         */
        public Fragment build() {
            Fragment fragment = new AppNotificationFragment();

            Bundle arguments = new Bundle();
            if (mEvent != null) {
                arguments.putSerializable(EXTRA_EVENT, mEvent);
            }
            fragment.setArguments(arguments);

            return fragment;
        }

    }
}
