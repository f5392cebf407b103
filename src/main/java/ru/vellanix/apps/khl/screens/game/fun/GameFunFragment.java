/*
 * Hosts the fun tab of a game screen and is the FeedView that the presenter renders into. onCreate
 * builds the view model through FunScreenFactory, restores its saved state from the parent
 * AppGameFragment and registers it on the EventBus. onCreateView binds the views with ButterKnife
 * and wires the adapters, the visibility tracker and swipe-to-refresh to the presenter. Adapter
 * callbacks go to the presenter, which drives the model and calls back showItems, setRefreshing,
 * bindEvent and showTitle. onDestroyView undoes the view wiring; onDestroy saves model state and
 * drops the model and presenter.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import ru.vellanix.apps.khl.screens.game.GameItemFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import recyclerview.ViewVisibilityTracker;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class GameFunFragment extends GameItemFragment implements FeedView {
    @BindView(R.id.game_score)
    protected CalendarEventView mScoreView;
    @BindView(R.id.recycler_view)
    protected RecyclerView mMainContentView;
    /**
     * Present only in layouts that have a second list; whether it is null decides if voting and
     * feed items are split across two lists.
     */
    @Nullable
    @BindView(R.id.recycler_view_2)
    protected RecyclerView mExtContentView;
    @BindView(R.id.social_swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private Unbinder unbinder;
    private final FeedAdapter mainAdapter = new FeedAdapter();
    /**
     * Created in onCreateView only when the second list exists, and cleared again in
     * onDestroyView.
     */
    @Nullable
    private FeedAdapter extAdapter;
    /**
     * Receives the game item both at creation and on every update, and is handed to the screen
     * factory.
     */
    private final FunCallbacksImpl stateHelper = new FunCallbacksImpl(this);
    private FunViewModel model;
    private GameScreenView presenter;
    private ViewVisibilityTracker loader;
    /**
     * One listener is shared by both adapters, so taps in either list reach the same presenter
     * methods.
     */
    private final FeedAdapter.FeedListener presenterCallbacks = new FeedAdapter.FeedListener() {
        @Override
        public void onVkMediaClicked(VkItemData item, VkItemData.VkMedia media) {
            presenter.updateTeamStats(item, media);
        }

        @Override
        public void onTweetMediaClicked(TweetItemData item, TweetItemData.TweetMedia media) {
            presenter.updatePlayerStats(item, media);
        }

        @Override
        public void onCategoriesUpdated(Set tags) {
            presenter.updateTags(tags);
        }

        @Override
        public void onItemClicked(FunItem item) {
            presenter.showPeriod(item);
        }

        @Override
        public void onVoteTeamA() {
            presenter.hideLoading();
        }

        @Override
        public void onVoteTeamB() {
            presenter.showNetworkError();
        }
    };

    private boolean hasExtContent() {
        return mExtContentView != null;
    }

    @Override
    protected void onUpdateGameItem(GameItem item) {
        stateHelper.applyAction(item);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showTitle(String title) {
        Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindEvent(Event event, boolean userSubscription, boolean isSocial) {
        mScoreView.bindToTeams(event, userSubscription, !isSocial);
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((GameScreenView) presenter);
    }

    public void setPresenter(GameScreenView presenter) {
        this.presenter = presenter;
    }

    /**
     * With two lists each adapter gets its own items; with one, voting items come before feed
     * items. For example, 2 voting and 5 feed items give a single list of 7, with the voting items
     * at positions 0 and 1.
     */
    @Override
    public void showItems(List main, List extra) {
        if (hasExtContent()) {
            mainAdapter.setItems(main);
            extAdapter.setItems(extra);
        } else {
            List<FunItem> feeds = new ArrayList<>(main.size() + extra.size());
            feeds.addAll(main);
            feeds.addAll(extra);
            mainAdapter.setItems(feeds);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The game item is applied before the model is built, so the helper already holds it when
        // it is passed to FunScreenFactory.
        GameItem item = getGameItem();
        if (item != null) {
            stateHelper.applyAction(item);
        }

        model = FunScreenFactory.create(getActivity(), this, stateHelper, getPresenter()).getViewModel();
        // Reads the state that onDestroy stored in the parent under the same key; nothing happens
        // if the parent is not an AppGameFragment.
        restoreModelState(this, model);

        LifecycleUtils.addObserver(this, presenter);
        EventBus.register(model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fun_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        mScoreView.setSubscriptionButtonEnabled(true);
        mScoreView.setSubscriptionButtonOnClickListener(this::onSubscriptionButtonClick);

        setupRecyclerView(mMainContentView);
        mainAdapter.setListener(presenterCallbacks);
        mMainContentView.setAdapter(mainAdapter);

        // The tracker watches the list that carries the feed items: the second list when present,
        // otherwise the single combined list.
        RecyclerView baseTrackerTarget;
        if (hasExtContent()) {
            baseTrackerTarget = mExtContentView;
            setupRecyclerView(mExtContentView);
            extAdapter = new FeedAdapter();
            extAdapter.setListener(presenterCallbacks);
            mExtContentView.setAdapter(extAdapter);
        } else {
            baseTrackerTarget = mMainContentView;
        }
        loader = new ViewVisibilityTracker(baseTrackerTarget);
        // The method reference presenter::showLoading is evaluated here and throws
        // NullPointerException if no presenter has been attached yet. The task is keyed to the
        // PROGRESS item type and asks the model for more items.
        loader.setSecondaryTask(new ViewVisibilityTracker.ViewTypeImpressionTask(FunItemType.PROGRESS.getPosition(),
                presenter::showLoading));
        loader.start();

        // Pull-to-refresh goes to showEmptyView, which hides the model's progress and loads more.
        mSwipeRefreshLayout.setOnRefreshListener(presenter::showEmptyView);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(model);
        // State is saved before model is set to null below; the listeners are then cleared so the
        // adapters keep no reference to the presenter.
        saveModelState(this, model);
        model = null;
        presenter = null;
        if (mainAdapter != null) {
            mainAdapter.setListener(null);
        }
        if (extAdapter != null) {
            extAdapter.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mScoreView.setSubscriptionButtonOnClickListener(null);
        if (mExtContentView != null) {
            mExtContentView.setAdapter(null);
            extAdapter = null;
        }
        // mainAdapter is a field that outlives the view, so it is only detached here and attached
        // again on the next onCreateView.
        mMainContentView.setAdapter(null);
        loader.setSecondaryTask(null);
        loader.stop();
        loader = null;
        mSwipeRefreshLayout.setOnRefreshListener(null);
        // Runs after every use of the bound views above, because unbind() sets those fields to
        // null.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * The score header's subscription button asks the model to refresh through the presenter.
     */
    private void onSubscriptionButtonClick(View v) {
        presenter.hideEmptyView();
    }

    private static void restoreModelState(Fragment fragment, FunViewModel model) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof AppGameFragment) {
            AppGameFragment libraryParent = (AppGameFragment) parentFragment;
            model.showItems(libraryParent.getExtra("fun_model_state"));
        }
    }

    /**
     * Stores model state under the key that restoreModelState reads, so a fragment recreated under
     * the same parent gets it back.
     */
    private static void saveModelState(Fragment fragment, FunViewModel model) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof AppGameFragment) {
            AppGameFragment libraryParent = (AppGameFragment) parentFragment;
            libraryParent.putExtra("fun_model_state", model.getState());
        }
    }

    /**
     * Gives the list a vertical layout manager and feed dividers; called once per list in each
     * onCreateView.
     */
    private void setupRecyclerView(RecyclerView view) {
        Context context = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(layoutManager);
        view.addItemDecoration(new FeedDividerDecoration(context));
    }
}
