/*
 * Lists past winners. In onCreate the fragment builds its presenter through TraditionAssembler and
 * registers it as a lifecycle observer. It then shows one of three states chosen by the presenter:
 * loading, the winner list, or an error with a retry button. The instance is retained, so
 * presenter, model and adapter outlive view recreation, while view fields are bound in
 * onViewCreated and released in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import app.analytics.TraditionSectionAnalytics;
import app.nav.ToolbarFragment;

import mastercard.DividerDecoration;
import mastercard.HeaderSpacingDecoration;
import mastercard.MastercardAdapter;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class TraditionFragment extends ToolbarFragment implements TraditionView {
    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    View mProgress;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindString(R.string.error_button_retry)
    String mRetryText;

    private Unbinder unbinder;
    /**
     * Created with the fragment and kept across view recreation; each new RecyclerView receives
     * this same adapter.
     */
    private final MastercardAdapter adapter = new MastercardAdapter();
    private TraditionPresenterContract presenter;
    private final TraditionSectionAnalytics tracker = new TraditionSectionAnalytics();

    @Override
    public void showWinners(List winnerItems) {
        mProgress.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(winnerItems);
        mErrorMessenger.hide();
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mErrorMessenger.hide();
    }

    @Override
    public void showError(String errorMessage) {
        mProgress.setVisibility(View.INVISIBLE);
        // presenter::retry binds the current presenter when this line runs. The recycler view's
        // visibility is left as it was.
        mErrorMessenger.showMessageWithButton(errorMessage,
                mRetryText,
                presenter::retry);

    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setPresenter(TraditionPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((TraditionPresenterContract) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the instance survives configuration changes. onCreate, and
        // with it assembly and the analytics report, then runs once per fragment instance rather
        // than once per rotation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        TraditionAssembler assembler = TraditionAssembler.create(requireContext(), this);
        LifecycleUtils.addObserver(this, assembler.getPresenter());
        tracker.reportTraditionSectionView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_tradition_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained adapter from the old RecyclerView before unbind clears the view
        // fields.
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new HeaderSpacingDecoration(requireContext()));
        mRecyclerView.addItemDecoration(new DividerDecoration(requireContext()));
        // Starts in the loading state until the presenter, started later with the lifecycle,
        // delivers a result.
        showLoading();
    }
}
