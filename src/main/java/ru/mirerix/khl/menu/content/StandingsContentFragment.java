/*
 * Shows one of four standings views, chosen by the integer extra "activity_filter" in the host
 * activity's intent. onCreate reads that value, clears the action-bar tabs and sets standard
 * navigation. onCreateView then uses the same value to pick the title from the standings string
 * array and to build a ViewPager backed by a StandingsPagerAdapter for that filter.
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
import ru.mirerix.khl.adapters.StandingsPagerAdapter;

public class StandingsContentFragment extends SherlockFragment {
	
	/**
	 * Set in onCreate, which runs before onCreateView, so it is ready for the title lookup there;
	 * a missing extra gives 0, the league view.
	 */
	private int mFilterValue;
	
	public static final int ACTIVITY_FILTER_LEAGUE = 0;
	public static final int ACTIVITY_FILTER_CONFERENCES = 1;
	public static final int ACTIVITY_FILTER_DIVISIONS = 2;
	public static final int ACTIVITY_FILTER_PLAYOFFS = 3;
	
	private StandingsPagerAdapter mPagerAdapter;
	private ViewPager mPager;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mFilterValue = getSherlockActivity().getIntent().getIntExtra("activity_filter", 0);
    	ActionBar mActionBar = getSherlockActivity().getSupportActionBar();	
		mActionBar.removeAllTabs();
		
    	mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View mView = new View(getSherlockActivity());
    	ActionBar actionBar=getSherlockActivity().getSupportActionBar();
    	// mFilterValue indexes R.array.standings directly, so a value past the end of that array
    	// throws here, before the switch is reached.
    	actionBar.setTitle(getResources().getStringArray(R.array.standings)[mFilterValue]);
    	// A value that matches no case skips every branch and returns the blank View created
    	// above.
    	switch (mFilterValue) {
	    	//Тут описание вкладок
	        case ACTIVITY_FILTER_LEAGUE:
	        	// Passing null as the root means the layout's own root layout parameters are not
	        	// applied.
	        	mView = inflater.inflate(R.layout.frame_pager, null);
	        	mPagerAdapter = new StandingsPagerAdapter(getChildFragmentManager(), getSherlockActivity(), ACTIVITY_FILTER_LEAGUE);
				mPager = (ViewPager) mView.findViewById(R.id.pager);
				// Only the league view removes the first child of the inflated pager, and it does
				// so before the adapter is attached.
				mPager.removeViewAt(0);
				mPager.setAdapter(mPagerAdapter);
	        	break;
	        case ACTIVITY_FILTER_CONFERENCES:
	        	mView = inflater.inflate(R.layout.frame_pager, null);
        		mPagerAdapter = new StandingsPagerAdapter(getChildFragmentManager(), getSherlockActivity(), ACTIVITY_FILTER_CONFERENCES);
				mPager = (ViewPager) mView.findViewById(R.id.pager);
				mPager.setAdapter(mPagerAdapter);
	        	break;
	        case ACTIVITY_FILTER_DIVISIONS:
	        	mView = inflater.inflate(R.layout.frame_pager, null);
        		mPagerAdapter = new StandingsPagerAdapter(getChildFragmentManager(), getSherlockActivity(), ACTIVITY_FILTER_DIVISIONS);
				mPager = (ViewPager) mView.findViewById(R.id.pager);
				mPager.setAdapter(mPagerAdapter);
				// Keeps two pages on each side of the current one alive instead of the ViewPager
				// default of one.
				mPager.setOffscreenPageLimit(2);
	        	break;
	        case ACTIVITY_FILTER_PLAYOFFS:
	        	mView = inflater.inflate(R.layout.frame_pager, null);
        		mPagerAdapter = new StandingsPagerAdapter(getChildFragmentManager(), getSherlockActivity(), ACTIVITY_FILTER_PLAYOFFS);
				mPager = (ViewPager) mView.findViewById(R.id.pager);
				mPager.setAdapter(mPagerAdapter);
				// The limit equals the number of entries in R.array.standings_play_off.
				mPager.setOffscreenPageLimit(getResources().getStringArray(R.array.standings_play_off).length);
	        	break;
    	}

		
		return mView;
    }    
}
