/*
 * Lets the user fill three favourite-team slots from a team list fetched through the API, then
 * saves them through FavoriteTeams. onCreate seeds the selection from the cached favourites and
 * starts loading teams. onViewCreated builds the list and the three slot cells. Tapping a list
 * item fills the first free slot, a cell's clear button empties its slot, and OK submits the
 * selection. Every request is stored in one subscription field and cancels the previous one.
 * setLoading locks or unlocks the screen, and keeps it locked behind a warning until the device-id
 * permission is granted, after which favourites are reloaded from the server.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.filter.TeamMapper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.analytics.MyClubAnalyticsHelper;

import navigation.Routers;


import app.nav.ToolbarFragment;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import app.di.AppComponent;
import app.di.AppComponent2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/** Fragment for selecting three favourite teams. */
public final class FavouriteTeamsSelectorFragment extends ToolbarFragment {

  /**
   * Bundle keys used by both onSaveInstanceState and restoreState; the arguments bundle can also
   * use them to preset the selection.
   */
  private static final String BUNDLE_SELECTED_TEAMS = "selected_teams";
  private static final String BUNDLE_SELECTED_TEAMS_CHANGED = "selected_teams_changed";

  @BindView(R.id.toolbar_skip) protected View mToolbarSkipButton;
  @BindView(R.id.toolbar_ok) protected View mToolbarOkButton;
  @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
  @BindView(R.id.content_view) protected RecyclerView mContentView;
  @BindView(R.id.content_layout) protected View mContentLayout;
  @BindView(R.id.loader) protected ProgressWheel mProgressView;

  @BindView(R.id.fav_team_first_cell) protected FavTeamsCellView mFavTeamFirstCell;
  @BindView(R.id.fav_team_second_cell) protected FavTeamsCellView mFavTeamSecondCell;
  @BindView(R.id.fav_team_third_cell) protected FavTeamsCellView mFavTeamThirdCell;
  @BindView(R.id.error_messenger) protected ErrorMessenger mErrorMessenger;
  @BindView(R.id.permission_warning) protected PermissionExplanationView mPermissionWarningView;

