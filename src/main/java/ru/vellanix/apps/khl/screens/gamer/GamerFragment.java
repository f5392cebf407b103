/*
 * Hosts the player screen. The Builder packs a player id, an optional team and an analytics flag
 * into PlayerParameters arguments. onCreate reads them back and has GamerWiring build the
 * presenter and model around the shared viewDelegate. It then registers the presenter and model as
 * lifecycle observers, so their start and stop follow the fragment. onCreateView and onDestroyView
 * hand the inflated layout to viewDelegate and take it back. Because the instance is retained,
 * onCreate and the wiring run once per instance, while the view is rebuilt on each configuration
 * change.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.analytics.AppStartCounter;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.Team;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class GamerFragment extends ToolbarFragment {

    /**
     * One delegate lives as long as the fragment. GamerWiring receives it as the GamerView, and it
     * also supplies the toolbar, so it must exist before onCreate and outlive view rebuilds.
     */
    private final GamerViewDelegate viewDelegate = new GamerViewDelegate();
    //retain presenterContract
    private GamerPresenterContract presenterContract;

    @Override
    public Toolbar getToolbar() {
        return viewDelegate.getToolbar();
    }

    public GamerFragment() {
        // Retaining the instance keeps viewDelegate and presenterContract across configuration
        // changes, so onCreate is not repeated and the presenter is not rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, normally by Builder.build; the class token tells
        // Parameters which type to restore.
        PlayerParameters parameters = Parameters.fromBundle(getArguments(), PlayerParameters.class);

        GamerWiring wiring = GamerWiring.create(getActivity(), viewDelegate, parameters);

        this.presenterContract = wiring.getPresenter();

        // Registering the presenter and model with this fragment's lifecycle makes their
        // @OnLifecycleEvent start and stop methods run on the fragment's ON_START and ON_STOP.
        LifecycleUtils.addObservers(this,
                presenterContract,
                wiring.getModel());

        // The opening is counted only on a fresh creation, not when the fragment is restored from
        // saved state.
        if (savedInstanceState == null) {
            AppStartCounter.getInstance(getContext()).incrementGamerOpenings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gamer_fragment, container, false);

        // The delegate takes its views here and must be released again in onDestroyView.
        viewDelegate.onViewCreated(view);

        return view;
    }
    @Override
    public void onDestroyView() {
        // The delegate is released before super, so it drops its view references while the
        // retained fragment keeps its presenter.
        viewDelegate.onDestroyView();
        super.onDestroyView();
    }

    /**
     * Makes the player screen with its PlayerParameters as arguments; the team is optional and
     * no match id is given.
     */
    public static class Builder {

        private final int mPlayerId;
        private Team mPlayerTeam;
        private boolean mReportMastercardAnalytics;

        public Builder(int playerId) {
            mPlayerId = playerId;
        }

        public Builder setPlayerTeam(Team playerTeam) {
            mPlayerTeam = playerTeam;
            return this;
        }

        public Builder setReportMastercardAnalytics(boolean reportMastercardAnalytics) {
            mReportMastercardAnalytics = reportMastercardAnalytics;
            return this;
        }

        public GamerFragment build() {
            GamerFragment fragment = new GamerFragment();
            // The match id is always null here, so screens opened through this builder give the
            // model and the analytics helper no match.
            fragment.setArguments(new PlayerParameters(mPlayerId, mPlayerTeam, null, mReportMastercardAnalytics).asBundle());
            return fragment;
        }
    }
}
