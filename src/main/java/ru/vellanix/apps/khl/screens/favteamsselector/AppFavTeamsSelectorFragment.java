/*
 * Lets the user pick up to three favorite teams. All teams are loaded on creation, sorted by
 * TeamSorter, and shown in a list. Tapping a list item puts that team into the first empty slot of
 * three cells, and each cell's clear button empties its slot. The OK button sends the selection
 * through FavoriteTeams.verifyAndLoad only when it differs from the cached favorites; otherwise it
 * just moves on. A device id is required: without one, a permission warning covers the disabled
 * content, and once an id is assigned the common data is reloaded to refresh the cached favorites.
 * Only one request runs at a time, held in mSubscription, and every new request cancels the
 * previous one.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.account.DeviceIdHelper;
import ru.vellanix.apps.khl.analytics.MyClubAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.screens.filters.TeamSorter;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.FavoriteTeams;

import app.di.AppComponent;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class AppFavTeamsSelectorFragment extends ActionBarFragment {

    /**
     * Delay, in milliseconds, applied to the save request's result before it reaches the main
     * thread.
     */
    private static final int REQUEST_DEBOUNCE_MS = 1000;

    /**
     * Number of favorite slots; sizes mSelectedTeams and matches the three cell views.
     */
    private static final int MAX_FAVORITE_TEAMS = 3;

    private static final String EXTRA_SELECTED_TEAMS = "selected_teams";
    private static final String EXTRA_SELECTED_TEAMS_CHANGED = "selected_teams_changed";

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_skip)
    protected View mToolbarSkipButton;

    @BindView(R.id.toolbar_ok)
    protected View mToolbarOkButton;

    @BindView(R.id.content_layout)
    protected View mContentLayout;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.loader)
    protected ProgressWheel mProgressView;

    @BindView(R.id.permission_warning)
    protected PermissionExplanationView mPermissionWarningView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.fav_team_first_cell)
    protected FavTeamsCellView mFavTeamFirstCell;

    @BindView(R.id.fav_team_second_cell)
    protected FavTeamsCellView mFavTeamSecondCell;

    @BindView(R.id.fav_team_third_cell)
    protected FavTeamsCellView mFavTeamThirdCell;

    private Unbinder mUnbinder;

    private FavTeamsCellView[] mCellGroup;
    private FavTeamsAdapter mAdapter;

    /**
     * Slot i holds the id of the team shown in mCellGroup[i]. A null or 0 id, or an id not found
     * in mTeams, counts as empty when adding a team.
     */
    private final Integer[] mSelectedTeams = new Integer[MAX_FAVORITE_TEAMS];
    private KhlClient mClient;
    /**
     * The single in-flight request; it is cancelled before each new request is started and at the
     * start of each result callback.
     */
    private Subscription mSubscription;
    private Team[] mTeams;
    private final MyClubAnalyticsHelper mAnalyticsHelper = new MyClubAnalyticsHelper();
    private boolean mTeamsDidChanged;

    /**
     * Set on every start from the helper, and forced to true on assignment; it decides which of
     * updateUi's three states is shown.
     */
    private boolean mHasDeviceId;
    private DeviceIdHelper mDeviceIdHelper;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate is not repeated and mTeams, the
        // selection and the running request are kept while the views are rebuilt in onViewCreated.
        setRetainInstance(true);
        // Starts from the cached favorites; a bundle may then override them. arraycopy throws if
        // the cached array has fewer than three elements.
        System.arraycopy(FavoriteTeams.getCachedFavoriteTeamIds(), 0, mSelectedTeams, 0, MAX_FAVORITE_TEAMS);
        // Saved state takes precedence over the fragment arguments.
        if (savedInstanceState != null) {
            initFromBundle(savedInstanceState);
        } else if (getArguments() != null) {
            initFromBundle(getArguments());
        }
        mClient = KhlProvidersFactory.getInstance(getContext()).khlClient();
        // Runs before any view exists, so updateUi returns early here; onStart applies the loading
        // state once the views are bound.
        requestTeams();
        mDeviceIdHelper = DeviceIdHelper.getInstance(this, this::onDeviceIdAssign);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fav_teams_selector_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        resolveToolbar();
        // Cell order defines the slot index used by mSelectedTeams.
        mCellGroup = Utils.toArray(mFavTeamFirstCell, mFavTeamSecondCell, mFavTeamThirdCell);
        final boolean isLandscape = Utils.isLandscapeOrientation(getContext());
        final RecyclerView.LayoutManager lm;
        if (isLandscape) {
            // In landscape the list is a two-column grid.
            final GridLayoutManager glm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    final int type = mContentView.getAdapter().getItemViewType(position);
                    // Items of view type 2 span both columns.
                    return type == 2 ? 2 : 1;
                }
            });
            lm = glm;
        } else {
            lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        mContentView.setLayoutManager(lm);
        // Item click listeners are attached per child as it attaches to the window.
        mContentView.addOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        mContentView.addOnItemTouchListener(mOnItemTouchListener);
        mContentView.addItemDecoration(new ClubsDecoration(getContext()));
        // A new adapter is made with each view; because the instance is retained, teams that were
        // already loaded are handed to it right away.
        mAdapter = isLandscape ? new FavTeamsAdapterLand() : new FavTeamsAdapterPort();
        mAdapter.setSelectedIds(mSelectedTeams);
        if (mTeams != null) mAdapter.setTeams(mTeams);
        mContentView.setAdapter(mAdapter);

        // Cells are set without animation so restored state shows at once; before teams load,
        // findTeamById returns null and the cells stay empty until bindCellViews runs.
        for (int i = 0; i < mCellGroup.length; ++i) {
            final FavTeamsCellView fan = mCellGroup[i];
            fan.setTeamWithoutAnimation(findTeamById(mTeams, mSelectedTeams[i]));
            fan.setClearButtonOnClickListener(makeOnClearClickListener(fan, i));
        }
        mPermissionWarningView.setButtonOnClickListener((v) -> mDeviceIdHelper.resolveDeviceId());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The helper consumes its own results; any other result goes to the superclass.
        if (!mDeviceIdHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device id is rechecked at every start; the loading state is shown only while teams
        // are still unloaded.
        mHasDeviceId = mDeviceIdHelper.checkDeviceId();
        updateUi(mTeams == null);
    }

    /**
     * Called by the helper when a device id is assigned, and again as the retry action after a
     * common-data error.
     */
    private void onDeviceIdAssign() {
        mHasDeviceId = true;
        // This also cancels a teams request that is still running; onCommonDataSubscription
        // requests the teams again if they are still missing.
        cancelSubscription();
        updateUi(true);
        mSubscription = mClient.data()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommonDataSubscription, this::onCommonDataSubscriptionError);
    }

    private void onCommonDataSubscription(@NonNull CommonData data) {
        cancelSubscription();
        updateUi(false);
        CommonDataStorage.setCommonData(data);
        // Publishes the server's favorites, then copies them back into the slots, replacing any
        // unsaved local choices.
        FavoriteTeams.postUpdate(data.getFavoriteTeamsIds());
        System.arraycopy(FavoriteTeams.getCachedFavoriteTeamIds(), 0, mSelectedTeams, 0, MAX_FAVORITE_TEAMS);
        if (mAdapter != null) {
            mAdapter.setSelectedIds(mSelectedTeams);
        }
        // Animated, since the cells are already on screen.
        bindCellViews(true);
        if (mTeams == null) {
            requestTeams();
        }
    }

    private void onCommonDataSubscriptionError(Throwable t) {
        cancelSubscription();
        updateUi(false);
        // Offer to retry loading the common data.
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(t, this::onDeviceIdAssign);
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners and the adapter are detached before unbinding, and mAdapter and mCellGroup are
        // nulled; callbacks that may arrive later check for null.
        mPermissionWarningView.setButtonOnClickListener(null);
        for (final FavTeamsCellView fan : mCellGroup) {
            fan.setClearButtonOnClickListener(null);
        }
        mContentView.setAdapter(null);
        mContentView.removeOnItemTouchListener(mOnItemTouchListener);
        mContentView.removeOnChildAttachStateChangeListener(mOnChildAttachStateChangeListener);
        mAdapter = null;
        mCellGroup = null;
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancellation happens here rather than in onDestroyView because the retained fragment's
        // requests outlive its views.
        cancelSubscription();
        mDeviceIdHelper = null;
        mClient = null;
        super.onDestroy();
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    private void resolveToolbar() {
        final Class<?> cls = getActivity().getClass();
        // Exact class comparison: the skip button is hidden unless the host is exactly
        // SetupActivity, so even a subclass of it hides the button.
        if (cls != SetupActivity.class) {
            mToolbarSkipButton.setVisibility(View.GONE);
        }
        if (getTargetFragment() instanceof AppSettingsFragment) {
            mToolbarLayout.getToolbar().setSubtitle(R.string.settings_title);
        }
    }

    /**
     * Linear search; returns null for a null or negative id, for missing teams, or when no team
     * matches.
     */
    private static Team findTeamById(final Team[] teams, final Integer id) {
        if (id == null || id < 0 || teams == null) {
            return null;
        }
        for (final Team team : teams) {
            if (team.getId() == id) {
                return team;
            }
        }
        return null;
    }

    private void requestTeams() {
        cancelSubscription();
        updateUi(true);
        // The map stage sits before observeOn, so sorting runs on the background thread.
        mSubscription = mClient.allTeamsWithoutFilteringByStageId()
                .subscribeOn(Schedulers.newThread())
                .map(new TeamSorter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataSubscription, this::onDataSubscriptionError);
    }

    private void onDataSubscription(@NonNull Team[] teams) {
        cancelSubscription();
        updateUi(false);
        mTeams = teams;
        if (mAdapter != null) {
            mAdapter.setTeams(mTeams);
        }
        bindCellViews(false);
    }

    /**
     * True animates each cell through setTeam; false sets it without animation. Does nothing when
     * the views are not bound.
     */
    private void bindCellViews(final boolean isInstantSync) {
        if (mCellGroup == null) {
            return;
        }
        for (int i = 0; i < mCellGroup.length; ++i) {
            final FavTeamsCellView cell = mCellGroup[i];
            final Team team = findTeamById(mTeams, mSelectedTeams[i]);
            if (isInstantSync) {
                cell.setTeam(team);
            } else {
                cell.setTeamWithoutAnimation(team);
            }
        }
    }

    private void onDataSubscriptionError(Throwable t) {
        cancelSubscription();
        updateUi(false);
        // Offer to retry loading the teams.
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(t, this::requestTeams);
        }
    }

    private void updateUi(final boolean isLoading) {
        // Returns early when the views are not bound, for example before onViewCreated or after
        // unbinding.
        if (mProgressView == null || mContentLayout == null || mContentView == null || mToolbarOkButton == null) {
            return;
        }
        // Three states: a missing device id shows the warning; loading shows the spinner;
        // otherwise the content is enabled. In the first two states the content and OK button are
        // dimmed and blocked.
        if (mHasDeviceId) {
            mPermissionWarningView.setVisibility(View.GONE);
            if (isLoading) {
                mProgressView.spin();
                mProgressView.setVisibility(View.VISIBLE);
                AnimationUtils.fadeOut50(mContentLayout);
                // A touch listener returning true consumes every touch; setEnabled(false) also
                // makes mOnItemTouchListener intercept item touches.
                mContentView.setOnTouchListener((v, event) -> true);
                mContentView.setEnabled(false);
                AnimationUtils.fadeOut50(mToolbarOkButton);
                mToolbarOkButton.setEnabled(false);
                for (final FavTeamsCellView cell : mCellGroup) {
                    cell.setEnabled(false);
                }
            } else {
                mProgressView.stopSpinning();
                mProgressView.setVisibility(View.GONE);
                AnimationUtils.fadeIn(mContentLayout);
                mContentView.setOnTouchListener(null);
                mContentView.setEnabled(true);
                AnimationUtils.fadeIn(mToolbarOkButton);
                mToolbarOkButton.setEnabled(true);
                for (final FavTeamsCellView cell : mCellGroup) {
                    cell.setEnabled(true);
                }
            }
        } else {
            // Without a device id the spinner is hidden even if a request is running.
            mPermissionWarningView.setVisibility(View.VISIBLE);
            mProgressView.stopSpinning();
            mProgressView.setVisibility(View.GONE);
            AnimationUtils.fadeOut50(mContentLayout);
            mContentView.setOnTouchListener((v, event) -> true);
            mContentView.setEnabled(false);
            AnimationUtils.fadeOut50(mToolbarOkButton);
            mToolbarOkButton.setEnabled(false);
            for (final FavTeamsCellView cell : mCellGroup) {
                cell.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.toolbar_skip)
    protected void onSkipClick() {
        // Skip reports the click to analytics, then navigates exactly as OK does when nothing has
        // changed.
        mAnalyticsHelper.reportClickSkip();
        onSkip();
    }

    private void onSkip() {
        // Navigation happens only inside SetupActivity; elsewhere this does nothing.
        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).toNextScreenFrom(this);
        }
    }

    private boolean hasNotChanged() {
        // Compares element by element, so null and 0 in the same slot count as a change.
        return ArrayUtils.isEquals(mSelectedTeams, FavoriteTeams.getCachedFavoriteTeamIds());
    }

    @OnClick(R.id.toolbar_ok)
    protected void onOkClick() {
        if (hasNotChanged()) {
            onSkip();
        } else {
            cancelSubscription();
            updateUi(true);
            final FavoriteTeams fav = new FavoriteTeams(mClient, AppComponent.getInstance(getContext()).getContentSource());
            // Slots are passed in order; the delay holds the result back by one second before it
            // is delivered on the main thread.
            mSubscription = fav.verifyAndLoad(mSelectedTeams[0], mSelectedTeams[1], mSelectedTeams[2])
                    .delay(REQUEST_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onApplySuccess, this::onApplyError);
        }
    }

    /**
     * Shows the success toast, then advances, which only happens inside SetupActivity.
     */
    private void onApplySuccess(CommonData cd) {
        cancelSubscription();
        updateUi(false);
        Toast.makeText(getContext(), R.string.notification_apply_success, Toast.LENGTH_SHORT).show();
        onSkip();
    }

    /**
     * The selection is kept, so the user can press OK again to retry.
     */
    private void onApplyError(Throwable t) {
        cancelSubscription();
        updateUi(false);
        Toast.makeText(getContext(), R.string.notification_apply_error, Toast.LENGTH_SHORT).show();
    }

    private void cancelSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a copy of the slots as a serializable Integer array.
        outState.putSerializable(EXTRA_SELECTED_TEAMS, Arrays.copyOf(mSelectedTeams, MAX_FAVORITE_TEAMS));
        outState.putBoolean(EXTRA_SELECTED_TEAMS_CHANGED, mTeamsDidChanged);
    }

    private void initFromBundle(final Bundle extras) {
        if (extras == null) {
            return;
        }
        if (extras.containsKey(EXTRA_SELECTED_TEAMS)) {
            // Read as Object[] and converted with Arrays.copyOf, which throws ArrayStoreException
            // on a non-Integer element. An array of any other length is ignored, leaving the
            // cached ids in place.
            final Object[] array = (Object[]) extras.getSerializable(EXTRA_SELECTED_TEAMS);
            if (array != null && array.length == MAX_FAVORITE_TEAMS) {
                final Integer[] selectedTeams = Arrays.copyOf(array, array.length, Integer[].class);
                System.arraycopy(selectedTeams, 0, mSelectedTeams, 0, MAX_FAVORITE_TEAMS);
            }
        }
        if (extras.containsKey(EXTRA_SELECTED_TEAMS_CHANGED)) {
            mTeamsDidChanged = extras.getBoolean(EXTRA_SELECTED_TEAMS_CHANGED);
        }
    }

    /**
     * Fills the first empty slot. With slots {5, null, 7} and teams 5 and 7 loaded, the team goes
     * to slot 1. Returns false when all three slots hold known teams.
     */
    private boolean addTeamNext(final Team team) {
        for (int i = 0; i < MAX_FAVORITE_TEAMS; ++i) {
            final boolean isSelectionEmpty = (mSelectedTeams[i] == null || mSelectedTeams[i] == 0)
                    // Any team by id not found in provided teams list can be detected as empty.
                    || findTeamById(mTeams, mSelectedTeams[i]) == null;
            if (isSelectionEmpty) {
                mSelectedTeams[i] = team.getId();
                // Without bound views only the id is stored, and no analytics event is sent.
                if (mCellGroup != null) {
                    mAnalyticsHelper.reportTeamSelected(i, team.getName());
                    mCellGroup[i].setTeam(team);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Frees slot index and reports the clearing to analytics as a null team. The adapter is then
     * given the selection and fully refreshed, so its items reflect the freed slot.
     */
    private View.OnClickListener makeOnClearClickListener(final FavTeamsCellView cell, final int index) {
        return (v) -> {
            mAnalyticsHelper.reportTeamSelected(index, null);
            mSelectedTeams[index] = null;
            cell.setTeam(null);
            if (mAdapter != null) {
                mAdapter.setSelectedIds(mSelectedTeams);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Only attached FavTeamsItemView children carry the click listener; it is removed on detach.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mOnChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull final View view) {
            if (view instanceof FavTeamsItemView) {
                view.setOnClickListener(mOnItemClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull final View view) {
            if (view instanceof FavTeamsItemView) {
                view.setOnClickListener(null);
            }
        }
    };

    private final View.OnClickListener mOnItemClickListener = (v) -> {
        // NO_POSITION means the view has no adapter position, so the tap is ignored.
        final int index = mContentView.getChildAdapterPosition(v);
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        final Team team = mAdapter.getTeam(index);
        if (team == null) {
            // The item at this position holds no team.
            return;
        }
        if (addTeamNext(team)) {
            // Set activated may be possible only for successfully selected team.
            v.setActivated(true);
        }
    };


    private final RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull final RecyclerView rv, @NonNull final MotionEvent e) {
            // Intercepting while disabled sends the touch to the empty onTouchEvent instead of the
            // items, which blocks clicks during loading or without a device id.
            return !rv.isEnabled();
        }

        @Override
        public void onTouchEvent(@NonNull final RecyclerView rv, @NonNull final MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        }
    };

}
