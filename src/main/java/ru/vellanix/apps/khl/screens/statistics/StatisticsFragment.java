/*
 * Shows leader nominations for the statistics screen as a list, plus a team button and a settings
 * button driven by model streams. The constructor builds one adapter over a shared items list and
 * key map, and the instance is retained, so the adapter lives longer than any view. onCreate pulls
 * collaborators from the component and registers for bus events. onStart subscribes to the
 * statistics, teams and leaders streams, and onStop cancels every bag. Clicks on a settings button
 * or a player start short subscriptions that open the settings or the player profile.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.analytics.TeamStatsAnalytics;
import app.nav.ToolbarFragment;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.statistics.settings.Settings;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;
import rx.Subscription;
import rx.Observable;

public final class StatisticsFragment extends ToolbarFragment {

    /**
     * Bound in onViewCreated and released by the unbinder in onDestroyView, so the view fields are
     * only usable between those two calls.
     */
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.progress)
    protected View mProgress;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_settings)
    protected View mSettingsButton;

    @BindView(R.id.team_button)
    protected SimpleDraweeView mTeamButton;

    /**
     * Each bag holds the current subscription for one stream; replace stores a new subscription in
     * place of the previous one, and onStop cancels all four.
     */
    private final rx.android.DisposableBag settingsDisposables = new rx.android.DisposableBag();
    private final rx.android.DisposableBag statisticsDisposables = new rx.android.DisposableBag();

    private final rx.android.DisposableBag teamsDisposables = new rx.android.DisposableBag();
    private final rx.android.DisposableBag leadersDisposables = new rx.android.DisposableBag();

    private StatisticsMapper mapper;

    private StatisticsModel model;

    private MessageMaker errorMapper;

    private Unbinder unbinder;

    private Navigator router;
    // items for the updating adapter
    private List items = new LinkedList<>();
    private NominationsAdapter adapter;
    /**
     * Shared with the adapter and emptied when the selected team ids change or the fragment is
     * destroyed; the initial capacity is 50.
     */
    private Map itemsByKey = new HashMap<>(50);
    private TeamStatsAnalytics navigator;

    /**
     * Ids of the last team list seen, starting empty, so a first empty team list does not clear
     * the map.
     */
    private List teams = Collections.emptyList();

    @Override
    public Toolbar getToolbar() {
        // Reads from the bound layout, so it only works while a view is bound.
        return mToolbarLayout.getToolbar();
    }

    public StatisticsFragment() {
        // The instance survives configuration changes, which is why the adapter is built here once
        // and only detached in onDestroyView.
        setRetainInstance(true);
        adapter = new NominationsAdapter(items, itemsByKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every collaborator comes from this component, so the model must exist before onStart
        // subscribes to it.
        final StatisticsComponent component = StatisticsComponent.create(getActivity());
        model = component.getModel();
        router = component.getNavigator();
        errorMapper = component.getResourceProvider();
        navigator = component.getDataSource();
        mapper = component.getStateHolder();

        EventBus.register(this);
        LifecycleUtils.addObserver(this, model);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.statistics_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        // The shared map is cleared here, while the items list is cleared on each view teardown.
        itemsByKey.clear();
        router = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener and the adapter first so the retained adapter keeps no references
        // to the old view.
        adapter.setClickListener(null);
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        items.clear();
        mSettingsButton = null;
        super.onDestroyView();
    }

    @com.squareup.otto.Subscribe
    public void onFilterEvent(final StatisticsFilterEvent event) {
        // Hands the event's nominations to the model as its selected teams; results arrive through
        // the streams observed in onStart.
        model.setSelectedTeams(event.getNominations());
    }

    @OnClick
    protected void onSettingsButtonClick() {
        // Takes only the current leaders state, so the subscription ends after one settings object
        // is built and opened.
        final Subscription disposable = model.getLeadersState()
                .first()
                .map(given -> toSettings((Nominations) given))
                .subscribe(given -> openSettings((Settings) given), given -> rx.android.ErrorLogger.onError((Throwable) given));

        settingsDisposables.replace(disposable);
    }

    @Override
    public void onStart() {
        super.onStart();
        observeStatistics();
        observeTeams();
        observeSettings();
    }

    @Override
    public void onStop() {
        settingsDisposables.cancel();
        statisticsDisposables.cancel();
        teamsDisposables.cancel();
        leadersDisposables.cancel();
        super.onStop();
    }

    @OnClick
    protected void onTeamButtonClick() {
        // Uses the router from onCreate, which onDestroy sets to null.
        router.showStatisticsTeamSelector();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView(mContentView, adapter);
        resetTeamButton();
        // A child click goes to loadFiltered with the group and child items.
        adapter.setClickListener(this::loadFiltered);
    }

    private void observeSettings() {
        final Subscription disposable = model.getLeadersState()
                .subscribe(given -> updateSettingsButton((Nominations) given), given -> rx.android.ErrorLogger.onError((Throwable) given));

        leadersDisposables.replace(disposable);
    }

    private void observeTeams() {
        final Subscription disposable = model.getTeamsState().subscribe(given -> onTeamsLoaded((List) given),
                given -> rx.android.ErrorLogger.onError((Throwable) given));
        teamsDisposables.replace(disposable);
    }

    private void onPlayerSelected(
            final LeadersNominationItem item,
            final PlayerItem selectedItem,
            final LeadersNotification leadersNotification
    ) {
        // Does nothing when the leaders are not loaded yet or when no player matches the
        // nomination name and child id.
        final List allNominations = leadersNotification.getLeaders();
        if (allNominations != null) {
            final Player player = model.findPlayer(allNominations, item.getName(), selectedItem.getId());
            if (player != null) {
                openPlayer(player);
            }
        }
    }

    private void resetTeamButton() {
        // Clears any team image before falling back to the all-teams icon.
        ImageHelper.setImage(mTeamButton, null);
        mTeamButton.setBackgroundResource(R.drawable.ic_all_teams);
    }

    private void showLoading() {
        adapter.setItems(Collections.emptyList());
        mErrorMessenger.hide();
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    private void showError(final String error) {
        adapter.setItems(Collections.emptyList());
        // model::refresh is passed as the retry action for the error message.
        mErrorMessenger.showMessageWithCallback(error, model::refresh);
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    private void setTeamImage(final String image) {
        // Sets the circle background first so the team image is shown on it, not on the all-teams
        // icon.
        mTeamButton.setBackgroundResource(R.drawable.button_circle);
        ImageHelper.setImage(mTeamButton, image);
    }

    private void showContent(final List leaders) {
        adapter.setItems(mapper.mapNominations(leaders));
        mErrorMessenger.hide();
        mContentView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    private void setupRecyclerView(
            final RecyclerView view,
            final RecyclerView.Adapter adapter
    ) {
        view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        view.setAdapter(adapter);
    }

    private static Settings toSettings(final Nominations nominations) {
        return new Settings.SettingsBuilder(nominations.getAllNominations())
                .withSelectedItems(nominations.getSelectedNominations())
                .build();
    }

    private void openSettings(final Settings settings) {
        AndroidUtils.findAppContext(getContext()).onFragmentVisibilityChanged(settings, true);
    }

    private void handleStatistics(final LeadersNotification notification) {
        final Throwable error = notification.getError();
        // An error takes precedence; otherwise null leaders mean the load is still running and a
        // list means content.
        if (error != null) showError(errorMapper.makeMessage(error));
        else if (notification.getLeaders() == null) showLoading();
        else showContent(notification.getLeaders());
    }

    private void updateSettingsButton(final Nominations nominations) {
        // Hidden when the full nomination list is null or empty, visible otherwise.
        mSettingsButton.setVisibility(nominations.getAllNominations() == null || nominations.getAllNominations().isEmpty() ? View.GONE : View.VISIBLE);
    }


    private void loadFiltered(
            final LeadersNominationItem groupItem,
            final PlayerItem childItem
    ) {
        // Switches to the main scheduler because onPlayerSelected starts navigation; this
        // subscription goes into the settings bag, taking the place of any pending settings
        // subscription.
        final Subscription disposable = model.getStatisticsState()
                .observeOn(rx.android.SchedulerTransformers.mainScheduler())
                .subscribe(given -> onPlayerSelected(groupItem, childItem, (LeadersNotification) given),
                        given -> rx.android.ErrorLogger.onError((Throwable) given));
        settingsDisposables.replace(disposable);
    }

    private void onTeamsLoaded(final List teamList) {
        // Passes the full list on before the button and ids are updated.
        navigator.setTeams(teamList);
        // Only one team shows its own image; zero or several teams show the all-teams icon.
        if (teamList.size() != 1) resetTeamButton();
        else {
            Team firstTeam = (Team) teamList.get(0);
            setTeamImage(firstTeam.getImage());
        }
        List<Long> newTeamIds = toTeamIds(teamList);

        // Compares as sets of ids: old [1, 2] and new [2, 1] keep the map, while [1, 2] and [1, 3]
        // fail containsAll and clear it.
        if (teams.size() != newTeamIds.size() || !teams.containsAll(newTeamIds)) {
            teams = newTeamIds;
            itemsByKey.clear();
        }
    }

    private void openPlayer(final Player player) {
        // Built from the player's id and team with the remaining two arguments fixed.
        final PlayerParameters parameters = new PlayerParameters(player.getId(), player.getTeam(), null, false);
        Routers.createNavigator(requireActivity()).showPlayerProfile(parameters);
    }

    private List<Long> toTeamIds(final List teamList) {
        // Observable.from over a list emits synchronously, so the blocking call returns at once;
        // an empty list gives an empty id list.
        return (List<Long>) Observable.from(teamList)
                .map(given -> ((Team) given).getId())
                .toList()
                .toBlocking()
                .first();
    }

    private void observeStatistics() {
        // Each emission rebuilds the loading, error or content state through handleStatistics.
        final Subscription disposable = model.getStatisticsState().subscribe(
                given -> handleStatistics((LeadersNotification) given),
                given -> rx.android.ErrorLogger.onError((Throwable) given)
        );
        statisticsDisposables.replace(disposable);
    }
}
