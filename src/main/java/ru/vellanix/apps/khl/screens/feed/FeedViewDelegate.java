/*
 * Implements FeedView on a fragment's layout: Butter Knife fills the view fields, setupList
 * configures the RecyclerView, and user input is forwarded to FeedPresenter2. That input covers
 * item clicks, swipe to refresh, reaching the top, button clicks and dialog results. The
 * swipe-to-refresh widget is driven from three flags, so its enabled and spinning state stay
 * consistent whatever order the presenter calls in. setPresenter has to run before onViewCreated,
 * because setupList binds presenter::refreshView at that point and a null presenter would throw.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragmentView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import feed.decoration.FeedDateDecoration;

import app.di.AppComponent;

import app.feed.BaseItem;
import app.feed.TweetItem;
import app.feed.TweetItemData;
import app.feed.VkItem;
import app.feed.VkItemData;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.util.List;

import recyclerview.ContextAdapter;
import recyclerview.SnapPositionNotifier;
import recyclerview.ViewVisibilityTracker;

import ru.vellanix.apps.khl.screens.calendar2.EventSubscriptionDialogFragment;
import ru.vellanix.apps.khl.screens.feed.list.FeedAdapter;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.vellanix.apps.khl.widgets.recyclerview.CustomizableScrollerLinearLayoutManager;
import ru.mirerix.khl.R;

import time.clock.Clock;

final class FeedViewDelegate extends BaseFragmentView implements FeedView {

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;
    @BindView(R.id.add_new_elements)
    protected View mAddNewElements;
    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @BindView(R.id.progress)
    protected ProgressWheel mProgress;
    @BindView(R.id.my_club_btn)
    protected SimpleDraweeView mMyClubBtn;
    @BindView(R.id.my_club_btn_holder)
    protected View mMyClubBtnHolder;
    @BindView(R.id.no_elements_text)
    protected View mNoElemetsText;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private final Fragment fragment;
    private FeedPresenter2 presenter;
    private SnapPositionNotifier snapPositionNotifier;
    private ViewVisibilityTracker viewVisibilityTracker;

    /**
     * The three flags gate SwipeRefreshLayout: it is enabled only when feedLoaded and swipeEnabled
     * are both true, and it spins only when refreshing is also true.
     */
    private boolean swipeEnabled;
    private boolean refreshing;
    private boolean feedLoaded;

    /**
     * Forwards list callbacks to the presenter; the field is read at click time, so the presenter
     * may be attached after the adapter is built.
     */
    private final FeedAdapter adapter = new FeedAdapter(new FeedAdapter.ItemActionListener() {
        @Override
        public void onItemClick(BaseItem item) {
            presenter.openEvent(item);
        }

        @Override
        public void onTweetOptionClick(TweetItem tweetItem, TweetItemData.TweetMedia attachment) {
            presenter.showDialog(tweetItem, attachment);
        }

        @Override
        public void onVkOptionClick(VkItem item, VkItemData.VkMedia media) {
            presenter.showBanner(item, media);
        }

        @Override
        public void onItemLongClick(BaseItem item) {
            presenter.openGame(item);
        }
    });

    FeedViewDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setupList(mContentView, adapter);
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Stops the scroll and visibility helpers created in setupList and detaches the adapter before
     * the base class tears down; it expects onViewCreated to have created both helpers.
     */
    @Override
    public void onDestroy() {
        snapPositionNotifier.stop();
        snapPositionNotifier = null;
        viewVisibilityTracker.setSecondaryTask(null);
        viewVisibilityTracker.stop();
        viewVisibilityTracker = null;
        mContentView.setAdapter(null);
        super.onDestroy();
    }

    Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    /**
     * showToolbar, showEmptyState, hideError and showRetry all enable swipe and stop the progress
     * wheel. They differ only in which of the list and the empty text is visible and whether the
     * refresh spinner is requested.
     */
    @Override
    public void showToolbar() {
        setSwipeEnabled(true);
        setRefreshing2(true);
        mContentView.setVisibility(View.VISIBLE);
        mNoElemetsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void showSnackbar() {
        mAddNewElements.setVisibility(View.GONE);
    }

    @Override
    public String getSubtitle() {
        return fragment.getString(R.string.feed_title);
    }

    @Override
    public String getTitle() {
        return fragment.getString(R.string.feed_filters_subtitle);
    }

    @Override
    public void showFilterDialog() {
        showToast(mSwipeRefresh.getContext(), R.string.game_push_turn_off_notitification);
    }

    @Override
    public void hideFilterDialog() {
        ImageHelper.setImage(mMyClubBtn, null);
        mMyClubBtnHolder.setBackgroundResource(R.drawable.my_club_btn);
    }

    @Override
    public void setTitle(String clubImageUrl) {
        ImageHelper.setImage(mMyClubBtn, clubImageUrl);
        mMyClubBtnHolder.setBackgroundResource(R.drawable.button_circle);
    }

    @Override
    public void showSearch() {
        // Request code 112 is matched again in handleActivityResult.
        EventSubscriptionDialogFragment.show(fragment, 112);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // true scrolls smoothly; false jumps to the top.
        scrollListToTop(mContentView, visible);
    }

    @Override
    public void showNoNetwork() {
        showToast(mSwipeRefresh.getContext(), R.string.game_push_turn_on_notitification);
    }

    /**
     * The loading state: swipe disabled, list and empty text hidden, progress wheel spinning.
     */
    @Override
    public void showFilterScreen() {
        setSwipeEnabled(false);
        setRefreshing2(false);
        mContentView.setVisibility(View.INVISIBLE);
        mNoElemetsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    public void showItems(List list) {
        adapter.setItems(list);
    }

    /**
     * The argument is stored as feedLoaded, and then the stored swipe and refresh requests are
     * reapplied through the gates. For example, with refreshing requested, passing false hides the
     * spinner and passing true later shows it again.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.feedLoaded = refreshing;
        setSwipeEnabled(this.swipeEnabled);
        setRefreshing2(this.refreshing);
    }

    @Override
    public void showEmptyState() {
        setSwipeEnabled(true);
        setRefreshing2(true);
        mContentView.setVisibility(View.INVISIBLE);
        mNoElemetsText.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void scrollToTop() {
        mAddNewElements.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWarning() {
        ImageHelper.setImage(mMyClubBtn, null);
        mMyClubBtnHolder.setBackgroundResource(R.drawable.all_clubs_btn);
    }

    @Override
    public void showErrorText(String errorText) {
        // presenter::refresh binds the current presenter when the message is shown.
        mErrorMessenger.showMessageWithCallback(errorText, presenter::refresh);
    }

    @Override
    public void hideError() {
        setSwipeEnabled(true);
        setRefreshing2(false);
        mContentView.setVisibility(View.VISIBLE);
        mNoElemetsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void showRetry() {
        setSwipeEnabled(true);
        setRefreshing2(false);
        mContentView.setVisibility(View.INVISIBLE);
        mNoElemetsText.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((FeedPresenter2) presenter);
    }

    /**
     * Claims request code 112 whatever the result, but calls presenter.showError only on
     * RESULT_OK; other codes return false for the caller to handle.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.showError();
            }
            return true;
        }
        return false;
    }

    public void setPresenter(FeedPresenter2 presenter) {
        this.presenter = presenter;
    }

    private void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        // Example: swipeEnabled true while feedLoaded is false still leaves the widget disabled.
        boolean enabled = feedLoaded && swipeEnabled;
        mSwipeRefresh.setEnabled(enabled);
    }

    private void setRefreshing2(boolean refreshing) {
        this.refreshing = refreshing;
        // The stored request is kept even when the spinner is suppressed, so a later setRefreshing
        // call can show it.
        mSwipeRefresh.setRefreshing(refreshing && feedLoaded && swipeEnabled);
    }

    private void setupList(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        final Context context = recyclerView.getContext();
        CustomizableScrollerLinearLayoutManager manager = new CustomizableScrollerLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Smooth scrolls are produced by ContextAdapter instances through the manager's factory.
        manager.setSmoothScrollerFactory(ContextAdapter::new);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        final int minWidth = (int) context.getResources().getDimension(R.dimen.content_width_decoration_min_width);
        // The 1.5 width-to-height ratio and the minimum width resource feed
        // ContentWidthDecoration, which is added before the date decoration.
        recyclerView.addItemDecoration(new ContentWidthDecoration(minWidth, 1.5f));
        Clock clock = AppComponent.getInstance(fragment.getContext()).getClock();
        recyclerView.addItemDecoration(new FeedDateDecoration(context, clock, true));
        // Snapped positions go to onScrollPositionChanged, which calls the presenter only at
        // position 0.
        snapPositionNotifier = new SnapPositionNotifier(recyclerView, manager, this::onScrollPositionChanged);
        snapPositionNotifier.start();
        viewVisibilityTracker = new ViewVisibilityTracker(recyclerView);
        // presenter::refreshView is evaluated here, so the presenter must already be set.
        viewVisibilityTracker.setSecondaryTask(new ViewVisibilityTracker.ViewTypeImpressionTask(6, presenter::refreshView));
        viewVisibilityTracker.start();
    }

    private static void showToast(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Smooth mode first jumps to position 25 when the first visible item is further down, so the
     * animation covers at most 25 items: from item 40 it jumps to 25 and then scrolls to 0.
     * Instant mode jumps to 0 and then scrolls up by Integer.MAX_VALUE pixels to clear any partial
     * offset of the first item.
     */
    private static void scrollListToTop(RecyclerView recyclerView, boolean smoothly) {
        if (smoothly) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int topPosition = layoutManager.findFirstVisibleItemPosition();
            int maxScrollPosition = 25;
            if (topPosition > maxScrollPosition)
                recyclerView.scrollToPosition(maxScrollPosition);
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
            recyclerView.scrollBy(0, -Integer.MAX_VALUE);
        }
    }

    private void onScrollPositionChanged(int pos) {
        if (pos == 0) {
            presenter.showLoading();
        }
    }

    private void onRefresh() {
        presenter.showContent();
    }

    /**
     * The click listeners for these three handlers are attached in FeedViewDelegate_ViewBinding.
     */
    @OnClick
    void onMyClubBtnClick() {
        presenter.scrollToTop();
    }

    @OnClick
    void onFilterBtnClick(View view) {
        presenter.showEmpty();
    }

    @OnClick
    void onAddNewElementsClick(View view) {
        presenter.hideLoading();
    }
}
