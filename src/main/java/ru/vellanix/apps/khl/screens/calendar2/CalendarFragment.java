/*
 * Shows the calendar as a RecyclerView list with tabs, a filter bar, live and finished counters
 * and a favorite-team button, as the CalendarListView that a CalendarView presenter drives.
 * onCreate builds the component and registers with the event bus. onViewCreated binds the views
 * and attaches the adapter, the listeners, the visibility tracker and a ScrollPositionRestorer;
 * onDestroyView takes these down again. Clicks, adapter callbacks, scroll positions and tracker
 * tasks all become presenter calls, and the presenter calls back to switch tabs, counters and
 * loading or empty states. The instance is retained, so the presenter, adapter and listener fields
 * outlive each view hierarchy.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.filter.FilterEvent;
import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.List;

import recyclerview.ViewVisibilityTracker;

import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class CalendarFragment extends ToolbarFragment implements CalendarListView {

    private CalendarView presenter;
    private Unbinder unbinder;
    private ViewVisibilityTracker recyclerHelper;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.content_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.tab_layout)
    protected ViewGroup mTabLayout;

    @BindView(R.id.loader)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.no_elements_text)
    protected View mEmptyView;

    @BindView(R.id.my_club_btn)
    protected SimpleDraweeView mFavoriteTeamImageView;

    @BindView(R.id.my_club_btn_holder)
    protected View mFavoriteTeamButton;

    @BindView(R.id.filter_layout)
    protected View mFilterLayout;

    @BindView(R.id.filter_hint)
    protected TextView mFilterHintTextView;

    @BindView(R.id.live_counter)
    protected TextView mLiveEventCounterTextView;

    @BindView(R.id.finished_ongoing_counter)
    protected TextView mFinishedOngoingEventCounterTextView;

    @BindView(R.id.future_tab)
    protected View mFutureTabView;

    @BindView(R.id.current_tab)
    protected View mCurrentTabView;

    @BindView(R.id.past_tab)
    protected View mPastTabView;

    /**
     * Passes adapter events to the presenter only while the fragment is resumed. Events that
     * arrive in any other state are dropped, not queued.
     */
    private final CalendarAdapter.CalendarItemListener adapterListener = new CalendarAdapter.CalendarItemListener() {
        @Override
        public void onVoteAccepted(int matchId) {
            if (isResumed()) {
                presenter.showItemCount(matchId);
            }
        }

        @Override
        public void onItemClick(CalendarItem item) {
            if (isResumed()) {
                presenter.showError(item);
            }
        }

        @Override
        public void onItemLongClick(CalendarItem item) {
            if (isResumed()) {
                presenter.showLoadResult(item);
            }
        }

        @Override
        public void onVoteAction(int matchId) {
            if (isResumed()) {
                presenter.showPosition(matchId);
            }
        }
    };

    /**
     * Created with the instance and kept across view rebuilds because the fragment is retained.
     * onDestroyView detaches it from the old RecyclerView.
     */
    private final CalendarAdapter adapter = new CalendarAdapter(adapterListener);
    /**
     * Non-null only between onViewCreated and onDestroyView. submitItems uses this to tell whether
     * a list view exists.
     */
    private ScrollPositionRestorer groupAdapter;

    /**
     * Set as the tracker's primary task in onViewCreated. When the tracker runs it,
     * onPreloadRequest calls the presenter's showRetry.
     */
    private final ViewVisibilityTracker.ImpressionTask scrollStartCallback = new ViewVisibilityTracker.ItemIdImpressionTask(9223372036854775806L, () -> {
        onPreloadRequest();
    });

    /**
     * The tracker's secondary task. When run, it ends in the presenter's showDialog via
     * onPreloadFinished.
     */
    private final ViewVisibilityTracker.ImpressionTask scrollEndCallback = new ViewVisibilityTracker.ItemIdImpressionTask(9223372036854775805L, () -> {
        onPreloadFinished();
    });

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Holds the last position sent to the presenter, so a scroll that keeps the same top item
        // sends nothing. It starts at 0, so a top item at 0 is only sent after a reset.
        private int lastPosition;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView reports a zero scroll after a layout pass. Resetting to -1 makes the
            // check below send the current top item again even if it is unchanged; for example,
            // top item 5 is sent again after the data reloads.
            if (dx == 0 && dy == 0) {
                lastPosition = -1;
            }

            View topView = recyclerView.getLayoutManager().getChildAt(0);

            if (topView != null) {
                // A child with no adapter position, such as one being removed, gives -1, which is
                // never sent.
                int adapterPosition = recyclerView.getChildAdapterPosition(topView);

                if (adapterPosition != -1 && lastPosition != adapterPosition) {
                    lastPosition = adapterPosition;
                    presenter.selectPosition(adapterPosition);
                }
            }
        }
    };

    /**
     * Calls the presenter's showEmptyView whenever a child of view type 13 is attached, including
     * each time it scrolls back into view.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {

            int type = mRecyclerView.getLayoutManager().getItemViewType(view);

            if (type == 13) {
                presenter.showEmptyView();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private void onPreloadRequest() {
        this.presenter.showRetry();
    }

    private void onPreloadFinished() {
        this.presenter.showDialog();
    }

    /**
     * The four tasks are kept as fields so that removeCallbacks can cancel a pending post of the
     * same instance.
     */
    private final Runnable showLiveCounterTask = () -> {
        showLiveCounter();
    };

    private final Runnable hideLiveCounterTask = () -> {
        hideLiveCounter();
    };

    private final Runnable showFinishedCounterTask = () -> {
        showFinishedCounter();
    };

    private final Runnable hideFinishedCounterTask = () -> {
        hideFinishedCounter();
    };


    public CalendarFragment() {
        // The instance survives activity recreation, so only the view hierarchy is rebuilt; the
        // presenter, adapter and listeners persist.
        setRetainInstance(true);
    }

    private void showLiveCounter() {
        // Null check because unbind clears the bound fields.
        if (mLiveEventCounterTextView != null) {
            mLiveEventCounterTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLiveCounter() {
        if (mLiveEventCounterTextView != null) {
            mLiveEventCounterTextView.setVisibility(View.GONE);
        }
    }

    private void showFinishedCounter() {
        if (mFinishedOngoingEventCounterTextView != null) {
            mFinishedOngoingEventCounterTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideFinishedCounter() {
        if (mFinishedOngoingEventCounterTextView != null) {
            mFinishedOngoingEventCounterTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any pending show or hide post first, so only the latest request can run, then posts
     * one only if the current visibility differs. Example: with the counter GONE, a call with true
     * posts the show task; a call with false before that runs cancels it and posts nothing.
     */
    private void updateFinishedCounterVisibility(boolean visible) {
        mFinishedOngoingEventCounterTextView.removeCallbacks(hideFinishedCounterTask);
        mFinishedOngoingEventCounterTextView.removeCallbacks(showFinishedCounterTask);
        if ((mFinishedOngoingEventCounterTextView.getVisibility() == View.VISIBLE) != visible) {
            mFinishedOngoingEventCounterTextView.post(visible ? showFinishedCounterTask : hideFinishedCounterTask);
        }
    }

    private void updateLiveCounterVisibility(boolean visible) {
        mLiveEventCounterTextView.removeCallbacks(hideLiveCounterTask);
        mLiveEventCounterTextView.removeCallbacks(showLiveCounterTask);
        if ((mLiveEventCounterTextView.getVisibility() == View.VISIBLE) != visible) {
            mLiveEventCounterTextView.post(visible ? showLiveCounterTask : hideLiveCounterTask);
        }
    }

    private static void showToast(@Nullable Context context, @StringRes int stringResId) {
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEventDetails(@Nullable String imageUrl, String contentDescription) {
        ImageHelper.setImage(mFavoriteTeamImageView, imageUrl);
        mFavoriteTeamButton.setBackgroundResource(R.drawable.button_circle);
        mFavoriteTeamButton.setContentDescription(contentDescription);
    }

    /**
     * A count of 0 shows "0" with the counter disabled; any positive count enables it.
     */
    @Override
    public void showTitleAt(int count) {
        mLiveEventCounterTextView.setText(String.valueOf(count));
        mLiveEventCounterTextView.setEnabled(count > 0);
    }

    @Override
    public void hideDates() {
        // INVISIBLE keeps the list's layout space while the empty view shows. The wheel is stopped
        // and hidden only if it was spinning. This method, showLoadingState and showProgress set
        // the three content states.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showDates() {
        // Only shows a short toast with the game_push_turn_off_notitification string.
        showToast(getContext(), R.string.game_push_turn_off_notitification);
    }

    @Override
    public void scrollToSelected() {
        // dispatchSetSelected clears the selected state of every child of the tab layout, but not
        // of the tab layout itself; then the live counter is shown.
        mTabLayout.dispatchSetSelected(false);
        updateLiveCounterVisibility(true);
    }

    @Override
    public void openCalendar() {
        // Selects the current tab and deselects the other two. showToday and clearItems do the
        // same for the future and past tabs, so one tab stays selected. Only this method hides the
        // live counter.
        if (!mCurrentTabView.isSelected()) {
            mFutureTabView.setSelected(false);
            mCurrentTabView.setSelected(true);
            mPastTabView.setSelected(false);
        }
        updateLiveCounterVisibility(false);
    }

    @Override
    public void setItemFavorite(int position, boolean isFavorite) {
        // For a non-favorite item, the list first jumps to the position, so the smooth scroll that
        // follows covers little distance. A favorite gets only the smooth scroll, from wherever
        // the list is.
        if (!isFavorite) {
            mRecyclerView.scrollToPosition(position);
        }
        mRecyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void showSubtitle(String date) {
        String title = getString(R.string.calendar_title_now_format, date);
        mToolbarLayout.getToolbar().setSubtitle(title);
    }

    @Override
    public void showTitle(String date) {
        // An empty or null date shows the tabs and hides the filter bar. Any other text hides the
        // tabs and becomes the filter hint.
        if (TextUtils.isEmpty(date)) {
            mTabLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.GONE);
            mFilterHintTextView.setText(null);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterHintTextView.setText(date);
        }
    }

    @Override
    public void showToday() {
        if (!mFutureTabView.isSelected()) {
            mFutureTabView.setSelected(true);
            mCurrentTabView.setSelected(false);
            mPastTabView.setSelected(false);
        }
        updateLiveCounterVisibility(true);
    }

    @Override
    public void showLoadingState() {
        // Hides the list and the empty view and starts the wheel. The isSpinning check avoids
        // restarting a wheel that is already running.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.spin();
            mProgressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetFavoriteTeam() {
        // This method, showEventDetails and showFavorites give the same button one of three looks:
        // no image on my_club_btn, no image on all_clubs_btn, or an image on button_circle.
        ImageHelper.setImage(mFavoriteTeamImageView, null);
        mFavoriteTeamButton.setBackgroundResource(R.drawable.my_club_btn);
        mFavoriteTeamButton.setContentDescription(null);
    }

    @Override
    public void showMessage(String message) {
        // The method reference captures the presenter held now, so the retry callback keeps using
        // it even if another presenter is assigned later.
        mErrorMessenger.showMessageWithCallback(message, presenter::onRefreshRequested);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void submitItems(List items, DiffUtil.DiffResult listener) {
        // With no live list view, the items go straight to the adapter; otherwise the restorer
        // applies them.
        if (groupAdapter == null)
            adapter.setItems(items, listener);
        else
            groupAdapter.restore(items, listener);
    }

    @Override
    public void clearItems() {
        if (!mPastTabView.isSelected()) {
            mFutureTabView.setSelected(false);
            mCurrentTabView.setSelected(false);
            mPastTabView.setSelected(true);
        }
        updateLiveCounterVisibility(true);
    }

    @Override
    public void showProgress() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
            mProgressWheel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void scrollTo(int period) {
        // Follows the same pattern as the live counter: the text is the raw number, and the
        // counter shows only for a positive value, so 0 hides it.
        mFinishedOngoingEventCounterTextView.setText(String.valueOf(period));
        updateFinishedCounterVisibility(period > 0);
    }

    @Override
    public void attachPresenter(Object presenter) {
        // Throws ClassCastException if the object is not a CalendarView.
        assignPresenter((CalendarView) presenter);
    }

    @Override
    public int getCurrentPosition() {
        // Depends on the CalendarLayoutManager set in onViewCreated being a LinearLayoutManager.
        // Returns -1 when no item is visible.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        return manager.findFirstVisibleItemPosition();
    }

    @Override
    public void hideProgress() {
        // Opens the dialog with request code 114, whose result comes back through
        // onActivityResult.
        EventSubscriptionDialogFragment.show(this, 114);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})   // Used by EventBus
    @Subscribe
    public void onFilterEvent(FilterEvent event) {
        // The event bus delivers this from onCreate until onDestroy, so it can arrive while no
        // view exists. It only passes the club ids and date on to the presenter.
        presenter.showHighlightedDates(event.getClubIds(), event.getDate());
    }

    @Override
    public String getSelectedDate() {
        // Returns the fixed calendar_filter string whatever is selected.
        return getString(R.string.calendar_filter);
    }

    @Override
    public void showFavorites() {
        ImageHelper.setImage(mFavoriteTeamImageView, null);
        mFavoriteTeamButton.setBackgroundResource(R.drawable.all_clubs_btn);
        mFavoriteTeamButton.setContentDescription(null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.calendar_title);
    }

    public void assignPresenter(CalendarView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRefreshing() {
        showToast(getContext(), R.string.game_push_turn_on_notitification);
    }

    @Override
    public void hideError() {
        mErrorMessenger.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 114 reaches the presenter. Other results for 114 are ignored,
        // and other request codes go to the superclass.
        if (requestCode == 114) {
            if (resultCode == Activity.RESULT_OK) {
                this.presenter.hideDialog();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * CalendarFragment_ViewBinding binds this to the filter_clear view, as it binds each other
     * click handler to its view.
     */
    @OnClick
    protected void onClearFilterClick() {
        presenter.scrollToTop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // A missing arguments bundle leaves flaggedItem null, and it is passed on as null.
        FlaggedItem flaggedItem = arguments == null ? null : Parameters.fromBundle(arguments, FlaggedItem.class);
        CalendarComponent component = CalendarComponent.create(getActivity(), this, flaggedItem);
        // The presenter field is read here, after the component has been created with this
        // fragment as its view.
        LifecycleUtils.addObservers(this, presenter, component.getModel());

        // Registered for the whole fragment lifetime and matched by the unregister in onDestroy.
        EventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar_fragment, container, false);
    }

    @OnClick
    protected void onCurrentTabClick() {
        presenter.hideProgress();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending counter posts are cancelled before unbind nulls the counter views.
        mFinishedOngoingEventCounterTextView.removeCallbacks(hideFinishedCounterTask);
        mFinishedOngoingEventCounterTextView.removeCallbacks(showFinishedCounterTask);

        mLiveEventCounterTextView.removeCallbacks(hideLiveCounterTask);
        mLiveEventCounterTextView.removeCallbacks(showLiveCounterTask);

        // With groupAdapter cleared, submitItems feeds the adapter directly until the next
        // onViewCreated.
        groupAdapter = null;
        recyclerHelper.setPrimaryTask(null);
        recyclerHelper.setSecondaryTask(null);
        recyclerHelper.stop();
        recyclerHelper = null;

        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.removeOnChildAttachStateChangeListener(attachListener);
        // The adapter lives on with the retained fragment, so detaching it here stops it from
        // holding on to the old RecyclerView.
        mRecyclerView.setAdapter(null);

        // Unbinding comes after every use of the bound views in this method, because it sets those
        // fields to null.
        unbinder.unbind();
        unbinder = null;

        super.onDestroyView();
    }

    @OnClick
    protected void onFavoriteTeamClick() {
        presenter.hideEmptyView();
    }

    @OnClick
    protected void onFilterClick() {
        presenter.notifyDataChanged();
    }

    @OnClick
    protected void onFutureTabClickClick() {
        presenter.showLoading();
    }

    @OnClick
    protected void onPastTabClick() {
        presenter.hideRetry();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes first because every step below uses the bound fields.
        unbinder = ButterKnife.bind(this, view);

        Context context = mRecyclerView.getContext();

        // The layout manager is set before the adapter is attached.
        mRecyclerView.setLayoutManager(new CalendarLayoutManager(context));
        mRecyclerView.addItemDecoration(new CenteredItemDecoration(context));
        mRecyclerView.addItemDecoration(new CalendarDividerDecoration(context));
        mRecyclerView.addItemDecoration(new LoyaltyQuestionDecoration(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.addOnChildAttachStateChangeListener(attachListener);

        // Each view hierarchy gets a new tracker, which onDestroyView stops.
        recyclerHelper = new ViewVisibilityTracker(mRecyclerView);
        recyclerHelper.setPrimaryTask(scrollStartCallback);
        recyclerHelper.setSecondaryTask(scrollEndCallback);
        recyclerHelper.start();

        // Created last, so groupAdapter is non-null only once the list is fully set up.
        groupAdapter = new ScrollPositionRestorer(mRecyclerView, adapter);
    }
}
