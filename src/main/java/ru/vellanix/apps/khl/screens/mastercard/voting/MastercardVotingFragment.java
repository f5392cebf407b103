/*
 * Runs the voting screen: a toolbar, a player list in a RecyclerView, a progress view and an error
 * panel. The presenter switches the screen among loading, ready and message states through the
 * VotingView methods. onCreate builds the component from the bundle parameters and ties its model
 * and presenter to this fragment's lifecycle. onViewCreated binds the views and attaches the list,
 * and onDestroyView releases them. The adapter outlives any single view, so its items and click
 * listener are cleared only in onDestroy.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import app.nav.ToolbarFragment;

import recyclerview.PassThroughTouchListener;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardVotingFragment extends ToolbarFragment implements VotingView {

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;
    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    private VotingMatchPresenter presenter;
    /**
     * Created once with the fragment and reattached to each new RecyclerView in onViewCreated, so
     * the rows survive view re-creation.
     */
    private final VotingAdapter adapter = new VotingAdapter();
    private final RecyclerView.OnItemTouchListener scrollListener = new PassThroughTouchListener();
    private Unbinder unbinder;

    /**
     * A retained instance keeps the presenter, adapter and component across configuration changes,
     * so onCreate and onDestroy run once while the view methods repeat.
     */
    public MastercardVotingFragment() {
        setRetainInstance(true);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void showLoading() {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.VISIBLE);
        mContentView.setEnabled(false);
        mContentView.setVisibility(View.VISIBLE);
        ViewAnimations.dimView(mContentView);
    }

    @Override
    public void hideLoading() {
        // Hiding the error panel here means a ready state always clears any earlier message.
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setEnabled(true);
        ViewAnimations.fadeIn(mContentView);
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast is unchecked, so anything other than a VotingMatchPresenter throws
        // ClassCastException.
        setPresenter((VotingMatchPresenter) presenter);
    }

    @Override
    public void showPlayers(List items) {
        adapter.setItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VotingParameters parameters = Parameters.fromBundle(getArguments(), VotingParameters.class);

        VotingComponent component = VotingComponent.create(getActivity(), this, parameters);
        LifecycleUtils.addObservers(this, component.getModel(), component.getPresenter());

        // The method reference reads presenter at this point, so the presenter must already be
        // set; a null here throws NullPointerException, and a later setPresenter call does not
        // change the listener.
        adapter.setItemClickListener(presenter::setVote);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_voting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mContentView.addOnItemTouchListener(scrollListener);
        mContentView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentView.setAdapter(adapter);
        // Every new view starts in the loading state until the presenter renders its first
        // combined state.
        showLoading();
    }

    @Override
    public void onDestroy() {
        // Emptying the items and dropping the listener releases the data and presenter reference
        // held by the adapter, which lives as long as the fragment.
        adapter.setItems(Collections.emptyList());
        adapter.setItemClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener and adapter from the old RecyclerView. unbind then nulls every
        // view field, so no view method may run until onViewCreated binds again.
        mContentView.removeOnItemTouchListener(scrollListener);
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void showMessage(String message, boolean refreshableOn) {
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setEnabled(false);

        ViewAnimations.dimView(mContentView);
        // Shows a retry label when the error can be refreshed and OK otherwise; both buttons call
        // presenter.dismiss, which decides what to reload.
        String buttonText = getString(refreshableOn ? R.string.error_button_retry : R.string.ok);
        mErrorMessenger.showMessageWithButton(message, buttonText, presenter::dismiss);
    }

    public void setPresenter(VotingMatchPresenter presenter) {
        this.presenter = presenter;
    }
}
