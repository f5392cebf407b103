/*
 * Displays the season screen as a RecyclerView fed by one long-lived adapter, with a progress
 * wheel while loading and an error messenger whose retry goes back to the presenter. In onCreate
 * the binder wires in a presenter through attachPresenter, which is then registered as a lifecycle
 * observer. Each new view is bound with ButterKnife and gets a list or a two-column grid depending
 * on screen width. The presenter then drives the view through the show methods.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ui.itemlist.GroupBackgroundDecoration;
import ui.itemlist.ItemListAdapter;
import ui.itemlist.ItemSpacingDecoration;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class MastercardSeasonFragment extends Fragment implements SeasonView {

    @BindView(R.id.content_view) protected RecyclerView mRecyclerView;
    @BindView(R.id.progress_wheel) protected ProgressWheel mProgressWheel;
    @BindView(R.id.error_messenger) protected ErrorMessenger mErrorMessenger;
    private Unbinder unbinder;
    /**
     * Created once per fragment and outliving each view, so the same adapter is reattached after
     * the view is recreated.
     */
    private final ItemListAdapter adapter = new ItemListAdapter();
    private SeasonPresenter presenter;

    @Override
    public void showLoading() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        // The spinning check leaves a running wheel alone on repeated loading calls; showContent
        // checks the same way before stopping it.
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.spin();
            mProgressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        mErrorMessenger.showMessageWithCallback(message, presenter::retry);
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
    }

    @Override
    public void attachPresenter(@NonNull Object presenter) {
        this.presenter = (SeasonPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is only set through attachPresenter, so that call must happen before
        // the next line reads the field.
        MastercardSeasonBinder.create(getContext(), this);
        LifecycleUtils.addObserver(this, this.presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.mastercard_season_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter first drops the old RecyclerView's registration on an adapter that
        // lives on in the fragment; unbinding then nulls the view fields.
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        final Context context = mRecyclerView.getContext();

        final Configuration configuration = context.getResources().getConfiguration();
        final int width = configuration.screenWidthDp;
        // A width of 0 means the width is undefined, so the screen falls back to the list. For
        // example, 600dp gives one list column and 900dp a two-column grid.
        final boolean grid = width != 0 && width >= 820;
        if (grid) {
            mRecyclerView.setLayoutManager(createLayoutManager(context, adapter));
            mRecyclerView.addItemDecoration(new ItemSpacingDecoration(context, true));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.addItemDecoration(new ItemSpacingDecoration(context, false));
        }
        mRecyclerView.addItemDecoration(new GroupBackgroundDecoration());

        mRecyclerView.setAdapter(adapter);
    }

    private static RecyclerView.LayoutManager createLayoutManager(final Context context, final RecyclerView.Adapter adapter) {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // Header, block header and user rows take both columns, while fan and player cards
                // take one each, so two of them sit side by side. Any other type fails with
                // AssertionFailure.
                final int type = adapter.getItemViewType(position);
                switch (ItemType.fromInt(type)) {
                    case HEADER:
                    case BLOCK_HEADER:
                    case USER:
                        return 2;
                    case FAN:
                    case PLAYER:
                        return 1;
                }
                throw new AssertionFailure();
            }
        });
        return layoutManager;
    }
}
