/*
 * Retained fragment that acts as the view side of the table screen. onCreate creates the screen
 * through TableScreen.create and registers the stored presenter as a lifecycle observer. The
 * presenter then drives it through the TableView methods. Each show method switches visibility
 * among the error messenger, the progress view, the RecyclerView list and the tree container. List
 * modes reuse one cached adapter matched by class, and tree modes reuse one cached tree view
 * matched by type. scrollTo rebuilds the tab selector when the tab kind changes, and user taps map
 * back to view modes through toViewMode. onDestroyView detaches view-bound state because the
 * instance outlives its views.
 */
package ru.vellanix.apps.khl.screens.table;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.function.Supplier;

import java.util.List;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class TableFragment extends ToolbarFragment implements TableView {

    @BindView(R.id.tree_layout_scroll_view) protected ViewGroup mTreeScrollView;
    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.error_messenger) protected ErrorMessenger mErrorMessenger;
    @BindView(R.id.content_view) protected RecyclerView mContentView;
    @BindView(R.id.progress) protected View mProgress;
    @BindView(R.id.tab_selector) protected SelectorLinearLayout mTabSelector;
    @BindView(R.id.toolbar_view_mode_button) protected View mTreeButton;

    /**
     * showStandings and showPlayoffPairs create a new tree only when this holds a different class;
     * onDestroyView nulls it so the next call builds one for the new container.
     */
    private View treeView;

    private Unbinder viewBinding;

    /**
     * Set by attachPresenter; tab taps, the toolbar button and the retry button all forward to it,
     * so it must be set before any of them fire.
     */
    private TablePresenterContract presenter;
    /**
     * tabType is the last tab kind given to scrollTo (0, 1 or 2) and subTabType the last view
     * mode; both are compared with new requests so the selector is rebuilt or reselected only on
     * change.
     */
    private int tabType = 0;
    private int subTabType = -1;

    private String retryText;
    /**
     * Single adapter slot used by getOrCreateAdapter; it survives onDestroyView and is reattached
     * to the new RecyclerView.
     */
    private RecyclerView.Adapter adapter;

    public TableFragment() {
        // keep this instance across configuration changes
        setRetainInstance(true);
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.presenter = (TablePresenterContract) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The next line reads the presenter field, so attachPresenter must have been called by the
        // time it runs.
        TableScreen.create(getActivity(), this);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset because the retained fragment outlives its views: the fresh selector is empty, so
        // the next scrollTo starts from tab kind 0 and no selected view mode.
        tabType = 0;
        subTabType = -1;
        viewBinding = ButterKnife.bind(this, view);
        retryText = getString(R.string.error_button_retry);
        mTabSelector.setSelectionChangeListener(this::onTabSelected);
        mContentView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Forwards the toolbar view-mode button to presenter.onRetryClicked; the click is wired in
     * TableFragment_ViewBinding.
     */
    @OnClick(R.id.toolbar_view_mode_button)
    protected void onToggleViewMode() {
        presenter.onRetryClicked();
    }

    /**
     * Example: with tabType 2 and position 1 the presenter receives view mode 4; with tabType 0 it
     * receives -1.
     */
    private void onTabSelected(int position) {
        presenter.onTabSelected(toViewMode(tabType, position));
    }

    // reuses the current adapter when it has the requested type
    private RecyclerView.Adapter getOrCreateAdapter(Class<?> type, Supplier creator) {
        final RecyclerView.Adapter adapter;
        // Compares exact classes, so a subclass of the requested type does not match; any other
        // cached adapter is replaced and dropped. Supplier is raw, hence the cast.
        if (this.adapter != null && this.adapter.getClass() == type) {
            adapter = this.adapter;
        } else {
            adapter = (RecyclerView.Adapter)creator.get();
            this.adapter = adapter;
        }

        return adapter;
    }

    @Override
    public void showTitle(String message) {
        // The message goes through the error messenger with a retry button wired to
        // presenter.onRefresh. The list becomes INVISIBLE and keeps its layout space, while the
        // tree is GONE.
        mErrorMessenger.showMessageWithButton(message, retryText, presenter::onRefresh);
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.INVISIBLE);
        mTreeScrollView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        mToolbarLayout.getToolbar().setSubtitle(message);
    }

    @Override
    public void showStandings(List stages, int subscribedTeamId) {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mTreeScrollView.setVisibility(View.VISIBLE);
        // The tree is rebuilt only when the cached one is not a PlayoffTreeView, for instance
        // after showPlayoffPairs placed a MixedPlayoffTreeView; otherwise the existing view is
        // rebound in place. stages is a raw List passed on unchecked.
        if (!(treeView instanceof PlayoffTreeView)) {
            treeView = new PlayoffTreeView(getContext());
            showTreeView(treeView);
        }

        ((PlayoffTreeView) treeView).setStages(stages, subscribedTeamId);
    }

    @Override
    public void showTournaments(List stages) {
        showContent();

        final PlayoffAdapter adapter = (PlayoffAdapter) getOrCreateAdapter(PlayoffAdapter.class, PlayoffAdapter::new);
        // Setup runs only when the RecyclerView is not already showing this adapter, including the
        // first call after view recreation. Old decorations are removed first so switching modes
        // does not stack them, and only this mode adds a TableItemDecoration.
        if (mContentView.getAdapter() != adapter) {
            removeItemDecorations(mContentView);
            mContentView.addItemDecoration(new TableItemDecoration(getContext()));
            mContentView.setAdapter(adapter);
        }

        adapter.setStages(stages);
    }

    @Override
    public void showTables(Season season, Tournament tournament, int subscribedTeamId) {
        showContent();

        final TableAdapter adapter = (TableAdapter) getOrCreateAdapter(TableAdapter.class, TableAdapter::new);
        // Unlike showTournaments, no decoration is added here; any decoration left by the
        // PlayoffAdapter mode is only removed.
        if (mContentView.getAdapter() != adapter) {
            removeItemDecorations(mContentView);
            mContentView.setAdapter(adapter);
        }

        adapter.setData(season, tournament, subscribedTeamId);
    }

    @Override
    public void showPlayoffPairs(List stages, int subscribedTeamId) {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mTreeScrollView.setVisibility(View.VISIBLE);
        // Mirrors showStandings with MixedPlayoffTreeView, so alternating between the two tree
        // kinds replaces the container's child each time.
        if (!(treeView instanceof MixedPlayoffTreeView)) {
            treeView = new MixedPlayoffTreeView(getContext());
            showTreeView(treeView);
        }

        ((MixedPlayoffTreeView) treeView).bindStages(stages, subscribedTeamId);
    }

    @Override
    public void showPlayoffs(Season season, Tournament championship, int subscribedTeamId) {
        showContent();

        final ChampionshipAdapter adapter = (ChampionshipAdapter) getOrCreateAdapter(ChampionshipAdapter.class, ChampionshipAdapter::new);
        if (mContentView.getAdapter() != adapter) {
            removeItemDecorations(mContentView);
            mContentView.setAdapter(adapter);
        }

        adapter.setData(season, championship, subscribedTeamId);
    }

    @Override
    public void showStageTables(Season season, Tournament championship, int subscribedTeamId) {
        showContent();

        final ConferenceAdapter adapter = (ConferenceAdapter) getOrCreateAdapter(ConferenceAdapter.class, ConferenceAdapter::new);
        if (mContentView.getAdapter() != adapter) {
            removeItemDecorations(mContentView);
            mContentView.setAdapter(adapter);
        }

        adapter.setData(season, championship, subscribedTeamId);
    }

    @Override
    public void showLoading() {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.VISIBLE);
        // As in showTitle, the list stays INVISIBLE while the tree is GONE.
        mContentView.setVisibility(View.INVISIBLE);
        mTreeScrollView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // Integer pixels divided by a float density give a float: 1080 px at density 3.0 is 360
        // and passes, while 1080 px at 3.5 is about 308.6 and fails.
        DisplayMetrics w = getResources().getDisplayMetrics();
        // screen width in dp
        return w.widthPixels / w.density >= 360;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void showSelectedTab(int viewMode) {
        // View mode 0 hides the toggle, 1 shows it activated, and any other value shows it not
        // activated.
        if (viewMode == 0) {
            mTreeButton.setVisibility(View.GONE);
        } else {
            mTreeButton.setVisibility(View.VISIBLE);
            mTreeButton.setActivated(viewMode == 1);
        }
    }

    /**
     * Maps a selector position to a view mode: tab kind 1 covers modes 0 to 2 and tab kind 2 modes
     * 3 and 4. So tabType 1 with position 2 gives 2, and tabType 2 with position 0 gives 3. An
     * out-of-range position or an unknown tab kind throws AssertionFailure.
     */
    private static int toViewMode(int tabType, int tabIndex) {
        if (tabType == 0) {
            return -1;
        } else if (tabType == 1) {
            switch (tabIndex) {
                case 0: return 0;
                case 1: return 1;
                case 2: return 2;
                default: throw new AssertionFailure();
            }
        } else if (tabType == 2) {
            switch (tabIndex) {
                case 0: return 3;
                case 1: return 4;
                default: throw new AssertionFailure();
            }
        }

        throw new AssertionFailure();
    }

    /**
     * Inverse of toViewMode for scrollTo. It returns the selector position when viewMode belongs
     * to tabType and -1 otherwise: viewMode 3 gives 0 with tabType 2 but -1 with tabType 1.
     * Unknown modes also give -1.
     */
    private static int toSubTabIndex(int tabType, int viewMode) {
        switch (viewMode) {
            case 0:
                return tabType == 1 ? 0 : -1;
            case 1:
                return tabType == 1 ? 1 : -1;
            case 2:
                return tabType == 1 ? 2 : -1;
            case 3:
                return tabType == 2 ? 0 : -1;
            case 4:
                return tabType == 2 ? 1 : -1;
        }

        return -1;
    }

    private void showContent() {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mTreeScrollView.setVisibility(View.GONE);
    }

    private void showTreeView(View view) {
        // Clears the previous tree so the container holds exactly one child; the new view wraps
        // its content and is centred horizontally.
        mTreeScrollView.removeAllViews();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        mTreeScrollView.addView(view, params);
    }

    @Override
    public void onDestroyView() {
        // Detaching unregisters the RecyclerView from the cached adapter, which outlives the view
        // in this retained fragment.
        mContentView.setAdapter(null);
        // After this the bound fields are null, so no show method may touch views until
        // onViewCreated binds again.
        viewBinding.unbind();

        treeView = null;
        viewBinding = null;
        super.onDestroyView();
    }

    private static void removeItemDecorations(RecyclerView view) {
        // The count is read once and index 0 is removed each time, because indices shift down
        // after every removal.
        int count = view.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            view.removeItemDecorationAt(0);
        }
    }

    /**
     * The selector is rebuilt only when the tab kind changes, and an unknown kind throws before
     * tabType is updated. The sub-tab is selected only when viewMode differs from the last one,
     * using the new type. Example: scrollTo(2, 4) after scrollTo(1, 1) inflates the playoff
     * selector and selects position 1.
     */
    @Override
    public void scrollTo(int type, int viewMode) {
        if (type != tabType) {
            switch (type) {
                case 0:
                    hideTabSelector();
                    break;
                case 1:
                    showChampionshipSelector();
                    break;
                case 2:
                    showPlayoffSelector();
                    break;
                default:
                    throw new AssertionFailure();
            }

            tabType = type;
        }

        if (viewMode != subTabType) {
            mTabSelector.select(toSubTabIndex(type, viewMode));
            subTabType = viewMode;
        }
    }

    private void showChampionshipSelector() {
        // Old options are removed before inflating, so switching kinds does not accumulate them;
        // attachToRoot true places the inflated options directly in the selector.
        mTabSelector.removeAllViews();
        mTabSelector.setVisibility(View.VISIBLE);
        getLayoutInflater().inflate(R.layout.table_fragment_championship_selector, mTabSelector, true);
    }

    private void showPlayoffSelector() {
        mTabSelector.removeAllViews();
        mTabSelector.setVisibility(View.VISIBLE);
        getLayoutInflater().inflate(R.layout.table_fragment_playoff_selector, mTabSelector, true);
    }

    private void hideTabSelector() {
        mTabSelector.setVisibility(View.GONE);
        mTabSelector.removeAllViews();
    }
}
