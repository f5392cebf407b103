/*
 * Hosts a games list and, on Jelly Bean and later, a calendar panel that slides down over it above
 * a fading backdrop. Both child fragments receive this fragment's own arguments. toggle switches
 * between expand and collapse and records the state in mIsExpanded. Picking a day in the calendar
 * collapses the panel, and once the backdrop has faded it passes that day to the list's
 * refreshDay.
 */
package ru.mirerix.khl.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.menu.content.GameContentFragment;
import ru.mirerix.khl.utils.UIUtils;

public class HolderGamesFragment extends SherlockFragment implements CalendarFragment.OnDaySelectedListener {

    private static final String ARG_MONTH = "arg_month";
    private static final String ARG_YEAR = "arg_year";
    private static final String ARG_FILTER = "arg_filter";

    /**
     * Assigned by ButterKnife.inject in onCreateView; expand, collapse and onDaySelected use them
     * only after that call.
     */
    @InjectView(R.id.calendar)
    View mCalendar;
    @InjectView(R.id.bg)
    View mBg;

    /**
     * Starts false, so the calendar is first placed hidden above its own area.
     */
    private boolean mIsExpanded = false;

    public static Fragment newInstance(int month, int year, String filterValue) {
        Fragment f = new HolderGamesFragment();

        Bundle args = new Bundle(3);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putString(ARG_FILTER, filterValue);

        f.setArguments(args);

        return f;
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list_holder, container, false);
        ButterKnife.inject(this, view);

        // The calendar child and its hiding listener are set up only on Jelly Bean and later; on
        // older versions the calendar container stays empty.
        if (UIUtils.hasJellyBean()) {
            if (!mIsExpanded) {
                if (mCalendar.getViewTreeObserver() != null) {
                    mCalendar.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    // Waits for a real measured height, over 10 pixels, before
                                    // hiding the calendar. For example, a height of 300 gives a
                                    // translationY of -300, fully above view. The listener then
                                    // removes itself so later layouts keep the panel where the
                                    // animations put it.
                                    if (mCalendar.getMeasuredHeight() > 10) {
                                        mCalendar.setTranslationY(-mCalendar.getMeasuredHeight());
                                        mCalendar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                }
            }

            Fragment cal = new CalendarFragment();
            // The calendar and the list share the same arguments Bundle, so both see the same
            // month, year and filter.
            cal.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.calendar, cal, CalendarFragment.TAG)
                    .commit();

        }

        // The list is tagged with GamesListFragment.TAG so onDaySelected can find it in the child
        // fragment manager.
        Fragment list = new GamesListFragment();
        list.setArguments(getArguments());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.list, list, GamesListFragment.TAG)
                .commit();

        return view;
    }

    /**
     * Empty on purpose: it exists only so taps on the backdrop are consumed.
     */
    @OnClick(R.id.bg)
    void consume() {
        //do nothing
    }

    /**
     * The backdrop is made visible at alpha 0 before fading in, so it blocks taps for the whole
     * slide-down.
     */
    private void expand() {
        mBg.setVisibility(View.VISIBLE);
        mBg.setAlpha(0f);
        mCalendar.animate().translationY(0);
        mBg.animate().alpha(1f);
    }

    private void collapse() {
        mCalendar.animate().translationY(-mCalendar.getMeasuredHeight());
        // The backdrop is hidden only when its fade ends, so it keeps catching taps while the
        // calendar slides up.
        mBg.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                mBg.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the state after the switch: true when the panel is now open.
     */
    public boolean toggle() {
        if (!mIsExpanded)
            expand();
        else
            collapse();

        mIsExpanded = !mIsExpanded;

        return mIsExpanded;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }


    @Override
    public void onDaySelected(final int day) {
        mCalendar.animate().translationY(-mCalendar.getMeasuredHeight());
        mBg.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                mBg.setVisibility(View.INVISIBLE);

                GamesListFragment f = (GamesListFragment) getChildFragmentManager()
                        .findFragmentByTag(GamesListFragment.TAG);

                if (f != null) {
                    f.refreshDay(day);
                    ((GameContentFragment) getParentFragment()).showPagerStripExpand(false);
                }

            }
        });

        mIsExpanded = false;
    }
}
