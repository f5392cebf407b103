/*
 * Shows the teams a user can pick in the Mastercard flow and reports the chosen one. onCreate
 * reads two mode flags from the arguments and starts a single Rx chain. That chain zips the
 * current team list with the first tournament that resolves, fetches the Mastercard team ids for
 * it, and keeps and sorts only the matching teams. The result is stored in data, which outlives
 * view recreation because the instance is retained, and is pushed into an adapter: a two-column
 * grouped one in landscape, a flat one otherwise. A tap either returns the team to the target
 * fragment and closes the screen, or hands it to the router.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.ToolbarFragment;
import app.content.ContentSource;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;


import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.TeamComparator;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Observable;

public final class MastercardTeamChooserFragment extends ToolbarFragment {

    /**
     * Created in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.content_view)
    protected RecyclerView mContentView;
    @BindView(R.id.progress)
    protected View mProgress;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    /**
     * True only when the argument text mode is 1; it picks the toolbar title and is passed to the
     * adapter.
     */
    private boolean chooserMode;
    /**
     * 1 returns the tapped team to the target fragment and 0 sends it to the router; it defaults
     * to 1 when there are no arguments.
     */
    private int selectionMode;

    /**
     * Exists only while the view does; it is null between onDestroyView and the next onCreateView.
     */
    private BaseTeamAdapter adapter;
    private TeamSource repository;

    /**
     * Non-null while a load runs, and it makes subscribe a no-op; it is cleared on success, on
     * error and in onDestroy.
     */
    private Subscription subscription;
    /**
     * Null until the first successful load, and it decides whether the spinner or the list is
     * shown.
     */
    private Data data;
    private MastercardClient apiService;
    private ContentSource commonDataSource;
    private TournamentIdProvider tournamentIds;

    /**
     * A single listener instance is shared by whichever adapter kind is built.
     */
    private final BaseTeamAdapter.OnTeamClickListener onTeamClickListener = this::onTeamSelected;

    public MastercardTeamChooserFragment() {
        // Retaining the instance keeps data and a running subscription across configuration
        // changes; only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments mcParams is null, so chooserMode becomes false and selectionMode
        // becomes 1.
        MastercardTeamChooserParameters mcParams = args == null ? null : Parameters.fromBundle(args, MastercardTeamChooserParameters.class);
        this.chooserMode = mcParams != null && mcParams.getTextMode() == 1;
        this.selectionMode = mcParams != null ? mcParams.getReturnMode() : 1;

        AppComponent2 services = AppComponent.getInstance(getActivity());
        this.repository = services.getTeamSource();
        this.apiService = services.getMastercardClient();
        this.commonDataSource = services.getContentSource();
        this.tournamentIds = services.getTournamentIdProvider();

        // Loading starts before any view exists, so results may arrive while adapter is still
        // null.
        subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mastercard_team_chooser_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);

        Context context = mContentView.getContext();
        if (AndroidUtils.isLandscape(context)) {
            // In landscape the list is a two-column grid; the span lookup reads this.adapter when
            // layout runs, so the adapter must be assigned before the first layout.
            GridLayoutManager lm = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Items of view type 2 share a row, all others span both columns
                    return adapter.getItemViewType(position) == 2 ? 1 : 2;
                }
            });
            mContentView.setLayoutManager(lm);
            this.adapter = new GroupedTeamAdapter(onTeamClickListener);
        } else {
            LinearLayoutManager lm = new LinearLayoutManager(context);
            mContentView.setLayoutManager(lm);
            this.adapter = new FlatTeamAdapter(onTeamClickListener);
        }

        // Data already held by the retained instance fills the new adapter directly; subscribe
        // returns at once if a load is still running.
        if (this.data != null) {
            updateAdapter(this.data);
        } else {
            // A load that failed while no view existed is started again.
            subscribe();
        }

        mContentView.addItemDecoration(new TeamDividerDecoration(context));
        mContentView.setAdapter(adapter);

        // Both depend on state kept across views, data and chooserMode, so they are reapplied to
        // each new view.
        updateProgressVisibility();
        updateTitle();

        return root;
    }

    @Override
    public void onDestroy() {
        // Cancelling here rather than in onDestroyView lets a load continue while the view is
        // recreated.
        cancelSubscription();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before unbinding. Once unbound, the view fields are null, so
        // later callbacks skip view work through their null checks.
        mContentView.setAdapter(null);
        this.adapter = null;
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    private void subscribe() {
        // Guard against a second parallel load.
        if(subscription != null) return;

        // Each tournament id from the flow is resolved against loaded common data, NO_TOURNAMENT
        // results are skipped, and the first real tournament ends the stream. If the flow ends
        // without one, the Single fails and onLoadError runs.
        Single tournamentObs = tournamentIds.getTournamentFlow()
                .flatMap(tournamentId -> loadTournament(tournamentId))
                .filter(tournament -> hasTournament((Tournament) tournament))
                .take(1)
                .toSingle();

        Single currentTeamObs = repository.currentTeam();

        // Order matters: the team list and tournament form a Data without ids, loadTeams adds the
        // ids, and filterTeams keeps and sorts the matching teams. Work runs on the io scheduler
        // and results are delivered on the main thread.
        subscription = currentTeamObs
                .zipWith(tournamentObs, (teams, tournament) -> withTournament((List) teams, (Tournament) tournament))
                .flatMap(d -> loadTeams((Data) d))
                .map(d -> filterTeams((Data) d))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> onDataLoaded((Data) d), error -> onLoadError((Throwable) error));
    }

    /**
     * The subscription reference is dropped first, so a later subscribe call is able to load
     * again.
     */
    private void onDataLoaded(Data data) {
        cancelSubscription();
        this.data = data;
        updateAdapter(data);
        updateProgressVisibility();
    }

    /**
     * data stays null, so the spinner keeps showing. The retry action works because the
     * subscription was cleared just before. With no view, nothing is shown, and the next
     * onCreateView retries.
     */
    private void onLoadError(Throwable error) {
        cancelSubscription();
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(
                    error,
                    this::subscribe
            );
        }
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Compares by identity with the NO_TOURNAMENT sentinel.
     */
    private static Boolean hasTournament(Tournament t) {
        return t != Tournament.NO_TOURNAMENT;
    }

    /**
     * Returns the first tournament in common data with a matching id, or the NO_TOURNAMENT
     * sentinel when none matches.
     */
    private static Tournament findTournament(int tournamentId, CommonData commonData) {
        return ArrayUtils.findFirstOrDefault(
                commonData.getTournaments(),
                t -> matchesTournamentId(tournamentId, t),
                Tournament.NO_TOURNAMENT
        );
    }

    private Data withTournament(List<Team> teams, Tournament tournament) {
        return new Data(tournament, null, teams);
    }

    /**
     * Each emission of common data is mapped to its matching tournament or the sentinel, which the
     * caller then filters out.
     */
    private Observable loadTournament(int tournamentId) {
        return commonDataSource.load(true)
                .asObservable()
                .map(commonData -> findTournament(tournamentId, commonData));
    }

    private Data withTeamIds(Data d, List<String> t) {
        return new Data(d.getTournament(), t, d.getTeams());
    }

    /**
     * Wraps the fetched id list in a new Data that keeps the same tournament and team list.
     */
    private Single loadTeams(Data d) {
        return loadMcTeams(d.getTournament().getId(), d.getTournament().getType()).map(t -> withTeamIds(d, (List) t));
    }

    private static boolean matchesTournamentId(int tournamentId, Tournament tournament) {
        return tournament.getId() == tournamentId;
    }

    private static Boolean isTeamAvailable(boolean regularSeason, McTeam team) {
        return regularSeason || team.isPlayoffParticipate();
    }

    // KHL ids of the Mastercard teams; in a playoff tournament only playoff participants are kept
    private Single loadMcTeams(int tournamentId, Tournament.Type type) {
        // Any type other than PLAYOFF counts as regular season, which keeps every team.
        boolean regularSeason = type != Tournament.Type.PLAYOFF;
        // Only the first holder emitted is used; its team array is flattened, filtered, mapped to
        // KHL ids and collected. For example, a PLAYOFF tournament with three teams, one of them
        // not a participant, yields two ids.
        return apiService.fetchPlayerStats(tournamentId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .map(holder -> ((McTeamsHolder) holder).getTeams())
                .take(1)
                .flatMap(teams -> Observable.from((Object[]) teams))
                .filter(team -> isTeamAvailable(regularSeason, (McTeam) team))
                .map(team -> ((McTeam) team).getKhlId())
                .toList()
                .toSingle();
    }

    /**
     * Uses List.contains, so ids are matched by string equality in a linear scan for each team.
     */
    private static Boolean containsTeamId(List<String> teamIds, Team team) {
        return teamIds.contains(team.getId());
    }

    /**
     * Blocking does not stall, because the source is an in-memory list and the chain completes
     * synchronously.
     */
    private Data filterTeams(Data d) {
        final List<String> ids = d.getTeamIds();
        // Teams whose id is absent are dropped; e.g. teams A, B, C with ids [C, B] give B and C,
        // ordered by the comparator named in the call.
        List<Team> teams = (List) Observable.from(d.getTeams())
                .filter(team -> containsTeamId(ids, team))
                .toSortedList((a, b) -> TeamComparator.compareByDivisionThenName(a, b))
                .toBlocking()
                .first();
        return new Data(d.getTournament(), ids, teams);
    }

    private void onTeamSelected(Team team) {
        // 1: hand the team back to the target fragment, 0: pass it to the router
        switch (selectionMode) {
            case 1:
                returnResult(team);
                // After the result is delivered, the screen closes through the activity's back
                // handling.
                getActivity().onBackPressed();
                break;
            case 0:
                DefaultMastercardAuthRouter.getInstance(getActivity()).openCommitFavoriteTeam(team);
                break;
            default:
                // Any selection mode other than 0 or 1 is rejected.
                throw new AssertionFailure();
        }
    }

    /**
     * A null mProgress means there is no view. The list is made INVISIBLE rather than GONE, so its
     * layout space is kept while loading.
     */
    private void updateProgressVisibility() {
        if (mProgress != null) {
            if (data == null) {
                mProgress.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.INVISIBLE);
            } else {
                mProgress.setVisibility(View.INVISIBLE);
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateAdapter(Data data) {
        String season = data.getTournament().getSeason();
        // The view and its adapter may already be gone while the retained fragment keeps loading
        if (adapter != null) {
            adapter.updateItems(data.getTeams(), chooserMode, season);
        }
    }

    private void updateTitle() {
        if (chooserMode) {
            mToolbarLayout.getToolbar().setTitle(R.string.mastercard_team_chooser_title);
            mToolbarLayout.getToolbar().setSubtitle(null);
        } else {
            mToolbarLayout.getToolbar().setTitle(R.string.mastercard_registration_title);
            mToolbarLayout.getToolbar().setSubtitle(R.string.mastercard_registration_subtitle);
        }
    }

    /**
     * Nothing is sent when there is no target fragment. A null team reports RESULT_CANCELED
     * without an Intent.
     */
    private void returnResult(Team selectedTeam) {
        Fragment targetFragment = getTargetFragment();
        int requestCode = getTargetRequestCode();
        if (targetFragment != null) {
            if (selectedTeam == null) {
                targetFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            } else {
                Intent result = new MastercardTeamChooserResult(selectedTeam).asIntent();
                targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Immutable snapshot of one load step; teamIds is null until loadTeams fills it.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    private class Data {
        private final Tournament tournament;
        private final List<String> teamIds;
        private final List<Team> teams;
    }

    /**
     * The builder defaults to selectionMode 0 (router) and chooserMode 1, unlike a fragment
     * created without arguments, which falls back to selectionMode 1. onCreate reads these values
     * back through getTextMode and getReturnMode.
     */
    public static class Builder {

        private int selectionMode = 0;
        private int chooserMode = 1;

        public MastercardTeamChooserFragment build() {
            MastercardTeamChooserFragment res = new MastercardTeamChooserFragment();
            MastercardTeamChooserParameters mcParams = new MastercardTeamChooserParameters(chooserMode, selectionMode);
            res.setArguments(mcParams.asBundle());
            return res;
        }

        /**
         * Sets selectionMode to 0, which is already the builder default.
         */
        public Builder forTeamSelection() {
            this.selectionMode = 0;
            return this;
        }

        /**
         * chooserMode 0 makes the screen show the registration title and subtitle.
         */
        public Builder withoutChooser() {
            this.chooserMode = 0;
            return this;
        }

        /**
         * With selectionMode 1 a tap returns the team to the target fragment and closes the
         * screen.
         */
        public Builder forResult() {
            this.selectionMode = 1;
            return this;
        }
    }
}
