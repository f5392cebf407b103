/*
 * Pages games by month: each entry in the MonthYear list becomes one page, titled with its
 * upper-cased month name. getItem builds a CalendarFragment on wide layouts or a
 * HolderGamesFragment otherwise, passing month, year and the current filter value.
 * FragmentPagerAdapter keeps the fragments it has created and does not call getItem for them
 * again. A value set through setFilterValue therefore reaches only pages created after the change.
 */
package ru.mirerix.khl.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import ru.mirerix.khl.fragments.CalendarFragment;
import ru.mirerix.khl.fragments.HolderGamesFragment;
import ru.mirerix.khl.utils.DateUtils;

public class GamesPagerAdapter extends FragmentPagerAdapter {

    private List<DateUtils.MonthYear> mMonthYears;
    /**
     * Set once in the constructor; decides which fragment type every page uses.
     */
    private boolean mIsWide;

    public GamesPagerAdapter(FragmentManager fm, List<DateUtils.MonthYear> monthYears, boolean isWide) {
        super(fm);
        this.mMonthYears = monthYears;
        this.mIsWide = isWide;
    }

    /**
     * Filter passed to each newly created page until setFilterValue replaces it.
     */
    private String mFilterValue = "-1";

    public void setFilterValue(String filterValue) {
        mFilterValue = filterValue;
    }

    public String getFilterValue() {
        return mFilterValue;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        DateUtils.MonthYear monthYear = mMonthYears.get(i);

        fragment = mIsWide ?
                CalendarFragment.newInstance(monthYear.getMonth(), monthYear.getYear(), mFilterValue) :
                HolderGamesFragment.newInstance(monthYear.getMonth(), monthYear.getYear(), mFilterValue);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DateUtils.MonthYear monthYear = mMonthYears.get(position);
        return DateUtils.getMonthName(monthYear.getMonth(), monthYear.getYear()).toUpperCase();
    }

    @Override
    public int getCount() {
        return mMonthYears.size();
    }

    /**
     * Forces the visible hint to true for every fragment the pager instantiates, including
     * off-screen neighbours that the base class would leave marked not visible.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragment.setUserVisibleHint(true);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
