/*
 * Shows the clubs of one conference at a time, grouped by division. onCreate fetches the team
 * status once on an IO thread, splits it into west and east arrays sorted by TeamComparator, and
 * keeps the result in conferenceTeams. The selector only switches which array the adapter shows
 * and makes no new request. Because the fragment is retained, the data, adapter and subscription
 * outlive a view rebuild. Views are bound in onViewCreated and released in onDestroyView, and a
 * load error is shown with a retry that repeats the request.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;

import app.nav.ToolbarFragment;
import app.di.AppComponent;
import rx.android.PauseController;
import rx.Single;
import rx.Subscription;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.TeamComparator;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ClubsFragment extends ToolbarFragment {

    @BindView(R.id.clubs_content_view)
    RecyclerView mContentView;

    @BindView(R.id.conference_selector)
    SelectorLinearLayout mConferenceSelector;

    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    /**
     * Created once per fragment and attached to each new RecyclerView, so it keeps its team list
     * when the view is rebuilt.
     */
    private final ClubsAdapter adapter = new ClubsAdapter();
    /**
     * Paused in onCreate and onStop and resumed in onStart; requestTeams passes its result through
     * this transformer.
     */
    private final PauseController autoRefresher = new PauseController();
    private final SelectorLinearLayout.SelectionChangeListener conferenceListener = this::onConferenceSelected;

    private Unbinder binding;
    private KhlApi api;
    private Subscription teamsSubscription;
    /**
     * Defaults to WEST and survives view rebuilds, so setupConferenceSelector restores the last
     * chosen conference.
     */
    private ConferenceSide conference = ConferenceSide.WEST;
    private ConferenceTeams conferenceTeams;

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public ClubsFragment() {
        // With the instance retained, onCreate and its single request run once across
        // configuration changes, and api, conferenceTeams and teamsSubscription are kept.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        api = AppComponent.getInstance(getContext()).getApiClient();
        // Paused before the request is made, to match the stopped state until onStart resumes it.
        autoRefresher.pause();
        requestTeams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clubs_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelled here and not in onDestroyView, because a retained fragment can still receive
        // data for its next view.
        cancelTeamsRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so its click listener and its link to the old
        // RecyclerView are dropped before the bound fields are cleared.
        adapter.setOnTeamClickListener(null);
        mContentView.setAdapter(null);
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        autoRefresher.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        autoRefresher.pause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = ButterKnife.bind(this, view);

        setupConferenceSelector(mConferenceSelector);
        setupRecyclerView(mContentView);
        // Set again each time the view is created, because onDestroyView clears it.
        adapter.setOnTeamClickListener(team -> openClub(team));
    }

    private void cancelTeamsRequest() {
        if (teamsSubscription != null) {
            teamsSubscription.unsubscribe();
            teamsSubscription = null;
        }
    }

    private void showTeams(final ConferenceSide conference) {
        // Before the load finishes there is nothing to show; onTeamsLoaded calls this again with
        // the current conference.
        if (conferenceTeams != null){
            final Team[] teams = (conference == ConferenceSide.WEST) ?
                    conferenceTeams.west : conferenceTeams.east;
            adapter.setTeams(teams);
        }
    }

    private Single<ConferenceTeams> loadTeams() {
        // first().toSingle() keeps only the first emission, and the map to groupTeams also runs on
        // the IO scheduler given by subscribeOn.
        return api.fetchStatusCached().first()
                .toSingle()
                .map(teams -> groupTeams(teams))
                .subscribeOn(Schedulers.io());
    }

    private void setupConferenceSelector(final SelectorLinearLayout selectorLayout) {
        // Index 0 is west and 1 is east, the same mapping onConferenceSelected reverses.
        selectorLayout.select((conference == ConferenceSide.WEST) ? 0 : 1);
        selectorLayout.setSelectionChangeListener(conferenceListener);
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
    }

    private void onConferenceSelected(final int index) {
        conference = (index == 0) ? ConferenceSide.WEST : ConferenceSide.EAST;
        showTeams(conference);
    }

    private void requestTeams() {
        teamsSubscription = loadTeams()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(autoRefresher.asTransformer())
                .subscribe(teams -> onTeamsLoaded((ConferenceTeams) teams), err -> onLoadError((Throwable) err));
    }

    private void openClub(Team team) {
        final ClubFragment.Builder builder = new ClubFragment.Builder(team);
        AndroidUtils.findAppContext(getActivity()).onFragmentVisibilityChanged(builder.create(), true);
    }

    private void onTeamsLoaded(final ConferenceTeams teams) {
        conferenceTeams = teams;
        showTeams(conference);
    }

    private void onLoadError(Throwable err) {
        // The retry action calls requestTeams again, which stores a new subscription in
        // teamsSubscription.
        mErrorMessenger.showError(err, () -> requestTeams());
    }

    private ConferenceTeams groupTeams(final TeamHolder[] teams) {
        final ArrayList<Team> west = new ArrayList<>(teams.length);
        final ArrayList<Team> east = new ArrayList<>(teams.length);
        for (TeamHolder team : teams) {
            Conference conference = team.getTeam().getConferenceKey();
            // A team whose conference key is null or anything other than WEST goes into the east
            // list.
            if ((conference != null) && (conference == Conference.WEST)) {
                west.add(team.getTeam());
            } else {
                east.add(team.getTeam());
            }
        }

        final Team[] westTeams = new Team[west.size()];
        west.toArray(westTeams);
        final TeamComparator comparator = new TeamComparator();
        // The adapter starts a new header at each change of division, so this sort order decides
        // where the headers fall. The same comparator sorts both arrays.
        Arrays.sort(westTeams, comparator);

        final Team[] eastTeams = new Team[east.size()];
        east.toArray(eastTeams);
        Arrays.sort(eastTeams, comparator);

        return new ConferenceTeams(westTeams, eastTeams);
    }

    private enum ConferenceSide {
        WEST,
        EAST
    }

    /**
     * Holds the pair of sorted arrays made by groupTeams; showTeams reads it.
     */
    private static class ConferenceTeams {

        Team[] west;
        Team[] east;

        public ConferenceTeams(final Team[] west, final Team[] east) {
            this.west = west;
            this.east = east;
        }
    }
}
