/*
 * Hosts the feed screen. In onCreate it makes a FeedViewDelegate as the view and builds the
 * presenter and model through FeedFactory. It registers both as lifecycle observers and subscribes
 * to the event bus. Bus events for filters go to the presenter; Mastercard and favorite-team
 * events go to the model. The instance is retained, so onCreate and onDestroy run once, while the
 * delegate binds and unbinds the view on each onViewCreated and onDestroyView.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.filter.FilterEvent;
import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import com.squareup.otto.Subscribe;

import kotlin.collections.ArraysKt;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.events.MastercardVoteEvent;

/**
 * Responsible for UI caring part of the feed screen.
 */
public final class FeedFragment extends ToolbarFragment {

    private FeedViewDelegate delegate;
    private FeedPresenter2 presenter;
    private FeedControls model;

    @Override
    protected Toolbar getToolbar() {
        return delegate.getToolbar();
    }

    /**
     * Bus handlers stay active from onCreate to onDestroy, so they can fire while no view is
     * bound.
     */
    @Subscribe
    public void onFilterEvent(FilterEvent e) {
        presenter.onFilterSelected(e);
    }

    @Subscribe
    public void onMastercardAuthEvent(MastercardAuthEvent event) {
        model.onMastercardAuthorized();
    }

    @Subscribe
    public void onMastercardVote(MastercardVoteEvent event) {
        model.onMastercardVoted();
    }

    public FeedFragment() {
        // Retaining the instance keeps the presenter, model and bus registration across
        // configuration changes instead of building them again.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delegate gets the first chance at each result; only results it does not handle reach
        // the superclass.
        if (!delegate.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delegate = new FeedViewDelegate(this);

        // The type filter is read from the arguments bundle when there is one; without arguments
        // the factory gets null.
        CompactIntSet types = getArguments() == null ? null :
                Parameters.fromBundle(getArguments(), CompactIntSet.class);

        FeedFactory factory = FeedFactory.create(getActivity(), delegate, types);
        presenter = factory.getPresenter();
        model = factory.getModel();

        // Registering with the fragment's lifecycle makes the presenter and model receive start
        // and stop as the fragment starts and stops.
        LifecycleUtils.addObservers(this, presenter, model);

        // Subscribes the @Subscribe handlers. This is balanced by unregister in onDestroy, not by view
        // teardown.
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);

        // onDestroyView runs before onDestroy, so unbindView has already used the delegate by the
        // time it is cleared here.
        delegate = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Called on every view teardown of the retained fragment; the next onViewCreated binds the
        // new view to the same delegate.
        delegate.unbindView();

        super.onDestroyView();
    }

    @Subscribe
    public void onFavoriteTeamUpdate(FavoriteTeams.FavoriteTeamsUpdateEvent event) {
        // Nulls are removed before unboxing, because a null Integer cannot become an int; for
        // example [3, null, 7] becomes {3, 7}.
        int[] array = ArraysKt
                .toIntArray((Integer[]) AndroidUtils
                        .removeNulls(
                                event.getFavoiriteTeams(), Integer.class));
        model.setFavoriteTeams(array);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.bindView(view);
    }

}
