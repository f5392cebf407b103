/*
 * Draws the calendar's tab strip with future, now and done tabs, and swaps it for a filter bar
 * when a club or date filter is set. Tab clicks only notify OnTabSelectedListener. The visible
 * selection changes only through setFuture, setNow or setDone, which mark the chosen child of the
 * tabs layout activated and animate its scale. The owner must therefore call one of those in
 * response for the strip to follow a click. When selected, the now tab also slides right by its
 * counter's width while the counter shrinks and fades out.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class CalendarSelectorView extends FrameLayout {

    private static final int DURATION = 200;
    private static final float SELECTED_TAB_SCALE_FACTOR = 1.2f;

    @Bind(R.id.calendar_selector_tabs_layout) protected ViewGroup mTabsLayout;

    @Bind(R.id.calendar_selector_filter_layout) protected View mFilterLayout;
    @Bind(R.id.calendar_selector_future) protected View mFutureTabView;
    @Bind(R.id.calendar_selector_now_layout) protected View mNowTabView;
    @Bind(R.id.calendar_selector_now) protected View mNowTextView;
    @Bind(R.id.calendar_selector_now_counter) protected TextView mNowCounterView;
    @Bind(R.id.calendar_selector_done) protected View mDoneTabView;

    @Bind(R.id.calendar_selector_type_text) protected TextView mFilterTextView;
    @Bind(R.id.calendar_selector_clear) protected View mClearFilterView;

    private OnTabSelectedListener mOnTabSelectedListener;

    public CalendarSelectorView(Context context) {

        super(context);
        init();
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public CalendarSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.calendar_selector_view, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.calendar_selector_background);

        // Only these three tabs get the shared listener, which tells them apart by identity.
        mFutureTabView.setOnClickListener(mTabClickListener);
        mNowTabView.setOnClickListener(mTabClickListener);
        mDoneTabView.setOnClickListener(mTabClickListener);
    }

    public void setClearFilterButtonOnClickListener(OnClickListener listener) {

        mClearFilterView.setOnClickListener(listener);
    }

    /**
     * clubsId must not be null. With no clubs and no date the tabs show; otherwise the filter bar
     * shows a club name, or the date when there are no clubs.
     */
    public void refreshFilterState(Set<Integer> clubsId, Date date) {

        if (clubsId.size() == 0 && date == null) {

            mTabsLayout.setVisibility(View.VISIBLE);
            mFilterLayout.setVisibility(View.INVISIBLE);

        } else {

            if (clubsId.size() > 0) {
                // Only the first id the set's iterator yields is named, so with several clubs the
                // shown one depends on the set's ordering; an unknown id clears the text.
                Team team = CommonDataStorage.getCachedCommonData().findTeamById(clubsId.iterator().next());
                mFilterTextView.setText(team == null ? null : team.getName());
            } else {
                // Two-digit day, two-digit month and four-digit year separated by dots, in the
                // default time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                mFilterTextView.setText(format.format(date));
            }
            // INVISIBLE rather than GONE keeps the hidden layout's space during layout.
            mTabsLayout.setVisibility(View.INVISIBLE);
            mFilterLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setFuture() {

        selectNoCallback(mFutureTabView);
    }

    public void setNow() {

        selectNoCallback(mNowTabView);
    }

    public void setDone() {

        selectNoCallback(mDoneTabView);
    }

    public void setTodayEventsCount(int count) {

        // A zero or negative count disables the counter, but the number is still shown.
        mNowCounterView.setEnabled(count > 0);
        mNowCounterView.setText(String.valueOf(count));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {

        mOnTabSelectedListener = listener;
    }

    /**
     * Activates the given view and deactivates every other child of the tabs layout, animating
     * each toward selected or normal scale, without notifying the listener. Calling it for the tab
     * already active does nothing, so running animations aren't restarted.
     */
    private void selectNoCallback(final View view) {

        if (view.isActivated()) {
            return;
        } else {
            for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
                final View v = mTabsLayout.getChildAt(i);
                boolean activated = view == v;
                v.setActivated(activated);
                if (v == mNowTabView) {
                    if (activated) {
                        selectNowAnimated();
                    } else {
                        clearNowAnimated();
                    }
                } else {
                    if (activated) {
                        selectAnimated(v);
                    } else {
                        clearAnimated(v);
                    }
                }
            }
        }
    }

    private void selectNowAnimated() {

        // Cancelling first keeps a running select or clear animation from competing with the new
        // one.
        ViewCompat.animate(mNowTabView).cancel();
        // The shift equals the counter's measured width, which is zero before the first layout
        // pass, so then the tab only scales.
        ViewCompat.animate(mNowTabView)
                .scaleX(SELECTED_TAB_SCALE_FACTOR)
                .scaleY(SELECTED_TAB_SCALE_FACTOR)
                .translationX(mNowCounterView.getMeasuredWidth())
                .setDuration(DURATION)
                .start();

        ViewCompat.animate(mNowCounterView).cancel();
        // withLayer draws the counter through a hardware layer while it animates; scale 0 and
        // alpha 0 hide it fully while the now tab is selected.
        ViewCompat.animate(mNowCounterView)
                .withLayer()
                .scaleX(0)
                .scaleY(0)
                .alpha(0.0f)
                .setDuration(DURATION)
                .start();
    }

    private void clearNowAnimated() {

        ViewCompat.animate(mNowTabView).cancel();
        // Undoes selectNowAnimated: the tab returns to normal scale and position, and the counter
        // to full size and opacity.
        ViewCompat.animate(mNowTabView)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationX(0)
                .setDuration(DURATION)
                .start();

        ViewCompat.animate(mNowCounterView).cancel();
        ViewCompat.animate(mNowCounterView)
                .withLayer()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(DURATION)
                .start();
    }

    private static void selectAnimated(View view) {

        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .scaleX(SELECTED_TAB_SCALE_FACTOR)
                .scaleY(SELECTED_TAB_SCALE_FACTOR)
                .setDuration(DURATION)
                .start();
    }

    private static void clearAnimated(View view) {

        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(DURATION)
                .start();
    }

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // With no listener set, clicks have no visible effect, since selection never changes
            // on a click alone.
            if (mOnTabSelectedListener != null) {
                if (view == mNowTabView) {
                    mOnTabSelectedListener.onNowSelected();
                } else if (view == mFutureTabView) {
                    mOnTabSelectedListener.onFutureSelected();
                } else if (view == mDoneTabView) {
                    mOnTabSelectedListener.onDoneSelected();
                }
            }
        }
    };

    /**
     * One callback per tab, fired only by clicks and never by setFuture, setNow or setDone.
     */
    interface OnTabSelectedListener {
        void onFutureSelected();
        void onNowSelected();
        void onDoneSelected();
    }
}
