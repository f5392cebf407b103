/*
 * Shows a frameless translucent dialog whose pager has one page per tournament season, each page
 * listing that season's tournaments. The outer dialog places EventsAllFragment in its frame and
 * asks the service helper to fetch tournaments. EventsAllFragment loads the seasons and hands the
 * list to EventsPagerAdapter, which builds an EventSeasonFragment per season. Each page queries
 * its season's tournaments and shows them through EventAdapter; choosing a row activates that
 * tournament and opens MenuActivity.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

import ru.mirerix.khl.R;
import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.TournamentsHelper;
import ru.mirerix.khl.utils.UIUtils;

public class EventsDialogFragment extends SherlockDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_dialog_events, container, false);
		ButterKnife.inject(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pager fragment is replaced on every call, including after a restore, so the frame
		// holds one copy; the fetch runs only on a first creation.
		getChildFragmentManager().beginTransaction().replace(R.id.frame, new EventsAllFragment()).commit();
		if (savedInstanceState == null) {
			ServiceHelper.getInstance(getActivity()).fetchTournaments();
		}
	}
	
	@OnClick(R.id.bg)
	void onBg() {
		dismiss();
	}
	
	public static class EventsAllFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

		private static final int LOADER = 87923;
		
		@InjectView(R.id.pager) ViewPager mPager;
		@InjectView(R.id.season) TextView mSeason;
		
		/**
		 * Season strings in pager order, so index i is the season of page i. The same list object
		 * is handed to the pager adapter.
		 */
		private List<String> mSeasons;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_events_pager, container, false);
			ButterKnife.inject(this, view);
			return view;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			getLoaderManager().initLoader(LOADER, null, this);
			mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Keeps the season label in step with the swiped page by looking up that
					// page's season in the shared list.
					setSeason(mSeasons.get(position));
				}
			});
			int px = (int)getResources().getDimension(R.dimen.m24);
			mPager.setPageMargin(px);
			mSeasons = new ArrayList<String>();
		}
		
		private void setSeason(String year) {
			mSeason.setText(getString(R.string.event_selector_season, year));
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			
			CursorLoader loader = null;
			switch (id) {
			case LOADER:
				// Only the tournament_season column is read. Descending order puts the latest
				// season first, so page 0 and the initial label show it.
				loader = new CursorLoader(getActivity(), KHLContract.Tournaments.buildTournamnetsSeasonsUri(), 
						new String[] {"tournament_season"}, null, null, "tournament_season DESC,tournament_sort ASC");
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			 // The list is cleared only when the cursor has rows, so an empty result keeps the
			 // previous seasons; rows are copied in cursor order.
			 if (data.moveToFirst()) {
				 mSeasons.clear();
				 do {
					 mSeasons.add(data.getString(0));
				 }  while (data.moveToNext());
			 }
			 if (mSeasons.size() > 0)
				 setSeason((mSeasons.get(0)));
			 // A new adapter is set on each load so the pager rebuilds its pages from the
			 // refreshed list.
			 mPager.setAdapter(new EventsPagerAdapter(getChildFragmentManager(), mSeasons));
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
		
	}
	
	public static class EventsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The caller's list is kept by reference, so later changes to it show through getCount and
		 * getItem.
		 */
		private List<String> mSeasons;
		
		public EventsPagerAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			mSeasons = list;
		}

		@Override
		public Fragment getItem(int position) {
			// An out-of-range position or a null list yields an empty plain Fragment instead of
			// throwing.
			return mSeasons != null && mSeasons.size() > position ? EventSeasonFragment.newInstance(mSeasons.get(position)) : new Fragment();
		}

		@Override
		public int getCount() {
			return mSeasons != null ? mSeasons.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			// The id follows the season, so a page whose season moved is created again.
			return mSeasons != null && mSeasons.size() > position ? String.valueOf(mSeasons.get(position)).hashCode() : position;
		}
		
	}
	
	public static class EventSeasonFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

		public static final String ARG_SEASON = "arg_season";
		/**
		 * Each page uses its own fragment loader manager, so every season page can use this same
		 * id without clashing.
		 */
		private static final int LOADER = 123123;
		
		@InjectView(R.id.list) ListView mList;
		@InjectView(R.id.progress) ProgressBar mProgress;
		
		/**
		 * The season goes in the arguments so it survives the framework re-creating the fragment
		 * through its no-argument constructor.
		 */
		public static Fragment newInstance(String season) {
			Fragment f = new EventSeasonFragment();
			Bundle args = new Bundle(1);
			args.putString(ARG_SEASON, season);
			f.setArguments(args);
			return f;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_events, container, false);
			ButterKnife.inject(this, view);
			// The list stays hidden until onLoadFinished gets a non-empty cursor; an empty or null
			// result leaves the progress bar showing.
			showProgress(true);
			return view;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			getLoaderManager().initLoader(LOADER, null, this);
		}
		
		private void showProgress(boolean show) {
			mList.setVisibility(show ? View.GONE : View.VISIBLE);
			mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		
		// Перейти в меню игр, показать выбранный турнир
		private void launchGames() {
			// CLEAR_TOP brings an existing MenuActivity forward and removes the activities above
			// it. The intent carries no extras; onEvent activates the tournament before calling
			// this.
			Intent intent = new Intent(getActivity(), MenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		@OnItemClick(R.id.list)
		void onEvent(int position) {
			// CursorAdapter.getItem returns its cursor moved to that row. The column reads below
			// use the TournamentsListQuery indexes, which fit both language projections.
			Cursor cursor = (Cursor)mList.getAdapter().getItem(position);
			cursor.moveToPosition(position);
			String id = cursor.getString(TournamentsListQuery.ID);
			String logo = cursor.getString(TournamentsListQuery.LOGO);
			boolean playoff = cursor.getInt(TournamentsListQuery.PLAYOFF) != 0;
			int start = cursor.getInt(TournamentsListQuery.START_DATE);
			int end = cursor.getInt(TournamentsListQuery.END_DATE);
			TournamentsHelper.activateTournament(id, playoff, logo, start, end);
			launchGames();
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			CursorLoader loader = null;
			switch (id) {
			case LOADER:
				// The season from the arguments is bound to the ? in the selection, so only that
				// season's tournaments return. The locale picks the Russian or English name and
				// logo columns.
				String season = getArguments().getString(ARG_SEASON);
				String[] args = new String[] {season};
				loader = new CursorLoader(getActivity(), KHLContract.Tournaments.CONTENT_URI, LanguageUtil.isRuLocale() ? TournamentsListQuery.PROJECTION_RU : TournamentsListQuery.PROJECTION_EN, 
						"tournament_season=?", args, "tournament_season DESC,tournament_sort ASC");
				break;
			}
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			 switch (loader.getId()) {
			 case LOADER:
				 if (cursor != null && cursor.moveToFirst()) {
					 showProgress(false);
					 // autoRequery is false, so the adapter does not re-query by itself; each
					 // finished load gets a fresh adapter.
					 mList.setAdapter(new EventAdapter(getActivity(), cursor, false));
				 }
				 break;
			 }
		}
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}
	
	interface TournamentsListQuery {
		
		/**
		 * Both projections list the same columns in the same order, differing only in the language
		 * of name and logo, so the index constants serve either one. _id is included because
		 * CursorAdapter requires it.
		 */
		String[] PROJECTION_EN = new String[] {
                "tournament_id",
                "tournament_name_en",
                "tournament_logo_en",
                "tournament_start",
                "tournament_end",
                "tournament_playoff",
                "_id",
        };
		
		String[] PROJECTION_RU = new String[] {
                "tournament_id",
                "tournament_name_ru",
                "tournament_logo_ru",
                "tournament_start",
                "tournament_end",
                "tournament_playoff",
                "_id",
        };
		
        int ID = 0;
        int TITLE = 1;
        int LOGO = 2;
        int START_DATE = 3;
        int END_DATE = 4;
        int PLAYOFF = 5;
	}
	
	/**
	 * Builds rows from the tournament cursor and caches each row's views in a ViewHolder stored as
	 * the row's tag, so bindView needs no lookups.
	 */
	static class EventAdapter extends CursorAdapter {

		public EventAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}
		
		public EventAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.list_item_event, parent, false);
			ViewHolder holder = new ViewHolder(v);
			v.setTag(holder);
			return v;
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder)view.getTag();
			String title = cursor.getString(TournamentsListQuery.TITLE);
			String logo = cursor.getString(TournamentsListQuery.LOGO);
			holder.title.setText(title);
			UIUtils.setTournamentLogo(context, logo, holder.logo);
		}
		
	}
	
	static class ViewHolder {
		@InjectView(R.id.title) TextView title;
		@InjectView(R.id.logo) ImageView logo;
		
		ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
