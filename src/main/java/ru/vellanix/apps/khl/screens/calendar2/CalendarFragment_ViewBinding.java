/*
 * Links CalendarFragment's fifteen annotated view fields to views found by id in its layout. It
 * also attaches debounced click listeners that call the fragment's six click handlers. Four of the
 * clickable views are also fragment fields; the filter and filter_clear views are held only here
 * so their listeners can be removed later. unbind clears the fields and the listeners once.
 * CalendarFragment.onDestroyView calls it through the Unbinder that ButterKnife.bind returns.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class CalendarFragment_ViewBinding implements Unbinder {

    /**
     * unbind nulls this, which is how a second unbind is detected.
     */
    private CalendarFragment target;

    /**
     * The clickable views are held apart from the fragment's fields so unbind can still reach them
     * after clearing those fields.
     */
    private View favoriteTeamButton;
    private View futureTabView;
    private View currentTabView;
    private View pastTabView;

    private View filterButton;
    private View clearFilterButton;

    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        this.target = target;

        // If an id is missing or the view has the wrong type, each lookup fails with an exception
        // whose message contains the given description.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", ViewGroup.class);
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mProgressWheel'", ProgressWheel.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        // Looked up as a plain View because the field is typed View, so no type check applies.
        target.mEmptyView = Utils.findRequiredView(source, R.id.no_elements_text, "field 'mEmptyView'");
        target.mFavoriteTeamImageView = Utils.findRequiredViewAsType(source, R.id.my_club_btn, "field 'mFavoriteTeamImageView'", SimpleDraweeView.class);
        // The description names both the field and its click handler because one view serves as
        // both.
        target.mFavoriteTeamButton = Utils.findRequiredView(source, R.id.my_club_btn_holder, "field 'mFavoriteTeamButton' and method 'onFavoriteTeamClick'");
        favoriteTeamButton = target.mFavoriteTeamButton;
        // DebouncingOnClickListener drops further clicks until a posted re-enable runs, so a rapid
        // double tap calls the handler once. The listener holds the constructor's target, not
        // this.target, so only removing it in unbind stops clicks reaching the fragment.
        favoriteTeamButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteTeamClick();
            }
        });

        target.mFilterLayout = Utils.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout'");
        target.mFilterHintTextView = Utils.findRequiredViewAsType(source, R.id.filter_hint, "field 'mFilterHintTextView'", TextView.class);
        target.mLiveEventCounterTextView = Utils.findRequiredViewAsType(source, R.id.live_counter, "field 'mLiveEventCounterTextView'", TextView.class);
        target.mFinishedOngoingEventCounterTextView = Utils.findRequiredViewAsType(source, R.id.finished_ongoing_counter, "field 'mFinishedOngoingEventCounterTextView'", TextView.class);
        target.mFutureTabView = Utils.findRequiredView(source, R.id.future_tab, "field 'mFutureTabView' and method 'onFutureTabClickClick'");
        futureTabView = target.mFutureTabView;
        futureTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFutureTabClickClick();
            }
        });

        target.mCurrentTabView = Utils.findRequiredView(source, R.id.current_tab, "field 'mCurrentTabView' and method 'onCurrentTabClick'");
        currentTabView = target.mCurrentTabView;
        currentTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCurrentTabClick();
            }
        });

        target.mPastTabView = Utils.findRequiredView(source, R.id.past_tab, "field 'mPastTabView' and method 'onPastTabClick'");
        pastTabView = target.mPastTabView;
        pastTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPastTabClick();
            }
        });

        // The filter button is not a fragment field; the reference here is the only one used to
        // clear its listener.
        filterButton = Utils.findRequiredView(source, R.id.filter, "method 'onFilterClick'");
        filterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClick();
            }
        });

        clearFilterButton = Utils.findRequiredView(source, R.id.filter_clear, "method 'onClearFilterClick'");
        clearFilterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearFilterClick();
            }
        });
    }

    @Override
    public void unbind() {
        CalendarFragment target = this.target;
        // Throws on a second unbind because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbarLayout = null;
        target.mRecyclerView = null;
        target.mTabLayout = null;
        target.mProgressWheel = null;
        target.mErrorMessenger = null;
        target.mEmptyView = null;
        target.mFavoriteTeamImageView = null;
        target.mFavoriteTeamButton = null;
        target.mFilterLayout = null;
        target.mFilterHintTextView = null;
        target.mLiveEventCounterTextView = null;
        target.mFinishedOngoingEventCounterTextView = null;
        target.mFutureTabView = null;
        target.mCurrentTabView = null;
        target.mPastTabView = null;

        // The listeners are removed because each captured the fragment directly; nulling
        // this.target alone would still let clicks reach it.
        favoriteTeamButton.setOnClickListener(null);
        favoriteTeamButton = null;
        futureTabView.setOnClickListener(null);
        futureTabView = null;
        currentTabView.setOnClickListener(null);
        currentTabView = null;
        pastTabView.setOnClickListener(null);
        pastTabView = null;

        filterButton.setOnClickListener(null);
        filterButton = null;
        clearFilterButton.setOnClickListener(null);
        clearFilterButton = null;
    }
}
