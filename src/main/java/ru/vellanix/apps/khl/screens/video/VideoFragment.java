/*
 * Fragment that lists video collections and switches between content, loading, empty and error
 * states on the presenter's orders. The presenter is injected through setPresenter().
 * Swipe-to-refresh and the error retry callback go back to the presenter. Clicks from collection
 * rows reach it through the adapter listener. The fragment keeps its instance across configuration
 * changes, so the adapter, its scroll-position map and the presenter outlive the views. Views are
 * bound in onViewCreated() and released in onDestroyView().
 */
package ru.vellanix.apps.khl.screens.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;

public final class VideoFragment extends ToolbarFragment implements VideoView {

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @BindView(R.id.no_elements_text)
    protected View mNoElementsText;
    @BindView(R.id.progress)
    protected ProgressWheel mProgress;
    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    /**
     * Created once with an empty map; that map holds each row's scroll position and lives as long
     * as this retained fragment.
     */
    private final VideoAdapter adapter = new VideoAdapter(new HashMap());

    /**
     * Turns adapter events into presenter calls. A collection click opens the full list through
     * onShowAllClick.
     */
    private final VideoAdapter.Listener adapterListener = new VideoAdapter.Listener() {

        @Override
        public void onCollectionClick(VideoCollectionItem collection) {
            presenter.onShowAllClick(collection);
        }

        @Override
        public void onCollectionItemClick(VideoCollectionItem collection, CollectionContentItem item) {
            presenter.onItemClick(collection, item);
        }
    };

    private Unbinder unbinder;

    private VideoPresenterContract presenter;

    public VideoFragment() {
        // A retained instance skips onCreate/onDestroy on configuration changes, so presenter
        // wiring happens once while views are rebuilt.
        setRetainInstance(true);
    }

    private void showContent() {
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only in setPresenter(), so it must be called before the
        // presenter is used on the next line.
        final VideoComponent component = VideoComponent.create(getActivity(), this);
        LifecycleUtils.addObservers(this, presenter, component.getModel());
        adapter.setListener(adapterListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        this.adapter.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter keeps the retained adapter from holding the destroyed
        // RecyclerView. Listeners are cleared before unbind() because view fields cannot be used
        // after it.
        mContentView.setAdapter(null);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick
    void onFilterButtonClick() {
        presenter.onBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first; every view field below is null until then.
        this.unbinder = ButterKnife.bind(this, view);

        final Context context = mContentView.getContext();
        mContentView.setLayoutManager(new LinearLayoutManager(context));
        mContentView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(presenter::retry);
        // Starts in the content state; the presenter's later calls replace it.
        showContent();
    }

    @Override
    public void showPlaylists(List items, boolean refreshing) {
        adapter.setItems(items);
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // Leaves the refresh spinner running while newer data is still expected.
        mSwipeRefreshLayout.setRefreshing(refreshing);
        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Empties the list so stale rows are not shown when the list comes back.
        adapter.setItems(Collections.emptyList());
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        mNoElementsText.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // The list and its visibility are left unchanged, so earlier content stays under the error
        // message. Its retry goes to refresh, while swipe goes to retry.
        mSwipeRefreshLayout.setRefreshing(false);
        mProgress.setVisibility(View.GONE);
        mErrorMessenger.showMessageWithCallback(error, presenter::refresh);
    }

    @Override
    public void showEmpty() {
        adapter.setItems(Collections.emptyList());
        mErrorMessenger.hide();
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        mNoElementsText.setVisibility(View.VISIBLE);
        // Here the progress wheel is INVISIBLE rather than GONE, so it still takes up layout
        // space.
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void setPresenter(VideoPresenterContract presenter) {
        this.presenter = presenter;
    }
}