  /**
   * Click handling is attached as each item view enters the window and removed as it leaves, so
   * recycled views never keep a stale listener. Only FavTeamsItemView children are clickable; any
   * other row type gets no listener.
   */
  private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
    @Override
    public void onChildViewAttachedToWindow(View view) {
      if (view instanceof FavTeamsItemView) {
        view.setOnClickListener(itemClickListener);
      }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
      if (view instanceof FavTeamsItemView) {
        view.setOnClickListener(null);
      }
    }
  };

  private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      // setLoading disables the list while loading or while permission is missing, so this
      // intercepts every gesture on it then and item clicks cannot fire.
      return !rv.isEnabled();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
  };

  private final View.OnClickListener itemClickListener = view -> onItemClick(view);

  private Unbinder unbinder;
  private FavTeamsAdapter adapter;
  /**
   * One slot per cell, indexed 0..2 in cellViews order; null or 0 marks an empty slot. After each
   * change the array is passed to the adapter again through setSelectedIds.
   */
  private final Integer[] selectedTeamIds = new Integer[3];
  private FavTeamsCellView[] cellViews;
  private Team[] teams;
  private KhlApi api;
  /**
   * The single in-flight request (teams, favourites or apply); null when idle. onStart also reads
   * it to tell whether a load is still pending.
   */
  private Subscription subscription;
  private ContentSource dataRepository;
  private DeviceIdHelper permissionHelper;
  private final MyClubAnalyticsHelper analytics = new MyClubAnalyticsHelper();

  private boolean selectedTeamsChanged;

  //indicate if permission needed to request favorite teams is granted
  private boolean permissionGranted;

  public FavouriteTeamsSelectorFragment() {
    super();
  }

  @Override
  protected Toolbar getToolbar() {
    return mToolbarLayout.getToolbar();
  }

  /**
   * Advances only when hosted by SetupActivity; anywhere else skip and a successful apply do
   * nothing here.
   */
  private void onSkip() {
    if (getActivity() instanceof SetupActivity) {
      ((SetupActivity) getActivity()).showNextStep(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The retained instance keeps teams, the selection and the pending subscription across
    // configuration changes while only the view is rebuilt.
    setRetainInstance(true);
    // Seeds from the cache first so that arguments or saved state, when present, override it. The
    // cached array must hold at least three ids.
    System.arraycopy(FavoriteTeams.getCachedFavoriteTeamIds(), 0, selectedTeamIds, 0, 3);
    if (savedInstanceState == null) {
      if (getArguments() != null) {
        restoreState(getArguments());
      }
    } else {
      restoreState(savedInstanceState);
    }

    final AppComponent2 appComponent = AppComponent.getInstance(getContext());
    api = appComponent.getApiClient();
    dataRepository = appComponent.getContentSource();
    // The view does not exist yet, so setLoading returns early here; onStart applies the loading
    // state once the view is bound.
    loadTeams();
    // The callback runs once a device id becomes available, and reloads the user's favourites from
    // the server.
    permissionHelper = DeviceIdHelper.attach(this, () -> reloadFavorites());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fav_teams_selector_fragment, container, false);
  }

  @Override
  public void onDestroy() {
    // Cancelling here stops a late result from reaching a destroyed fragment.
    cancelRequest();
    permissionHelper = null;
    api = null;
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Listeners and the adapter are detached before unbind() because unbind nulls these view
    // fields. adapter and cellViews are nulled so that async callbacks on the retained fragment
    // skip view updates until the next onViewCreated.
    mPermissionWarningView.setButtonOnClickListener(null);
    mPermissionWarningView.setOnTextLinkClickClickListener(null);
    for (FavTeamsCellView cellView : cellViews) {
      cellView.setClearButtonOnClickListener(null);
    }
    mContentView.setAdapter(null);
    mContentView.removeOnItemTouchListener(touchListener);
    mContentView.removeOnChildAttachStateChangeListener(attachListener);
    adapter = null;
    cellViews = null;
    unbinder.unbind();
    unbinder = null;
    super.onDestroyView();
  }

  @OnClick
  protected void onOkClick() {
    // If the selection equals the cached favourites, nothing needs saving, so it behaves like
    // skip. Example: selection [4,7,9] with cache [4,7,9] goes straight to onSkip.
    if (isSelectionSaved()) {
      onSkip();
    } else {
      cancelRequest();
      setLoading(true);
      // The ids are captured before the async call. The 1000 ms delay holds the result back before
      // it is delivered on the main thread.
      final Integer teamId0 = selectedTeamIds[0];
      final Integer teamId1 = selectedTeamIds[1];
      final Integer teamId2 = selectedTeamIds[2];
      final FavoriteTeams upd = new FavoriteTeams(api, dataRepository);
      subscription = upd.verifyAndLoad(teamId0, teamId1, teamId2)
              .delay(1000L, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(ucd -> onApplySuccess(ucd),
                      t -> onApplyError(t));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // A copy is stored so the bundle holds a snapshot of the three slots at save time.
    outState.putSerializable(BUNDLE_SELECTED_TEAMS, Arrays.copyOf(selectedTeamIds, selectedTeamIds.length));
    outState.putBoolean(BUNDLE_SELECTED_TEAMS_CHANGED, selectedTeamsChanged);
  }

  @OnClick
  protected void onSkipClick() {
    analytics.reportClickSkip();
    onSkip();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Re-read on every start because the permission may have been granted while the screen was
    // away.
    permissionGranted = permissionHelper.hasDeviceId();
    // Loads only when there are no teams and no request is running. Otherwise it reapplies the
    // state to the fresh view. Example: after a rotation mid-load, teams is null and subscription
    // is set, so the spinner is shown again without a second request.
    if (teams == null && subscription == null) {
      loadTeams();
    } else {
      setLoading(teams == null);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    setupToolbar();

    // Cell order defines slot indices: first cell is slot 0, third is slot 2.
    cellViews = AndroidUtils.arrayOf(mFavTeamFirstCell, mFavTeamSecondCell, mFavTeamThirdCell);

    final boolean isLandscape = AndroidUtils.isLandscape(getContext());

    final LinearLayoutManager mgr;
    // Landscape uses two columns; rows whose view type is 2 span both columns, all others take
    // one.
    if (isLandscape) {
      final GridLayoutManager grid = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // items of view type 2 take the full row
          return mContentView.getAdapter().getItemViewType(position) == 2 ? 2 : 1;
        }
      });
      mgr = grid;
    } else {
      mgr = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    mContentView.setLayoutManager(mgr);
    mContentView.addOnChildAttachStateChangeListener(attachListener);
    mContentView.addOnItemTouchListener(touchListener);
    mContentView.addItemDecoration(new TeamsSelectorDivider(getContext()));
    adapter = isLandscape ? new FavTeamsAdapterLand() : new FavTeamsAdapterPort();
    adapter.setSelectedIds(selectedTeamIds);
    // On the retained instance the teams may already be loaded, so the new adapter gets them at
    // once.
    if (teams != null) {
      adapter.setTeams(teams);
    }
    mContentView.setAdapter(adapter);

    for (int i = 0; i < cellViews.length; i++) {
      final FavTeamsCellView cell = cellViews[i];
      // With teams not yet loaded, findTeamById returns null and the cell starts empty;
      // refreshCells fills it once teams arrive.
      cell.setTeamWithoutAnimation(findTeamById(teams, selectedTeamIds[i]));
      cell.setClearButtonOnClickListener(createClearClickListener(cell, i));
    }

    mPermissionWarningView.setButtonOnClickListener(v -> onPermissionButtonClick(v));
    mPermissionWarningView.setOnTextLinkClickClickListener(url -> openLink(url));
  }

  /**
   * The slot index and cell are captured per listener, so each clear button empties only its own
   * slot.
   */
  private View.OnClickListener createClearClickListener(FavTeamsCellView cell, int i) {
    return v -> onClearClick(i, cell, v);
  }

  private void onClearClick(final int i, FavTeamsCellView cell, View v) {
    // Analytics gets a null name to record the clear. notifyDataSetChanged redraws the list so the
    // removed team no longer shows as selected.
    analytics.reportTeamSelected(i, null);
    selectedTeamIds[i] = null;
    cell.setTeam(null);
    if (adapter != null) {
      adapter.setSelectedIds(selectedTeamIds);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Returning true swallows every touch on the list while the permission warning is shown.
   */
  private static boolean consumeTouchWarning(View v, MotionEvent event) {
    return true;
  }

  /**
   * Returning true swallows every touch on the list while loading.
   */
  private static boolean consumeTouch(View v, MotionEvent pos) {
    return true;
  }

  private void cancelRequest() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  /**
   * A stored selection is applied only if it has exactly three entries; the serialized Object[] is
   * converted to Integer[] before copying. Missing keys leave the current values untouched.
   */
  private void restoreState(Bundle from) {
    if (from == null) {
      return;
    }

    if (from.containsKey(BUNDLE_SELECTED_TEAMS)) {
      final Object[] teams = (Object[]) from.getSerializable(BUNDLE_SELECTED_TEAMS);
      if (teams != null && teams.length == 3) {
        final Integer[] cast = Arrays.copyOf(teams, teams.length, Integer[].class);
        System.arraycopy(cast, 0, selectedTeamIds, 0, 3);
      }
    }
    if (from.containsKey(BUNDLE_SELECTED_TEAMS_CHANGED)) {
      selectedTeamsChanged = from.getBoolean(BUNDLE_SELECTED_TEAMS_CHANGED);
    }
  }

  private void onItemClick(View view) {
    // NO_POSITION means the view no longer maps to an adapter item, so the click is dropped.
    final int pos = mContentView.getChildAdapterPosition(view);
    if (pos == RecyclerView.NO_POSITION) {
      return;
    }

    final Team team = adapter.getTeam(pos);
    // Positions with no team behind them are ignored.
    if (team == null) {
      return;
    }
    // The item is marked activated only if a free slot took the team; with all three slots filled
    // the tap has no effect.
    if (assignTeam(team)) {
      view.setActivated(true);
    }
  }

  private void reloadFavorites() {
    // The flag is set before setLoading so the spinner replaces the permission warning.
    permissionGranted = true;
    cancelRequest();
    setLoading(true);
    // Only the first emission of the repository load is used.
    subscription = dataRepository.load(true)
            .first()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ucd -> onFavoritesLoaded(ucd),
                    t -> onFavoritesError(t));
  }

  private void onFavoritesLoaded(CommonData ucd) {
    cancelRequest();
    setLoading(false);
    // The server's favourites are posted to the FavoriteTeams cache and then copied back into the
    // slots. The selection then matches the cache, so an immediate OK just skips.
    FavoriteTeams.postUpdate(ucd.getFavoriteTeamsIds());
    System.arraycopy(FavoriteTeams.getCachedFavoriteTeamIds(), 0, selectedTeamIds, 0, 3);
    if (adapter != null) {
      adapter.setSelectedIds(selectedTeamIds);
    }
    refreshCells(true);
    // Favourites can arrive before the team list. Without teams, the cells could not show names,
    // so the list is fetched here.
    if (teams == null) {
      loadTeams();
    }
  }

  private void onFavoritesError(Throwable t) {
    cancelRequest();
    setLoading(false);
    if (mErrorMessenger != null) {
      // The retry action repeats the same favourites reload.
      mErrorMessenger.showError(t, () -> reloadFavorites());
    }
  }

  private void onApplySuccess(CommonData ucd) {
    cancelRequest();
    setLoading(false);
    Toast.makeText(getContext(), R.string.notification_apply_success, Toast.LENGTH_SHORT).show();
    // On success the toast is shown and the flow advances as if skipped; on error the user stays
    // here with the current selection.
    onSkip();
  }

  private void onApplyError(Throwable t) {
    cancelRequest();
    setLoading(false);
    Toast.makeText(getContext(), R.string.notification_apply_error, Toast.LENGTH_SHORT).show();
  }

  private void onPermissionButtonClick(View view) {
    permissionHelper.requestDeviceId();
  }

  private void openLink(final String url) {
    Routers.createNavigator(getActivity()).openUrl(url);
  }

  private void loadTeams() {
    cancelRequest();
    setLoading(true);
    // The fetch runs on a new thread, its result is mapped to teams by TeamMapper, and it is
    // delivered on the main thread.
    subscription = api.fetchOverview()
            .subscribeOn(Schedulers.newThread())
            .map(new TeamMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ths -> onTeamsLoaded((Team[]) ths),
                    t -> onTeamsError((Throwable) t));
  }

  private void onTeamsLoaded(Team[] teams) {
    cancelRequest();
    setLoading(false);
    this.teams = teams;
    if (adapter != null) {
      adapter.setTeams(teams);
    }
    refreshCells(false);
  }

  private void onTeamsError(Throwable t) {
    cancelRequest();
    setLoading(false);
    if (mErrorMessenger != null) {
      // The retry action repeats the team load.
      mErrorMessenger.showError(t, () -> loadTeams());
    }
  }

  private void setupToolbar() {
    // outside the setup activity (e.g. in settings) the skip button is hidden
    if (getActivity().getClass() != SetupActivity.class) {
      mToolbarSkipButton.setVisibility(View.GONE);
    }
    // opened from the settings screen: show the settings subtitle
    if (getTargetFragment() instanceof AppSettingsFragment) {
      mToolbarLayout.getToolbar().setSubtitle(R.string.settings_title);
    }
  }

  private void setLoading(final boolean loading) {
    // Returns early while the views are unbound, before onViewCreated or after onDestroyView, so
    // async callbacks can call it at any time.
    if (mProgressView == null
            || mContentLayout == null
            || mContentView == null
            || mToolbarOkButton == null) {
      return;
    }
    // Three outcomes: without permission the warning shows and everything is disabled whatever
    // loading says; while loading the spinner runs and input is blocked; otherwise everything is
    // re-enabled.
    if (permissionGranted) {
      mPermissionWarningView.setVisibility(View.GONE);
      if (loading) {
        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);
        ViewAnimations.dimView(mContentLayout);
        mContentView.setOnTouchListener((view, pos) -> consumeTouch(view, pos));
        mContentView.setEnabled(false);
        ViewAnimations.dimView(mToolbarOkButton);
        mToolbarOkButton.setEnabled(false);
        for (FavTeamsCellView cell : cellViews) {
          cell.setEnabled(false);
        }
      } else {
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);
        ViewAnimations.fadeIn(mContentLayout);
        mContentView.setOnTouchListener(null);
        mContentView.setEnabled(true);
        ViewAnimations.fadeIn(mToolbarOkButton);
        mToolbarOkButton.setEnabled(true);
        for (FavTeamsCellView cell : cellViews) {
          cell.setEnabled(true);
        }
      }
    } else {
      mPermissionWarningView.setVisibility(View.VISIBLE);
      mProgressView.stopSpinning();
      mProgressView.setVisibility(View.GONE);
      ViewAnimations.dimView(mContentLayout);
      mContentView.setOnTouchListener((view, pos) -> consumeTouchWarning(view, pos));
      mContentView.setEnabled(false);
      ViewAnimations.dimView(mToolbarOkButton);
      mToolbarOkButton.setEnabled(false);
      for (FavTeamsCellView cell : cellViews) {
        cell.setEnabled(false);
      }
    }
  }

  /**
   * Fills the first slot that is null, 0, or holds an id absent from the loaded teams, so stale
   * ids are overwritten. Example: slots [5,null,7], tapping team 9 gives [5,9,7] and returns true.
   * A team already in a slot is not checked for, so it can take a second slot.
   */
  private boolean assignTeam(Team team) {
    for (int i = 0; i < 3; i++) {
      if (selectedTeamIds[i] == null
              || selectedTeamIds[i] == 0
              || findTeamById(teams, selectedTeamIds[i]) == null) {
        selectedTeamIds[i] = team.getId();
        // The id is stored even without a view; analytics and the cell update happen only while
        // the view is bound.
        if (cellViews != null) {
          analytics.reportTeamSelected(i, team.getName());
          cellViews[i].setTeam(team);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * animate is true after a favourites reload and false after teams load, so the first fill of the
   * cells appears without animation.
   */
  private void refreshCells(boolean animate) {
    if (cellViews == null) {
      return;
    }
    for (int i = 0; i < cellViews.length; i++) {
      final FavTeamsCellView cell = cellViews[i];
      final Team team = findTeamById(teams, selectedTeamIds[i]);
      if (animate) {
        cell.setTeam(team);
      } else {
        cell.setTeamWithoutAnimation(team);
      }
    }
  }

  private boolean isSelectionSaved() {
    // Compares element by element and in order, so [1,2,3] versus [3,2,1] counts as unsaved, and
    // null does not equal 0.
    return Arrays.equals(selectedTeamIds, FavoriteTeams.getCachedFavoriteTeamIds());
  }

  private static Team findTeamById(Team[] teams, Integer id) {
    // Returns null for a null or negative id or when teams are not loaded; otherwise it is a
    // linear scan over teams.
    if (id == null || id < 0 || teams == null) {
      return null;
    }
    for (Team t : teams) {
      if (t.getId() == id) {
        return t;
      }
    }
    return null;
  }

}
