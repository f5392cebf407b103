/*
 * Shows player statistics in a ViewPager fed by StatisticPagerAdapter, after clearing the
 * action-bar tabs and setting the title. The selected page index lives in a static field that is
 * written on save and read when the view is rebuilt, so the position carries over between
 * instances of this fragment.
 */
package ru.mirerix.khl.menu.content;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.adapters.StatisticPagerAdapter;

public class StatisticsContentFragment extends SherlockFragment {
	
	public static final int ACTIVITY_FILTER_PLAYERS = 0;
	private StatisticPagerAdapter mPagerAdapter;
	private ViewPager mPager;
	/**
	 * Static, so every instance shares it and it lasts until the process ends; it is never written
	 * to the Bundle.
	 */
	private static int position = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	ActionBar mActionBar = getSherlockActivity().getSupportActionBar();	
		mActionBar.removeAllTabs();
    	mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.titleStatistics);
    }
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View mView = inflater.inflate(R.layout.frame_pager, null);
    	mPagerAdapter = new StatisticPagerAdapter(getChildFragmentManager(), getSherlockActivity());
		mPager = (ViewPager) mView.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);
		// Restores the page recorded by the last onSaveInstanceState, or page 0 before any save.
		mPager.setCurrentItem(position);
		return mView;
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// mPager is still null if state is saved before onCreateView has run; the earlier position
		// is then kept.
		if(mPager!=null){
			position = mPager.getCurrentItem();
		}
		super.onSaveInstanceState(outState);
	}
}
