/*
 * Shows a playlist or a video search result as a grid with pull-to-refresh, plus progress, empty
 * and error states, and implements the view methods the presenter calls. onCreate picks the screen
 * type from the arguments and registers lifecycle observers. onViewCreated builds the grid,
 * triggers paging when the progress row becomes visible and hooks up refresh, and onDestroyView
 * tears these down. The instance is retained, so the adapter and presenter survive view recreation
 * while the views are rebound each time.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.core.util.ObjectsCompat;

import java.util.Collections;
import java.util.List;

import recyclerview.SpacingItemDecoration;
import recyclerview.ViewVisibilityTracker;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PlaylistFragment extends ToolbarFragment implements PlaylistFragmentContract {

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.progress)
    protected ProgressWheel mProgress;

    @BindView(R.id.no_elements_text)
    protected View mNoElementsText;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private Unbinder unbinder;

    /**
     * Created with the fragment, not the view, so with a retained instance it keeps its items
     * across view recreation.
     */
    private final PlaylistAdapter adapter = new PlaylistAdapter();
    private PlaylistPresenterContract presenter;

    private ViewVisibilityTracker paginator;

    /**
     * Id of the first item last shown. Progress, error and empty states reset it, and showItems
     * uses it to tell when a refresh brings a different first item.
     */
    private String lastDate;

    public PlaylistFragment() {
        // A retained instance keeps the adapter, presenter and lastDate across configuration
        // changes; only the view hierarchy is rebuilt.
        setRetainInstance(true);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void setTitle(String title) {
        getToolbar().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width is converted to dp. For example, 1080 px at density 3 is 360 dp and gives 2
        // columns, while 2560 px at density 2 is 1280 dp and gives 3.
        int spanCount = (displayMetrics.widthPixels / displayMetrics.density) >= 900f ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new ProgressSpanSizeLookup(adapter, spanCount));
        mContentView.setLayoutManager(layoutManager);

        int topBottomSpace = (int) mContentView.getContext().getResources().getDimension(R.dimen.video_collection_items_half_spacing);
        // The same half spacing is used for the first three values and twice that amount for the
        // last.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(topBottomSpace, topBottomSpace, topBottomSpace, topBottomSpace * 2);
        mContentView.addItemDecoration(spacingItemDecoration);

        mContentView.setAdapter(adapter);

        paginator = new ViewVisibilityTracker(mContentView);
        // A bound method reference evaluates presenter right here, so presenter must already be
        // set when the view is created, or this throws a NullPointerException.
        paginator.setSecondaryTask(new ViewVisibilityTracker.ViewTypeImpressionTask(
            ItemType.PROGRESS.getOrdinal(),
            presenter::loadMore // On progress item in viewport
        ));
        paginator.start();

        mSwipeRefreshLayout.setOnRefreshListener(presenter::refresh);
        // Starts in the content state with the refresh spinner off until the presenter renders
        // something.
        showContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry either PlaylistParameters or a VideoFilter; without playlist
        // parameters the screen becomes a video search.
        PlaylistParameters parameters = Parameters.fromBundle(getArguments(), PlaylistParameters.class);
        PlaylistScreen screen;
        if (parameters != null) {
            screen = PlaylistScreen.createPlaylist(getActivity(), this, parameters);
        } else {
            VideoFilter videoFilter = Parameters.fromBundle(getArguments(), VideoFilter.class);
            screen = PlaylistScreen.createVideoSearch(getActivity(), this, videoFilter);
        }
        LifecycleUtils.addObservers(this, presenter, screen.getModel());
        // Like the references in onViewCreated, this needs presenter to be non-null at this point.
        adapter.setClickListener(presenter::onItemSelected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter outlives any single view, so its click listener is dropped here to release
        // the presenter reference.
        adapter.setClickListener(null);
    }

    @Override
    public void onDestroyView() {
        // Paging stops before the view goes away; a new tracker is built in the next
        // onViewCreated.
        paginator.setSecondaryTask(null);

        paginator.stop();
        paginator = null;

        // Clear listeners
        mContentView.setAdapter(null);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        super.onDestroyView();

        // Unbinding nulls the bound view fields, so the retained fragment holds no references to
        // the destroyed views.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setPresenter(@NonNull PlaylistPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        // Clearing lastDate means the next showItems during a refresh scrolls to the top whenever
        // it has a first item.
        lastDate = null;
        adapter.setItems(Collections.emptyList());
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(@NonNull String errorMessage) {
        lastDate = null;
        mSwipeRefreshLayout.setRefreshing(false);
        // The retry action of the error message calls presenter.retry.
        mErrorMessenger.showMessageWithCallback(errorMessage, presenter::retry);
    }

    @Override
    public void showItems(@NonNull List<Item> items, boolean moreElementsExist) {
        adapter.setItems(items);
        Item top = (Item) ListUtils.firstOrNull(items);
        // Scroll to the top when a refresh brought a new first item
        if (
            mSwipeRefreshLayout.isRefreshing()
                && !moreElementsExist
                && top != null
                && !ObjectsCompat.equals(top.getId(), lastDate)
        ) {
            // For example, while refreshing with no more pages: if the previous first id was "a"
            // and the new one is "b", the list scrolls to 0; if it is still "a", the position
            // stays.
            mContentView.smoothScrollToPosition(0);
        }
        lastDate = top == null ? null : top.getId();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // The refresh spinner stays on while more elements exist and turns off once the last page
        // has arrived.
        mSwipeRefreshLayout.setRefreshing(moreElementsExist);
        mErrorMessenger.hide();
        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        lastDate = null;
        adapter.setItems(Collections.emptyList());
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        mNoElementsText.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        // Used only at view creation, to reset every state view before the first render.
        mErrorMessenger.hide();

        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);

        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
    }
}
