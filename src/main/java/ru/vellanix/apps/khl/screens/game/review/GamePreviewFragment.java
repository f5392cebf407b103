/*
 * Shows the review tab of a game screen: a vertical list of review rows built from the current
 * game item, under a score header bound to the event's teams. onCreate registers on the event bus
 * and creates the router, billing controller and item builder. onCreateView binds the views, fills
 * the adapter and wires the header clicks. Updates then arrive through onUpdateGameItem, and each
 * one rebuilds the whole list. List taps go to a GamePreviewActionHandler, which calls back into
 * this fragment's router, billing manager, presenter and openVideo; onDestroyView and onDestroy
 * undo these steps.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.screens.game.GameItemFragment;
import ru.vellanix.apps.khl.screens.game.ReloadPreferenceChangedEvent;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import java.util.List;

import navigation.Navigator;
import navigation.Routers;

import app.event.EventPresenter;

import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.model.Bets;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.mirerix.khl.R;

public final class GamePreviewFragment extends GameItemFragment {

    /**
     * Set by the generated view binding in onCreateView and reset to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView mContentView;

    @BindView(R.id.game_score)
    protected CalendarEventView mScoreView;

    /**
     * Created once in the constructor and kept across view recreations; only its listener and data
     * observer are attached and detached with the lifecycle.
     */
    private final GameReviewAdapter mAdapter;
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private final GameReviewAdapter.ReviewListener mActionHandler;
    /**
     * Last value read of the important-events preference, so a reload event with no change skips
     * rebuilding the list.
     */
    private boolean mHasImportantEvents;
    private Unbinder mBinding;
    private ReviewItemsBuilder mItemsBuilder;
    /**
     * Package-private so the action handler can reach them; both are set in onCreate, and mRouter
     * is nulled in onDestroy.
     */
    Navigator mRouter;
    BillingController mBillingManager;

    public GamePreviewFragment() {
        mAdapter = new GameReviewAdapter();
        // Reads mContentView, which is why onDestroyView unregisters it before the views are
        // released.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                // Only inserts at position 0 are handled; inserts elsewhere leave the scroll
                // position as it is.
                if (positionStart == 0) {
                    // If new items added in the beginning ensure that they are visible
                    if (mContentView.getChildCount() > 0 && mContentView.getChildAt(0).getTop() > 0) {
                        mContentView.scrollToPosition(0);
                    }
                }
            }
        };
        mActionHandler = new GamePreviewActionHandler(this);
    }

    private void onTeamsWinRateClick(View v) {
        openBetsUrl();
    }

    /**
     * Opens the bets link only when the game item, its event, its bets and a non-empty URL are all
     * present; otherwise the tap does nothing.
     */
    private void openBetsUrl() {
        GameItem item = getGameItem();
        if (item != null) {
            Event event = item.event;
            Bets bets = event == null ? null : event.getBets();
            if (bets != null && !TextUtils.isEmpty(bets.getUrl())) {
                mRouter.openUrl(bets.getUrl());
            }
        }
    }

    /**
     * Used by the action handler for translation entries and quotes: the presenter is told about
     * the player first, then the router shows it.
     */
    final void openVideo(VideoPlayerParameters player) {
        getPresenter().openPlayer(player, true);
        mRouter.showPlayer(player);
    }

    /**
     * Rebuilds every row from scratch, and a null item hands the adapter a null list. Depends on
     * mItemsBuilder, so it only works after onCreate.
     */
    private void updateContent(GameItem item) {
        List items = item == null ? null
                : mItemsBuilder.buildItems(item);
        mAdapter.setItems(items);
    }

    /**
     * The list is always refreshed, but the header is bound only while mScoreView is set, that is
     * between view binding and unbind.
     */
    @Override
    protected void onUpdateGameItem(GameItem item) {
        updateContent(item);
        if (mScoreView != null) {
            mScoreView.bindToTeams(item.event, item.hasSubscriptions, !item.isScoreVisible);
        }
    }

    private void onSubscriptionButtonClick(View v) {
        toggleSubscriptionsForEvent();
    }

    /**
     * Ignored while detached, when there is no context. Otherwise the list is rebuilt only if the
     * preference actually flipped, e.g. from false to true, and the new value is cached.
     */
    @Subscribe
    public void onReloadPreferenceChangedEvent(ReloadPreferenceChangedEvent event) {
        if (getContext() == null) {
            return;
        }
        boolean hasImportantEvents = PreferencesStorage.getInstance().hasImportantEvents(getContext());
        if (hasImportantEvents != mHasImportantEvents) {
            mHasImportantEvents = hasImportantEvents;
            updateContent(getGameItem());
        }
    }

    /**
     * The router and billing manager are created before the adapter gets the handler, since every
     * list tap goes through them. The item builder must exist before onCreateView calls
     * updateContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.register(this);

        mRouter = Routers.createNavigator(getActivity());
        mBillingManager = BillingProvider.getProvider(getActivity());

        final AppComponent2 cmp = AppComponent.getInstance(getContext());
        mItemsBuilder = new ReviewItemsBuilder(getContext(), cmp.getClock());
        mAdapter.setListener(mActionHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.game_preview_fragment, container, false);
        mBinding = ButterKnife.bind(this, root);

        // Read before the first fill so that later reload events compare against the state the
        // list was built with.
        mHasImportantEvents = PreferencesStorage.getInstance().hasImportantEvents(getContext());

        mContentView.setLayoutManager(new LinearLayoutManager(inflater.getContext(),
                LinearLayoutManager.VERTICAL, false));
        mContentView.addItemDecoration(new ReviewItemDecoration(inflater.getContext()));

        // Items are set before the adapter is attached and the observer registered, so this first
        // fill never runs the scroll-to-top logic.
        updateContent(getGameItem());

        mContentView.setAdapter(mAdapter);
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mScoreView.setSubscriptionButtonEnabled(true);
        mScoreView.setSubscriptionButtonOnClickListener(this::onSubscriptionButtonClick);

        GameItem data = getGameItem();
        // The item may not be loaded yet; onUpdateGameItem binds it once it arrives.
        if (data != null) {
            mScoreView.bindToTeams(data.event, data.hasSubscriptions, !data.isScoreVisible);
        }
        mScoreView.setTeamsWinRateClickListener(this::onTeamsWinRateClick);

        return root;
    }

    /**
     * The listener is cleared before mRouter is nulled because the handler dereferences mRouter on
     * every callback.
     */
    @Override
    public void onDestroy() {
        mAdapter.setListener(null);
        EventBus.unregister(this);
        mRouter = null;
        super.onDestroy();
    }

    /**
     * Reverses onCreateView. The observer goes first because it touches mContentView, then the
     * adapter and header listeners, then unbind, which nulls the bound views. mBinding is cleared
     * because a second unbind throws IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        mContentView.setAdapter(null);
        mScoreView.setSubscriptionButtonOnClickListener(null);
        mScoreView.setTeamsWinRateClickListener(null);
        mBinding.unbind();
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * Reports the review tab as shown; onStop reports it hidden, so the calls stay paired with the
     * fragment's start and stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onTabShown(EventPresenter.Tab.REVIEW);
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onTabHidden(EventPresenter.Tab.REVIEW);
    }
}
