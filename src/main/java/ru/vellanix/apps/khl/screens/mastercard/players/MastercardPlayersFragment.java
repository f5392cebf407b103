/*
 * Hosts the players screen as a RecyclerView with a progress wheel and an error message, acting as
 * the view the presenter drives. onCreate builds the screen's factory, registers the presenter and
 * view model as lifecycle observers and reports a section view. onViewCreated binds the widgets
 * and sets up the list, and onDestroyView releases them. Between those two calls the presenter
 * pushes items, progress and error state through the show and hide methods, and list clicks are
 * forwarded back to it.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import app.analytics.PlayersSectionAnalytics;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardPlayersFragment extends Fragment implements PlayersView {

    @BindView(R.id.content_view) protected  RecyclerView mRecyclerView;
    @BindView(R.id.progress_wheel) protected  ProgressWheel mProgressWheel;
    @BindView(R.id.error_messenger) protected  ErrorMessenger mErrorMessenger;
    private Unbinder unbinder;

    private PlayersPresenter presenter;
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((PlayersPresenter) presenter);
    }

    public void setPresenter(PlayersPresenter p) {
        presenter = p;
    }

    /**
     * The lambda reads the presenter field at click time, so the listener and the adapter can be
     * built in field initializers before any presenter is attached.
     */
    @NonNull
    private final MastercardPlayersAdapter.ItemClickListener presenterListener = item -> presenter.openItem(item
    );
    @NonNull private final MastercardPlayersAdapter adapter = new MastercardPlayersAdapter(presenterListener);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MastercardPlayersFactory factory = MastercardPlayersFactory.create(this.getActivity(), this);

        LifecycleUtils.addObservers(this, this.presenter, factory.getViewModel());

        lifecycleHelper.reportPlayersSectionView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_fans_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        Context context = mRecyclerView.getContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(context));
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(context));
        mRecyclerView.addItemDecoration(new StripedItemDecoration());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The adapter is a field that outlives the view, so it is detached first; unbind then
        // nulls the bound widgets, and none of the show or hide methods may run after this.
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        // INVISIBLE keeps the list's layout in place while hidden; the spinning check avoids
        // restarting a wheel that is already running.
        mRecyclerView.setVisibility(View.INVISIBLE);
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.spin();
            mProgressWheel.setVisibility(View.VISIBLE);
        }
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
    public void showError(@NonNull String message) {
        // The method reference captures the current presenter immediately and throws if it is
        // still null, so an error can only be shown after a presenter is attached.
        mErrorMessenger.showMessageWithCallback(message, presenter::reload);
    }

    @Override
    public void hideError() {
        mErrorMessenger.hide();
    }

    @Override
    public void showItems(@NonNull List<Item> items, @Nullable DiffUtil.DiffResult diffResult) {
        adapter.setItems(items, diffResult);
    }

    @NonNull private final PlayersSectionAnalytics lifecycleHelper = new PlayersSectionAnalytics();
}
