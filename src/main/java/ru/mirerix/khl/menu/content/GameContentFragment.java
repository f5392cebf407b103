/*
 * Hosts the games screen: a month pager filled by GamesPagerAdapter and a team filter in the
 * action bar's list navigation, fed by a cursor loader. On the wide layout it also has a frame
 * that shows the selected month's GamesListFragment. onCreate sets up navigation, starts the
 * loader and requests the games fetch, onCreateView picks the wide or narrow layout, and
 * onActivityCreated wires the pager and its page listeners. Picking a team stores the filter in
 * KHLApplication and broadcasts it locally, and tapping the strip toggles the current page's
 * calendar, whose arrow is drawn into the strip's title.
 */
package ru.mirerix.khl.menu.content;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.adapters.GamesFilterSpinnerAdapter;
import ru.mirerix.khl.adapters.GamesPagerAdapter;
import ru.mirerix.khl.fragments.CalendarFragment;
import ru.mirerix.khl.fragments.GamesListFragment;
import ru.mirerix.khl.fragments.HolderGamesFragment;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.DateUtils;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameContentFragment extends SherlockFragment implements ActionBar.OnNavigationListener, LoaderManager.LoaderCallbacks<Cursor>, CalendarFragment.OnDaySelectedListener {

    public static final String TAG = LogUtils.makeLogTag(GameContentFragment.class);

    private static final int   LOADER                = 111;
    /**
     * Action of the local broadcast sent when a team is picked; the same string is also the extra
     * key that holds the team id.
     */
    public static final String BROADCAST_FILTER_TEAM = "broadcast_filter_team";
    /**
     * Bundle key for whether the previous instance used the wide layout; onActivityCreated
     * compares it with the current mode.
     */
    public static final String SAVE_WIDE = "save_wide";

    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.pager_title_strip)
    View mStrip;

    private GamesFilterSpinnerAdapter mFilterAdapter;
    private GamesPagerAdapter         mAdapter;

    /**
     * Page the strip arrow was last computed for, so updatePageStrip redraws the arrow only when
     * the dominant page changes.
     */
    private int     mLastPagePosition;
    /**
     * True only on a ten-inch tablet in landscape when the host is MenuActivity. It is set in
     * onCreate, which runs before onCreateView reads it to choose the layout.
     */
    private boolean mIsWide;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        actionBar.setTitle(UIUtils.isTablet(getActivity()) || UIUtils.isLand(getActivity())
                ? getString(R.string.titleGames) : "");

        // On a new instance the filter adapter is null and the loader builds it; an existing
        // adapter is attached to the action bar directly.
        if (mFilterAdapter == null)
            getLoaderManager().initLoader(LOADER, null, this);
        else {
            actionBar.setListNavigationCallbacks(mFilterAdapter, this);
            // getSavedFilterPos also raises mSavedFilter, so the navigation callback triggered by
            // this selection only adopts the position and does not rebroadcast the filter.
            actionBar.setSelectedNavigationItem(getSavedFilterPos());
        }

        mIsWide = UIUtils.isTablet10(getActivity()) && UIUtils.isLand(getActivity()) && (getActivity() instanceof MenuActivity);

        // A fetch is requested only on first creation, not on every recreation.
        if (savedInstanceState == null)
            ServiceHelper.getInstance(getActivity()).fetchGames(KHLApplication.getInstance().getTournamentId());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(mIsWide ? R.layout.fragment_games_wide : R.layout.fragment_games_narrow, container, false);
        ButterKnife.inject(this, v);
        if (getActivity() instanceof GameDetailActivity)
            mStrip.setBackgroundResource(R.color.gray_dark_bg);
        return v;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<DateUtils.MonthYear> months = KHLApplication.getInstance().getTournamentMonths();
        mAdapter = new GamesPagerAdapter(getChildFragmentManager(), months, mIsWide);
        String filter = KHLApplication.getInstance().getFilterTeam();
        mAdapter.setFilterValue(filter);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(1);

        if (mIsWide) {
            // Wide layout: page 0's list is shown at once. After that, a page selected without a
            // drag is shown immediately, and one selected during a drag waits for the idle state.
            // For example, a swipe from page 2 to 3 sets mIsScroll, then onPageSelected stores 3,
            // and the idle state shows month 3 and resets both flags.
            mPageChanged = 0;
            updateCurrentPage();
            mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mPageChanged = position;
                    if (!mIsScroll)
                        updateCurrentPage();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (mPageChanged >= 0) {
                                updateCurrentPage();
                                mPageChanged = -1;
                                mIsScroll = false;
                            }
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                   mIsScroll = true;
                }
            });
        } else if (UIUtils.hasJellyBean()) {
            // Narrow layout, when UIUtils.hasJellyBean() holds: the strip starts with the expand
            // arrow and follows the calendar state of the visible page while swiping.
            showPagerStripExpand(false);
            mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mLastPagePosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The strip follows whichever page covers more of the screen. At position 4,
                    // an offset of 0.6 selects page 5 and an offset of 0.4 selects page 4.
                    int posPage = positionOffset > .5f ? position + 1 : position;
                    updatePageStrip(posPage);
                }
            });
        }
        if (savedInstanceState == null) {
            autoScrollMonth(months);
        } else {
            boolean prevState = savedInstanceState.getBoolean(SAVE_WIDE);
            // When the wide mode differs from the saved instance's, every restored child fragment
            // is removed, because those fragments were built for the other layout.
            if (mIsWide != prevState && getChildFragmentManager().getFragments() != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (Fragment f : getChildFragmentManager().getFragments())
                    if (f != null)
                        ft.remove(f);
                ft.commit();
            }
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_WIDE, mIsWide);
    }



    /**
     * Wide layout only. mPageChanged holds a selected page not yet shown in the list frame, or -1
     * when none is pending; mIsScroll records that a drag started.
     */
    private int     mPageChanged = -1;
    private boolean mIsScroll    = false;

    /**
     * Shows the month at index mPageChanged in the wide layout's list frame. It replaces the
     * previous list under GamesListFragment.TAG, which is the tag onDaySelected looks up. Callers
     * pass only 0 or a selected page position, so the index is valid for months.
     */
    private void updateCurrentPage() {
        List<DateUtils.MonthYear> months = KHLApplication.getInstance().getTournamentMonths();
        DateUtils.MonthYear cur = months.get(mPageChanged);
        Fragment f = GamesListFragment.newInstance(cur.getMonth(), cur.getYear(), mAdapter.getFilterValue());
        getChildFragmentManager().beginTransaction().replace(R.id.frame_list, f, GamesListFragment.TAG).commit();

    }



    /**
     * mFilterPosition is the last applied filter entry; mSavedFilter marks that the next
     * navigation callback restores the saved filter rather than being a user choice.
     */
    private int     mFilterPosition  = 0;
    private boolean mSavedFilter     = false;

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Returns without applying anything in two cases: the first entry reported while the first
        // entry is already applied, and the one callback that follows getSavedFilterPos, whose
        // position is then adopted. Otherwise, once both adapters exist, the chosen team id goes
        // to the pager adapter, a local broadcast and KHLApplication.
        if (itemPosition == 0 && mFilterPosition == 0 || mSavedFilter) {
            mFilterPosition = !mSavedFilter ? mFilterPosition : itemPosition;
            mSavedFilter = false;
            return true;
        } else if (mFilterAdapter != null && mAdapter != null) {
            mFilterPosition = itemPosition;
            // The id is the team_club_id read by the loader, or "-1" for the all-teams entry.
            String val = mFilterAdapter.getItem(itemPosition).id;
            mAdapter.notifyDataSetChanged();
            mAdapter.setFilterValue(val);
            Intent intent = new Intent(BROADCAST_FILTER_TEAM);
            intent.putExtra(BROADCAST_FILTER_TEAM, val);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            KHLApplication.getInstance().setFilterTeam(val);
            return true;
        }
        return false;
    }



    /**
     * Moves the pager to the index of the current month. Calendar.MONTH counts from 0 and is
     * compared with getMonth directly, and months must not be empty. Example with September to
     * February: in November the pager opens on index 2, in a later March on the last index (5),
     * and before September on 0.
     */
    private void autoScrollMonth(List<DateUtils.MonthYear> months) {
        GregorianCalendar now   = new GregorianCalendar();
        int               month = now.get(Calendar.MONTH);
        int               year  = now.get(Calendar.YEAR);
        int size = 0;
        for (DateUtils.MonthYear m : months)
            if (month == m.getMonth() && year == m.getYear())
                size = months.indexOf(m);
        int last = months.size() - 1;
        // past the tournament's last month: show the last page
        size = year < months.get(last).getYear() || year == months.get(last).getYear() && month < months.get(last).getMonth()
                ? size : last;
        mPager.setCurrentItem(size);
    }



    /**
     * Returns the adapter position of the team id stored in KHLApplication, or 0 (all teams) when
     * there is no adapter or no entry matches. The flag it sets is consumed by the navigation
     * callback that follows setSelectedNavigationItem.
     */
    private int getSavedFilterPos() {
        mSavedFilter = true;
        if (mFilterAdapter != null) {
            String id = KHLApplication.getInstance().getFilterTeam();
            for (GamesFilterSpinnerAdapter.GamesMenuFilterItem item : mFilterAdapter.getItems())
                if (item.id.equals(id))
                    return mFilterAdapter.getItems().indexOf(item);
        }
        return 0;
    }



    /**
     * Redraws the arrow only when the dominant page changes, using that page's expanded state; a
     * page without a found fragment leaves the arrow unchanged.
     */
    private void updatePageStrip(final int position) {
        if (mLastPagePosition != position) {
            mLastPagePosition = position;
            HolderGamesFragment f = getFragment(position);
            if (f != null) {
                boolean expanded = f.isExpanded();
                showPagerStripExpand(expanded);
            }
        }
    }



    /**
     * Puts a collapse or expand arrow, sized by m16 and padded by m8, to the right of the strip's
     * current title. The title view is read from the private mCurrText field by reflection, and
     * getDeclaredField searches only the strip's own class, not its superclasses. If the field is
     * absent or inaccessible, the stack trace is printed and nothing changes.
     */
    public void showPagerStripExpand(boolean expanded) {
        try {
            Drawable arrow = getResources().getDrawable(expanded
                    ? R.drawable.navigation_collapse : R.drawable.navigation_expand);
            int size = (int) getResources().getDimension(R.dimen.m16);
            arrow.setBounds(0, 0, size, size);

            Field currText = mStrip.getClass().getDeclaredField("mCurrText");
            currText.setAccessible(true);
            TextView title = (TextView) currText.get(mStrip);

            title.setCompoundDrawables(null, null, arrow, null);
            title.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.m8));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



    /**
     * Looks the page fragment up by the "android:switcher:<pager id>:<position>" tag, the format
     * the support FragmentPagerAdapter uses. Returns null when the fragment is absent or is not a
     * HolderGamesFragment.
     */
    private HolderGamesFragment getFragment(int position) {
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        Fragment f = getChildFragmentManager().findFragmentByTag(tag);
        return f instanceof HolderGamesFragment ? (HolderGamesFragment) f : null;
    }


    /**
     * Calendar triggers logic
     */
    @OnClick(R.id.pager_title_strip)
    void toggleCalendar() {
        // Does nothing when UIUtils.hasJellyBean() is false or the current page's fragment is not
        // found; otherwise the page's toggle result chooses the arrow.
        if (UIUtils.hasJellyBean()) {
            HolderGamesFragment f = getFragment(mPager.getCurrentItem());
            if (f != null) {
                boolean expand = f.toggle();
                showPagerStripExpand(expand);
            }
        }
    }



    /**
     * Passes the day picked in a calendar to the list in the wide layout's frame and resets the
     * arrow to expand; without that list the call does nothing.
     */
    @Override
    public void onDaySelected(int day) {
        GamesListFragment fragment = (GamesListFragment) getChildFragmentManager().findFragmentByTag(GamesListFragment.TAG);
        if (fragment != null) {
            fragment.refreshDay(day);
            showPagerStripExpand(false);
        }
    }



    /**
     * Filter loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads the current tournament's teams with the name column first and the club id second,
        // sorted by the name in the UI language; onLoadFinished reads them by index 0 and 1.
        Uri uri = KHLContract.Teams.buildTeamsTournamentUri(KHLApplication.getInstance().getTournamentId());
        String[] projection = new String[]{
                LanguageUtil.isRuLocale() ? "team_name_ru" : "team_name_en",
                "team_club_id"
        };
        String sort = LanguageUtil.isRuLocale() ? "team_name_ru" : "team_name_en";
        return new CursorLoader(getActivity(), uri, projection, null, null, sort);
    }



    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<GamesFilterSpinnerAdapter.GamesMenuFilterItem> items = new ArrayList<GamesFilterSpinnerAdapter.GamesMenuFilterItem>();
        // The all-teams entry is always at position 0 with id "-1", so team rows start at position
        // 1.
        items.add(new GamesFilterSpinnerAdapter.GamesMenuFilterItem(getString(R.string.allTeams), "-1"));
        if (data != null && data.moveToFirst())
            do {
                String name = data.getString(0);
                String id = data.getString(1);
                items.add(new GamesFilterSpinnerAdapter.GamesMenuFilterItem(name, id));
            } while (data.moveToNext());
        mFilterAdapter = new GamesFilterSpinnerAdapter(getActivity(), items);
        // The loader can finish after the fragment has left its activity; the adapter is still
        // kept, and onCreate attaches it when it finds one set.
        if (getSherlockActivity() != null) {
            ActionBar actionBar = getSherlockActivity().getSupportActionBar();
            actionBar.setListNavigationCallbacks(mFilterAdapter, this);
            actionBar.setSelectedNavigationItem(getSavedFilterPos());
        }
    }



    /**
     * The filter items hold strings copied out of the cursor and no cursor reference is kept, so
     * there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
