/*
 * Shows a two-page swipe screen inside this fragment, with news first and the gallery second.
 * onCreate sets the action bar to standard navigation with the news title. onCreateView inflates
 * the pager layout and gives the pager a NewsPagerAdapter built on the child fragment manager. The
 * adapter creates a new list fragment for each position the pager requests and titles the pages
 * with the news and gallery strings.
 */
package ru.mirerix.khl.menu.content;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.GalleryListFragment;
import ru.mirerix.khl.fragments.NewsListFragment;

public class NewsContentFragment extends SherlockFragment{
	String TAG = "NewsContentFragment";

	ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no layout parameters from the container are applied to the
		// root view.
		View mView = inflater.inflate(R.layout.frame_pager, null);
		// The child fragment manager is used here, so the pages belong to this fragment.
		NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
		mViewPager = (ViewPager)mView.findViewById(R.id.pager);
		mViewPager.setAdapter(adapter);

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mActionBar = getSherlockActivity().getSupportActionBar();
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSherlockActivity().getSupportActionBar().setTitle(R.string.titleNews);
	}

	/**
	 * Declared as an inner class, not static, because getPageTitle calls the enclosing fragment's
	 * getString and getItem reads its TAG.
	 */
	public class NewsPagerAdapter extends FragmentStatePagerAdapter {
		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			SherlockListFragment fragment = null;
			switch (position) {
				case 0 : fragment = new NewsListFragment(); break;
				case 1 : fragment = new GalleryListFragment(); break;
				default : new Throwable(TAG + ".getItem NO_FRAGMENT_INSTANCE");
			}
			return fragment;
		}
		@Override
		public int getCount() {
			// Fixed at two pages, matching the positions 0 and 1 that getItem and getPageTitle
			// handle.
			return 2;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence title = null;
			switch (position) {
				case 0 : title = getString(R.string.menuNews); break;
				case 1 : title = getString(R.string.menuGallery); break;
			}
			return title;
		}
	}
}
