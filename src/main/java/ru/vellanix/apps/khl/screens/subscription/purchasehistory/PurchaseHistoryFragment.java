/*
 * Displays the purchase list in one of four exclusive looks: progress, error, an empty-list
 * message or the list itself. The presenter drives these looks through the PurchaseHistoryView
 * methods. onCreate builds the screen's component and registers the presenter and a lifecycle
 * observer on this fragment. The adapter lasts as long as the retained fragment, while the bound
 * views are created and released with each view.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

/** Fragment which displays a list of last purchases */
public final class PurchaseHistoryFragment extends Fragment implements PurchaseHistoryView {

    /**
     * The adapter survives view recreation because the instance is retained; onDestroyView
     * detaches it from the old RecyclerView.
     */
    private final PurchaseHistoryAdapter adapter = new PurchaseHistoryAdapter();

    private Unbinder unbinder;
    /**
     * Set only through attachPresenter; the error message's retry action calls its load.
     */
    private PurchaseHistoryPresenterContract presenter;

    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindView(R.id.progress)
    View mProgress;

    @BindView(R.id.no_elements_text)
    View mNoElementText;

    @BindView(R.id.content_view)
    RecyclerView mContentView;

    public PurchaseHistoryFragment() {
        // Retained so that onCreate, and the component it builds, run once across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create and bind component
        PurchaseHistoryScreen screen =
                PurchaseHistoryScreen.create(getContext(), this, savedInstanceState != null);
        LifecycleUtils.addObservers(this, presenter, screen.getLifecycleObserver());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.purchase_history_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Each new view has a fresh RecyclerView, so adding the decoration here does not stack
        // decorations.
        mContentView.addItemDecoration(new PurchaseHistoryItemDecoration(getContext()));
        mContentView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentView.setAdapter(adapter);

        // The screen starts in the progress look until the presenter renders a state.
        loadPurchases();
    }

    @Override
    public void onDestroyView() {
        // Destroy views bindings and clear references
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String errorMessage) {
        // Show error messenger and fill fragment with error text.
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mNoElementText.setVisibility(View.INVISIBLE);
        // Passing presenter::load makes the messenger's retry ask the model for a fresh fetch.
        mErrorMessenger.showMessageWithCallback(errorMessage, presenter::load);
    }

    @Override
    public void showProgress() {
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mNoElementText.setVisibility(View.INVISIBLE);
        mErrorMessenger.hide();
    }

    /**
     * Shows the empty-list message instead of the list and empties the adapter; the presenter
     * calls it when the mapped purchases are empty.
     */
    @Override
    public void hideProgress() {
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mNoElementText.setVisibility(View.VISIBLE);
        mErrorMessenger.hide();
        adapter.setItems(Collections.emptyList());
    }

    @Override
    public void attachPresenter(@NonNull Object presenter) {
        // The cast throws ClassCastException unless the object implements
        // PurchaseHistoryPresenterContract.
        this.presenter = (PurchaseHistoryPresenterContract) presenter;
    }

    @Override
    public void showItems(List<ListItem> items) {
        mContentView.setVisibility(View.VISIBLE);
        mNoElementText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mErrorMessenger.hide();
        adapter.setItems(items);
    }

    private void loadPurchases() {
        // Only switches to the progress look; the data itself arrives through the presenter.
        showProgress();
    }
}
