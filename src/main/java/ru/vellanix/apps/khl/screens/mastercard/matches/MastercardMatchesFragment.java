/*
 * Hosts the vote-matches list screen as the view side of a presenter pair. The presenter pushes
 * item lists with diff results and state calls, and the fragment switches between the list, the
 * empty text, the progress wheel and the error bar. onCreate builds the component with this
 * fragment and registers lifecycle observers. onViewCreated binds the views and attaches the
 * adapter, and onDestroyView undoes both. Row clicks travel from the adapter through
 * presenterListener back to the presenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import app.analytics.MatchesSectionAnalytics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardMatchesFragment extends Fragment implements MatchesView {

    @BindView(R.id.content_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.progress_wheel)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.no_elements_text)
    protected View mEmptyView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    /**
     * Set only through attachPresenter, and read in onCreate, on row clicks and by the error
     * callback, so it must be set before any of these run.
     */
    private MatchesPresenter presenter;
    /**
     * Reads the presenter field when a click happens rather than capturing it, so it still works
     * although the adapter is built during field initialization, before attachPresenter.
     */
    private final MatchesAdapter.ItemClickListener presenterListener = new MatchesAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final Item item) {
            presenter.onItemClicked(item);
        }
    };
    private final MatchesSectionAnalytics analytics = new MatchesSectionAnalytics();
    /**
     * Lives as long as the fragment and outlives each view hierarchy; onViewCreated attaches it to
     * every new RecyclerView.
     */
    private final MatchesAdapter adapter = new MatchesAdapter(presenterListener);
    private Unbinder unbinder;

    @Override
    public void hideError() {
        mErrorMessenger.hide();
    }

    /**
     * Shows the progress state: the list is hidden but keeps its space, the empty text is gone,
     * and the wheel is started and shown. The isSpinning check keeps repeated calls from
     * restarting it.
     */
    @Override
    public void hideLoading() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.spin();
            mProgressWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the populated list: the list is visible, the empty text is gone, and the wheel is
     * stopped and hidden if it was spinning.
     */
    @Override
    public void showEmpty() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the empty-text state: the list is hidden, the empty text is visible, and the wheel is
     * stopped if it is running.
     */
    @Override
    public void showLoading() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The messenger callback is presenter.detach, which asks the model to refresh, so acting on
     * the error retries the load.
     */
    @Override
    public void showError(String errorMessage) {
        mErrorMessenger.showMessageWithCallback(errorMessage, presenter::detach);
    }

    @Override
    public void showItems(List items, DiffUtil.DiffResult diffResult) {
        adapter.setItems(items, diffResult);
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.presenter = (MatchesPresenter) presenter;
    }

    /**
     * presenter is read right after MatchesComponent.create receives this fragment.
     * attachPresenter is its only setter here, so the component must have called it by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MatchesComponent matchesComponent = MatchesComponent.create(getActivity(), this);
        LifecycleUtils.addObservers(this, presenter, matchesComponent.getComponent());
        analytics.reportMatchesSectionView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_matches_fragment, container, false);
    }

    /**
     * The adapter is cleared before unbind because unbind nulls mRecyclerView. Detaching it also
     * drops the old RecyclerView's registration on the fragment-lived adapter. unbinder is then
     * nulled, because its binding throws if it is unbound twice.
     */
    @Override
    public void onDestroyView() {
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * Binding must come first, because the RecyclerView field stays null until ButterKnife.bind
     * fills it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        final Context context = mRecyclerView.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new MatchesDividerDecoration(context));
        mRecyclerView.setAdapter(adapter);
    }
}
