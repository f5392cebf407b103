/*
 * Player search screen holding a search field, a results list, a loader, an empty-results text, an
 * error messenger and a team button. Text changes and button taps go to a SearchPresenter, and the
 * presenter calls back through the SearchView methods to switch which of the loader, list and
 * empty text is visible, to set items and to show messages. The instance is retained, so the
 * adapter and presenter live longer than any one view hierarchy. Views are bound in onViewCreated
 * and unbound in onDestroyView, and the item click listener is set only between onStart and
 * onStop.
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.function.Action;

import com.facebook.drawee.view.SimpleDraweeView;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.util.List;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.utils.TextActionModeCallback;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PlayersSearchFragment extends ToolbarFragment implements SearchView {

    @BindView(R.id.clear_button)
    protected View mClearButton;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.search_view)
    protected EditText mSearchView;

    @BindView(R.id.loader)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.empty_text)
    protected View mEmptyView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.team_button)
    protected SimpleDraweeView mTeamButton;

    private final PlayersAdapter adapter;

    private SearchPresenter presenter;

    /**
     * Hides the keyboard as soon as the drawer starts to slide while the search field has focus;
     * the other drawer callbacks do nothing.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerClosed(final View drawerView) {
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
        }

        @Override
        public void onDrawerSlide(final View drawerView, float slideOffset) {
            if (mSearchView.isFocused()) {
                mSearchView.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
    };

    /**
     * Cleared in onDestroy; the drawer listener and onDestroyView use it earlier in the lifecycle.
     */
    private InputMethodManager inputMethodManager;
    private Unbinder unbinder;

    public PlayersSearchFragment() {
        adapter = new PlayersAdapter();
        // Keeps this instance across configuration changes, so the adapter built here and the
        // presenter survive while views are rebuilt.
        setRetainInstance(true);
    }

    @OnTextChanged(R.id.search_view)
    protected void onSearchQueryChanged(final CharSequence query) {
        // The clear button is shown only while the field holds text.
        mClearButton.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        // The presenter must already be set, since every text change goes straight to it.
        presenter.showQuery(query.toString());
    }

    @OnClick(R.id.clear_button)
    protected void onClear() {
        presenter.showEmpty();
    }

    @OnClick(R.id.team_button)
    protected void onTeamButtonClick() {
        presenter.showError();
    }

    private void selectPlayer(final PlayerItem item) {
        presenter.openPlayer(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PlayersSearchFactory factory = PlayersSearchFactory.create(this, getActivity());
        // The presenter field is read only after the factory is created, and it is assigned only
        // through setPresenter or attachPresenter.
        LifecycleUtils.addObservers(this, presenter, factory.getModel());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.players_search_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops focus and the keyboard before the views are unbound below.
        if (mSearchView.isFocused()) {
            mSearchView.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
        final FragmentActivity activity = getActivity();
        // Detaches the drawer listener so the activity no longer calls into views that are about
        // to go away.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(null);
        }
        // The retained adapter outlives this RecyclerView, so it is detached from the old view
        // here.
        mContentView.setAdapter(null);
        // A second unbind would throw, so the reference is dropped right away.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Item clicks reach the presenter only while the fragment is started.
        adapter.setItemClickListener(item -> selectPlayer((PlayerItem) item));
    }

    @Override
    public void onStop() {
        adapter.setItemClickListener(null);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mContentView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        mContentView.setAdapter(adapter);
        mSearchView.setCustomSelectionActionModeCallback(new TextActionModeCallback());
        // Clears focus so the keyboard does not open when the view is created.
        mSearchView.clearFocus();

        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(drawerListener);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored text can arrive after binding, so the clear button is checked again against the
        // current text.
        mClearButton.setVisibility(TextUtils.isEmpty(mSearchView.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    public void setPresenter(final SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((SearchPresenter) presenter);
    }

    @Override
    public void setRefreshing(final boolean onOff) {
        // true enables the search field and false disables it; the presenter passes false while no
        // items exist.
        mSearchView.setEnabled(onOff);
    }

    /**
     * Shows only the loader; INVISIBLE keeps the list's layout space.
     */
    @Override
    public void showEmptyState() {
        mProgressWheel.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-results text in place of the loader and list.
     */
    @Override
    public void showError() {
        mProgressWheel.setVisibility(View.GONE);
        mContentView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter passes the single selected team's image here; it goes onto the team button
     * over a circle background.
     */
    @Override
    public void showErrorMessage(final String receivedImageUrl) {
        mTeamButton.setBackgroundResource(R.drawable.button_circle);
        ImageHelper.setImage(mTeamButton, receivedImageUrl);
    }

    @Override
    public void showLoading() {
        // Clearing the text fires onSearchQueryChanged with empty text, which hides the clear
        // button and submits an empty query.
        mSearchView.setText(null);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void hideLoading() {
        // Removes any team image and puts back the all-teams icon.
        ImageHelper.setImage(mTeamButton, null);
        mTeamButton.setBackgroundResource(R.drawable.ic_all_teams);
    }

    @Override
    public void showPlayers(final List items, final boolean scrollTop) {
        // The local copy ties the posted scroll to the RecyclerView that is current at this call.
        final RecyclerView contentView = mContentView;
        // A scroll callback is passed only when scrollTop is true; otherwise the adapter receives
        // null.
        final Action callback =
                scrollTop ? () -> scheduleScrollToTop(contentView) : null;
        adapter.setItemsWithCallback(items, callback);
    }

    @Override
    public void showSearchQuery(final String message) {
        // The callback passed with the message calls presenter.showLoading, which asks the model
        // to retry.
        mErrorMessenger.showMessageWithCallback(message, presenter::showLoading);
    }

    @Override
    public void showTeamPicker() {
        mProgressWheel.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private static void scheduleScrollToTop(final RecyclerView recyclerView) {
        // Posting delays the scroll until queued layout work on the view has run.
        recyclerView.post(() -> scrollToTop(recyclerView));
    }

    private static void scrollToTop(final RecyclerView contentView) {
        contentView.scrollToPosition(0);
    }
}
