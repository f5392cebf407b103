/*
 * Main screen: a TabActivity with five tabs, each hosting a view group that has its own back
 * stack. A tab-change listener restyles the indicators and reports a statistics view for each
 * newly selected tab. The Back key goes to the back method of the group for the current tab, not
 * to the activity. Static members let other classes share one image loader and set this screen's
 * title.
 */
package ru.mirerix.khl;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.galleries.GalleriesViewGroup;
import ru.mirerix.khl.matches.MatchesViewGroup;
import ru.mirerix.khl.more.MoreViewGroup;
import ru.mirerix.khl.news.NewsViewGroup;
import ru.mirerix.khl.tables.TablesViewGroup;

public class Start extends TabActivity {

	/**
	 * One loader for the whole app, so both image caches are shared by every screen.
	 */
	public static DrawableManager drawableManager = new DrawableManager();
	/**
	 * The most recently created Start instance, which the static setTitle writes to.
	 */
	private static Activity currentStart = null;
	/**
	 * -1 until the listener first runs, which lets the listener skip reporting that first change.
	 */
	int currentTab = -1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentStart = this;
		setContentView(R.layout.main);

		final TabHost tabHost = getTabHost();
		// The listener is set before any tab is added, so it also fires for tab changes made while
		// onCreate runs.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				final TabWidget tw = getTabWidget();
				// First resets every indicator to the inactive colours; the selected one is
				// highlighted after the switch.
				for (int i = 0; i < tw.getChildCount(); i++) {
					View v = tw.getChildAt(i);
					v.setBackgroundColor(Color.parseColor("#303030"));
					TextView tv = (TextView) tw.getChildAt(i).findViewById(
							android.R.id.title);
					if (tv != null)
						tv.setTextColor(Color.parseColor("#909090"));
				}
				int curTab = tabHost.getCurrentTab();
				if (currentTab >= 0)
					switch (curTab) {
					case 0:
						Statistics.sendView(Start.this, R.string.gaViewNews);
						break;
					case 1:
						Statistics.sendView(Start.this, R.string.gaViewTables);
						break;
					case 2:
						Statistics.sendView(Start.this, R.string.gaViewMatches);
						break;
					case 3:
						Statistics
								.sendView(Start.this, R.string.gaViewGallery);
						break;
					default:
						break;
					}
				currentTab = curTab;
				tw.getChildAt(currentTab).setBackgroundColor(
						Color.parseColor("#202020"));
				TextView tv = (TextView) tw.getChildAt(currentTab).findViewById(
						android.R.id.title);
				if (tv != null)
					tv.setTextColor(Color.parseColor("#f0f0f0"));
			}
		});
		TabHost.TabSpec spec;
		Intent intent;

		spec = tabHost.newTabSpec("tag1");
		intent = new Intent(this, NewsViewGroup.class);
		spec.setContent(intent);
		spec.setIndicator(getString(R.string.news), getResources()
				.getDrawable(R.drawable.news_32));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tag2");
		intent = new Intent(this, TablesViewGroup.class);
		spec.setContent(intent);
		spec.setIndicator(getString(R.string.tables), getResources()
				.getDrawable(R.drawable.standings_32));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tag3");
		intent = new Intent(this, MatchesViewGroup.class);
		spec.setContent(intent);
		spec.setIndicator(getString(R.string.matches), getResources()
				.getDrawable(R.drawable.games_32));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tag4");
		intent = new Intent(this, GalleriesViewGroup.class);
		spec.setContent(intent);
		spec.setIndicator(getString(R.string.galleries), getResources()
				.getDrawable(R.drawable.gallery_32));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tag5");
		intent = new Intent(this, MoreViewGroup.class);
		spec.setContent(intent);
		spec.setIndicator(getString(R.string.more), getResources()
				.getDrawable(R.drawable.more_32_grey));
		tabHost.addTab(spec);

		// The screen opens on the tables tab (index 1), not on the first one.
		tabHost.setCurrentTab(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			// currentTab holds the index set by the listener, matching the order the tabs were
			// added: news, tables, matches, galleries, more.
			if (currentTab == 0) {
				NewsViewGroup.getInstance().back();
			} else if (currentTab == 1) {
				TablesViewGroup.getInstance().back();
			} else if (currentTab == 2) {
				MatchesViewGroup.getInstance().back();
			} else if (currentTab == 3) {
				GalleriesViewGroup.getInstance().back();
			} else if (currentTab == 4) {
				MoreViewGroup.getInstance().back();
			}

			// Back is consumed even when no branch matches, so the key never reaches the default
			// handling here.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static so hosted groups can change the title without holding a reference to this activity;
	 * nothing happens before the first onCreate.
	 */
	public static void setTitle(String title) {
		if (currentStart != null) {
			currentStart.setTitle(title);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Statistics.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending statistics are dispatched before the stop is recorded.
		Statistics.dispatch();
		Statistics.activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Statistics.saveLastHitTime(this);
	}

}
