/*
 * Hosts the video search screen: a list of filter rows, a reset button and a search button. Row
 * clicks, the reset button and the search button are forwarded to the presenter, and updates come
 * back through showVideos, showProgress and showEmptyState, which set the rows and the visibility
 * of the two buttons. The instance is retained, so the adapter and presenter persist across view
 * recreation, while views are bound only between onViewCreated and onDestroyView.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

public final class VideoSearchFragment extends ToolbarFragment implements VideoSearchView {

    private final VideoSearchAdapter adapter = new VideoSearchAdapter();
    private Unbinder unbinder;
    private VideoSearchPresenterContract presenter;

    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar_discard_button)
    Button mDiscardButton;
    @BindView(R.id.search_button)
    View mSeachButton;

    public VideoSearchFragment() {
        // Retaining the instance means onCreate, and with it component and presenter setup, runs
        // once rather than on every configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VideoSearchComponent component = VideoSearchComponent.create(getActivity(), this);
        // presenter is read right after the component is created, so it must already have been
        // supplied through attachPresenter or setPresenter; a null presenter makes
        // presenter::onItemClick throw NullPointerException.
        LifecycleUtils.addObservers(this, presenter, component.getModel());
        adapter.setItemClickListener(presenter::onItemClick);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_search_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.setItemClickListener(null);
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the views are unbound, while mContentView is still set;
        // unbind nulls every bound field, so none may be used after this.
        mContentView.setAdapter(null);
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.toolbar_discard_button)
    void onDiscardButtonClick() {
        presenter.onRetryClick();
    }

    @OnClick(R.id.search_button)
    void onSearchButtonClick() {
        presenter.onLoadMoreRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound fields stay null until this runs.
        unbinder = ButterKnife.bind(this, view);

        mContentView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentView.setAdapter(adapter);

        final Drawable divider = AttrHelper.getDrawableByAttributeId(getContext(), R.attr.dotDivider);
        final ListDividerDecoration itemDecoration = new ListDividerDecoration(divider);
        mContentView.addItemDecoration(itemDecoration);

        mDiscardButton.setText(R.string.video_search_reset_filters);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setPresenter(VideoSearchPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((VideoSearchPresenterContract)presenter);
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // Drives the search button's visibility; the presenter passes true only when at least one
        // filter is set and the date range is valid.
        mSeachButton.setVisibility(
            isEmpty
            ? View.VISIBLE
            : View.GONE
        );
    }

    @Override
    public void showProgress(boolean show) {
        // Drives the reset button's visibility; the presenter passes true whenever any filter is
        // set.
        mDiscardButton.setVisibility(
            show
            ? View.VISIBLE
            : View.GONE
        );
    }

    @Override
    public void showVideos(List items) {
        adapter.setItems(items);
    }
}
