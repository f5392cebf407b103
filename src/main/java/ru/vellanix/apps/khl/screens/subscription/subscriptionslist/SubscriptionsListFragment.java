/*
 * Displays the subscription list as the passive view of a presenter. onCreate builds a
 * SubscriptionsListComponent from the activity, this view and optional parameters, then registers
 * the component's presenter and model through LifecycleUtils. attachPresenter stores the presenter
 * in mPresenter, which the row listener and the error button call into. The presenter-facing
 * methods (showEmpty, showSubscriptions, showMessage, close) switch between the list, progress and
 * error states or leave the screen. The adapter and its listener are created once in the
 * constructor and outlive each view of this retained instance: onViewCreated attaches them and
 * onDestroyView detaches them.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class SubscriptionsListFragment extends Fragment implements SubscriptionsListView {

    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    private SubscriptionsListPresenter2 mPresenter;
    /**
     * Created in the constructor, so it keeps its items across view rebuilds of the retained
     * fragment.
     */
    private final SubscriptionsListAdapter mAdapter;
    private final SubscriptionsListAdapter.AdapterListener mListener;

    private Unbinder mUnbinder;

    public SubscriptionsListFragment() {
        mAdapter = new SubscriptionsListAdapter();
        // Each callback reads mPresenter when the click happens, so a presenter must already be
        // attached.
        mListener = new SubscriptionsListAdapter.AdapterListener() {

            @Override
            public void onAdvantagesClick() {
                mPresenter.onAdvantagesClick();
            }

            @Override
            public void onActiveSubscriptionClick(ActiveSubscriptionItem activeSubscription) {
                mPresenter.onActiveSubscriptionClick(activeSubscription);
            }

            @Override
            public void onSubscriptionClick(SubscriptionItem subscription) {
                mPresenter.onSubscriptionClick(subscription);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With the instance retained, the component and its registrations are created once per
        // instance, not once per configuration change.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        final SubscriptionsListParameters parameters;
        // Without arguments the component receives null parameters. SubscriptionsFragment creates
        // the list this way, while the selector screen passes parameters.
        if (getArguments() == null) {
            parameters = null;
        } else {
            parameters = Parameters.fromBundle(getArguments(), SubscriptionsListParameters.class);
        }
        SubscriptionsListComponent component = SubscriptionsListComponent.create(getActivity(), this, parameters);
        // No reference to the component is kept; only its presenter and model are registered with
        // this fragment.
        LifecycleUtils.addObservers(this, component.getPresenter(), component.getModel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscriptions_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mContentView.addItemDecoration(new SubscriptionsItemDecoration(getContext()));
        mContentView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentView.setAdapter(mAdapter);
        mAdapter.setListener(mListener);
        // Every new view starts in the loading state. The retained adapter's items show again only
        // once the presenter calls showSubscriptions.
        showLoadingState();

    }

    @Override
    public void onDestroyView() {
        // The listener and adapter are detached before unbinding, so the retained adapter keeps no
        // callbacks tied to the view being destroyed.
        mAdapter.setListener(null);
        mContentView.setAdapter(null);
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    /**
     * Loading uses the same view state as empty: list hidden, progress shown, error hidden.
     */
    private void showLoadingState() {
        showEmpty();
    }

    @Override
    public void showEmpty() {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mErrorMessenger.hide();
    }

    @Override
    public void showSubscriptions(List items) {
        mContentView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mErrorMessenger.hide();
        mAdapter.setItems(items);
    }

    @Override
    public void showMessage(String message, boolean retryable) {
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        // Retryable errors get a retry label and others an OK label, but both buttons call
        // onReloadClick.
        String buttonText = retryable ? getString(R.string.error_button_retry) : getString(R.string.ok);
        mErrorMessenger.showMessageWithButton(message, buttonText, mPresenter::onReloadClick);
    }

    public void bindPresenter(SubscriptionsListPresenter2 presenter) {
        mPresenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException if the argument is not a SubscriptionsListPresenter2.
        bindPresenter((SubscriptionsListPresenter2) presenter);
    }

    @Override
    public void close() {
        // Pops the activity's back stack, not a parent fragment's child stack, even when this list
        // is nested inside another fragment.
        getActivity().getSupportFragmentManager().popBackStack();
    }

}
