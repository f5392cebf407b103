/*
 * Screen that shows the fans list and acts as the view side for a presenter: it shows or hides a
 * progress wheel, hands new item lists with their diff results to the adapter, and shows errors
 * with a retry that calls the presenter's reload. The adapter and click listener live as long as
 * the fragment, while the bound views live only from onViewCreated to onDestroyView. The presenter
 * arrives through attachPresenter or bindPresenter and is read in onCreate, on retry and on item
 * clicks.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import app.analytics.FansSectionAnalytics;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class MastercardFansFragment extends Fragment implements MastercardFansView {

    @BindView(R.id.content_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.progress_wheel)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    private final FanAdapter adapter;

    private final FanAdapter.ItemClickListener itemClickListener;

    private Unbinder unbinder;

    private FanItemsPresenter presenter;

    private final FansSectionAnalytics analytics;

    @Override
    public void showProgress() {
        // INVISIBLE rather than GONE keeps the list's layout space while loading.
        mRecyclerView.setVisibility(View.INVISIBLE);
        // Starting only when not already spinning makes repeated calls harmless.
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.spin();
            mProgressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showItems(final List<ListItem> items, final androidx.recyclerview.widget.DiffUtil.DiffResult callback) {
        adapter.updateItems(items, callback);
    }

    @Override
    public void showError(final String text) {
        // presenter::reload is evaluated now, so presenter must already be set when an error is
        // shown.
        mErrorMessenger.showMessageWithCallback(text, presenter::reload);
    }

    @Override
    public void hideProgress() {
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideError() {
        mErrorMessenger.hide();
    }

    public void bindPresenter(final FanItemsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(final Object presenter) {
        bindPresenter((FanItemsPresenter)presenter);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MastercardFansFactory factory = MastercardFansFactory.create(getContext(), this);
        // The factory is given this fragment as its view; presenter is then read here and
        // registered, with the model, as a lifecycle observer, so it must be set by this point.
        LifecycleUtils.addObservers(this, presenter, factory.getModel());
        analytics.reportFansSectionView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_fans_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        final Context context = mRecyclerView.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Three decorations are added in this order; their offsets add up and their drawing
        // follows this order.
        mRecyclerView.addItemDecoration(new FanItemSpacingDecoration(context));
        mRecyclerView.addItemDecoration(new SeparatorItemDecoration(context));
        mRecyclerView.addItemDecoration(new StripeItemDecoration());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter first lets the RecyclerView unregister from the fragment-long
        // adapter before its views are released.
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    public MastercardFansFragment() {
        this.itemClickListener = new FanAdapter.ItemClickListener() {

            @Override
            public void onItemClick(final ListItem item) {
                // Reads the presenter field at click time, so a presenter attached after
                // construction is used.
                presenter.onItemClick(item);
            }
        };
        this.analytics = new FansSectionAnalytics();
        this.adapter = new FanAdapter(this.itemClickListener);
    }
}
