/*
 * Shows the list of teams, optionally limited to a set of ids, and hands the tapped team's id to
 * an actor before going back. The instance is retained across configuration changes, so the loaded
 * list and the pending request outlive the views. onCreate starts the request once, and each
 * onCreateView builds a fresh portrait or landscape adapter from the cached list. Results and
 * errors arrive through the one subscription in mTeamsSubscription, which is cleared when either
 * arrives so that loadData can run again. updateUiState switches between spinner and list
 * according to whether mTeams is set.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.utils.TeamComparator;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;

/**
 * A fragment for selecting a team
 */
public final class TeamSelectorFragment extends AbsScreenFragment {

    private static final String TEAM_IDS = "teamIds";
    private static final String ACTOR = "actor";

    @Bind(R.id.content_view)
    protected RecyclerView mContentView;

    @Bind(R.id.progress)
    protected View mProgress;

    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    private int[] mIds;
    private KhlClient mClient;
    private AbsTeamsAdapter mAdapter;
    private List<Team> mTeams;
    private Subscription mTeamsSubscription;
    private TeamSelectorActor mActor;

    /**
     * Creates a fragment
     */
    public TeamSelectorFragment() {
        // Retaining the instance keeps mTeams and mTeamsSubscription through rotation, so the list
        // is not fetched again each time.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intFromBundle(getArguments());
        mClient = Utils.getKhlClient(getActivity());
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.team_selector_fragment, container, false);
        ButterKnife.bind(this, view);

        final boolean isLandscape = Utils.isLandscapeOrientation(getContext());

        // The adapter follows the current orientation and is rebuilt with each view, since the two
        // adapters lay out their rows differently.
        mAdapter = isLandscape ? new TeamsAdapterLand(this::onItemClick) : new TeamsAdapterPort(this::onItemClick);

        mAdapter.setData(mTeams);
        configContentView(mContentView, mAdapter);
        if (mTeams == null) {
            // A load that failed while no view existed is started again.
            loadData();
        }

        updateUiState();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the old view hierarchy go; mAdapter is replaced on the next
        // onCreateView.
        mContentView.setAdapter(null);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Reads the optional arguments written by Builder.build; a missing key leaves the field null,
     * which means no id filter or no actor.
     */
    private void intFromBundle(final Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(TEAM_IDS)) {
                mIds = bundle.getIntArray(TEAM_IDS);
            }
            if (bundle.containsKey(ACTOR)) {
                mActor = (TeamSelectorActor) bundle.getSerializable(ACTOR);
            }
        }
    }

    /**
     * Landscape uses a two-column grid in which each header takes both spans, so header, left
     * cell, right cell becomes one full-width row and one row of two cells; portrait uses a single
     * vertical list.
     */
    private static void configContentView(RecyclerView contentView, RecyclerView.Adapter adapter) {

        final Context context = contentView.getContext();

        if (Utils.isLandscapeOrientation(context)) {

            GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            // division headers span both columns
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return adapter.getItemViewType(position) == TeamsAdapterLand.TYPE_HEADER ? 2 : 1;
                }
            });
            contentView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            contentView.setLayoutManager(manager);
        }
        contentView.addItemDecoration(new ItemDecoration(context));
        contentView.setAdapter(adapter);
    }

    /* package */ final void onItemClick(final RecyclerView.ViewHolder holder) {
        // A holder not bound to an adapter position reports -1 (RecyclerView.NO_POSITION), and
        // such clicks are ignored.
        final int pos = holder.getAdapterPosition();
        if (pos > -1) {
            final Team team = mAdapter.getItem(pos);
            if (mActor != null) {
                mActor.execute(getContext(), team.getId());
            }
            getActivity().onBackPressed();
        }
    }

    private void updateUiState() {
        // mProgress is null while no view is bound, for example when the request finishes after
        // onDestroyView; the next onCreateView calls this again.
        if (mProgress != null) {
            if (mTeams == null) {
                mProgress.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.INVISIBLE);
            } else {
                mProgress.setVisibility(View.INVISIBLE);
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /* package */final void loadData() {
        // A request already in flight is reused, so repeated calls from onCreate, onCreateView and
        // the error retry start at most one at a time.
        if (mTeamsSubscription == null) {
            // Flattens the response into single teams and keeps those whose id is in mIds: all of
            // them when mIds is null, none when it is an empty array. It then collects them into
            // one list sorted with TeamComparator.compareByDivisionThenName; the portrait adapter
            // needs each division's teams to be adjacent. Example: mIds {3, 7} keeps only teams 3
            // and 7.
            mTeamsSubscription = mClient.teams()
                .flatMap(Observable::from)
                .map(ru.vellanix.apps.khl.model.TeamHolder::unwrap)
                .filter(team -> mIds == null || ArrayUtils.contains(mIds, team.getId()))
                .toSortedList(TeamComparator::compareByDivisionThenName)
                .compose(RxSchedulers.forApiRequest())
                .subscribe(this::onTeamsReceived, this::onError);
        }
    }

    private void cancelTeamSubscriptions() {
        if (mTeamsSubscription != null) {
            mTeamsSubscription.unsubscribe();
            mTeamsSubscription = null;
        }
    }

    /* package */final void onTeamsReceived(final List<Team> teams) {
        mTeams = teams;
        if (mAdapter != null) {
            mAdapter.setData(teams);
        }
        // Clearing the finished subscription lets a later loadData start a fresh request.
        cancelTeamSubscriptions();
        updateUiState();
    }

    /* package */final void onError(final Throwable throwable) {
        // The retry callback is loadData, which starts a new request only because the subscription
        // was cleared first.
        cancelTeamSubscriptions();
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(throwable, this::loadData);
        }
    }

    public static Builder builder(@NonNull final TeamSelectorActor onSelectActor) {
        return new Builder(onSelectActor);
    }

    public static class Builder {

        private int[] mIds;
        private TeamSelectorActor mActor;

        public Builder(@NonNull final TeamSelectorActor onSelectActor) {
            mActor = onSelectActor;
        }

        /**
         * Calling with no ids stores an empty array, not null, so the fragment then shows no
         * teams.
         */
        public Builder filterTeams(final int... teamIds) {
            mIds = teamIds;
            return this;
        }

        public TeamSelectorFragment build() {
            final TeamSelectorFragment fragment = new TeamSelectorFragment();
            final Bundle args = new Bundle();
            // Unset values are left out of the bundle, which intFromBundle then reads as absent.
            if (mIds != null) {
                args.putIntArray(TEAM_IDS, mIds);
            }
            if (mActor != null) {
                args.putSerializable(ACTOR, mActor);
            }

            fragment.setArguments(args);

            return fragment;
        }
    }
}
