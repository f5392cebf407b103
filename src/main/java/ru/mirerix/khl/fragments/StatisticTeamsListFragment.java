/*
 * Shows one team statistic table for one season as a list, chosen by the two arguments that
 * newInstance packs into the fragment's Bundle. onAttach reads those arguments, builds the
 * season's team-statistic content URI and registers a content observer on it. onActivityCreated
 * then starts the one loader whose id matches the statistic type, and onCreateLoader picks an
 * English or Russian projection for that type. Finished cursors go into the shared cursor adapter,
 * and the observer forces the same loader to reload when the provider reports a change under that
 * URI. Tapping a row opens that team through a VIEW intent.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.StatisticQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.UIUtils;

/**
 * The list fragment list of Teams.
 * 
 */
public class StatisticTeamsListFragment extends SherlockListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String LOG_TAG = "StatisticTeamsListFragment";
    /**
     * Bundle key for the statistic type index; newInstance writes it and onAttach reads it back.
     */
    public static String STATISTIC_TYPE = "statistic_type";

    /**
     * Loader ids, one per statistic type. onActivityCreated and the observer map a type to its id
     * with matching switches, so a new type needs a case in both switches and in onCreateLoader.
     */
    private static final int STATISTIC_TEAM_LOADER_POINTS = 130;
    private static final int STATISTIC_TEAM_LOADER_WINS = 131;
    private static final int STATISTIC_TEAM_LOADER_LOSSES = 132;
    private static final int STATISTIC_TEAM_LOADER_GOALS_FOR = 133;
    private static final int STATISTIC_TEAM_LOADER_GOALS_AGAINST = 134;
    private static final int STATISTIC_TEAM_LOADER_PENALTY_IN_MINUTES = 135;
    
	/**
	 * Statistic type indices as passed to newInstance. A value outside 0 to 5 matches no case in
	 * any switch, so no loader is started and the observer finds none to reload.
	 */
	private static final int STATISTIC_TYPE_POINTS = 0;
	private static final int STATISTIC_TYPE_WINS = 1;
	private static final int STATISTIC_TYPE_LOSSES = 2;
	private static final int STATISTIC_TYPE_GOALS_FOR = 3;
	private static final int STATISTIC_TYPE_GOALS_AGAINST = 4;
	private static final int STATISTIC_TYPE_PENALTY_IN_MINUTES = 5;
	
	/**
	 * Bundle key for the season string that selects the statistic URI.
	 */
	public static String SEASON_TYPE = "season_type";

    /**
     * Set in onAttach from the season; both the loader query and the observer registration use
     * this same URI.
     */
    private Uri mUriStatisticTeams;
    private StatisticTeamsCursorAdapter mStatisticTeamsCursorAdapter;
    
    private int mStatisticType;
    private String mSeasonType;
    
	/**
	 * Packs the type index and season into the arguments Bundle. onAttach reads them, so the
	 * arguments must be set before the fragment is attached, as done here.
	 */
	public static Fragment newInstance(int index, String season) {
		StatisticTeamsListFragment f = new StatisticTeamsListFragment();

		Bundle args = new Bundle();
		args.putInt(STATISTIC_TYPE, index);
		args.putString(SEASON_TYPE, season);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with no cursor and with auto-requery off; onLoadFinished and
		// onLoaderReset swap cursors in and out.
		mStatisticTeamsCursorAdapter = new StatisticTeamsCursorAdapter(getActivity());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and onActivityCreated, so the type and URI are ready by
		// the time the loader is started.
		mStatisticType = getArguments().getInt(STATISTIC_TYPE);
	    mSeasonType = getArguments().getString(SEASON_TYPE);
		mUriStatisticTeams = KHLContract.Teams.buildTeamsStatisticUri(mSeasonType);
		// notifyForDescendants is true, so changes on URIs below this one also reach onChange;
		// onDetach removes the registration again.
		activity.getContentResolver().registerContentObserver(mUriStatisticTeams, true, mObserver);
	}	
	
    @Override
    public void onDetach() {   	
    	getActivity().getContentResolver().unregisterContentObserver(mObserver);    	
        super.onDetach();
    }
    
    /**
     * Row adapter over the cursor that onLoadFinished supplies; it is an inner class and so keeps
     * a reference to the fragment.
     */
    public class StatisticTeamsCursorAdapter extends CursorAdapter {

		public StatisticTeamsCursorAdapter(Context context) {
			super(context, null, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The row is inflated without attaching it to the parent, because the ListView adds it
			// itself.
			return LayoutInflater
					.from(context)
					.inflate(R.layout.list_item_stat_team,
							parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
		}
	}	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // Starts only the loader for the chosen type. initLoader reuses an existing loader with
	    // the same id, for example after a configuration change, instead of creating a new one.
	    switch (mStatisticType) {
			case STATISTIC_TYPE_POINTS: {
				getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_POINTS, null, this);
				break;
			}	
			case STATISTIC_TYPE_WINS: {
			    getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_WINS, null, this);
				break;	
			}
			case STATISTIC_TYPE_LOSSES: {
			    getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_LOSSES, null, this);
				break;	
			}
			case STATISTIC_TYPE_GOALS_FOR: {
			    getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_GOALS_FOR, null, this);
				break;	
			}
			case STATISTIC_TYPE_GOALS_AGAINST: {
			    getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_GOALS_AGAINST, null, this);
				break;	
			}
			case STATISTIC_TYPE_PENALTY_IN_MINUTES: {
			    getLoaderManager().initLoader(STATISTIC_TEAM_LOADER_PENALTY_IN_MINUTES, null, this);
				break;	
			}			
		}	   
	}	
	
  	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Header and footer views are added here, which is why onListItemClick subtracts the
		// header count from the row position.
		final ListView listView = getListView();
		UIUtils.setupListHeaderAndFooter(listView, true, true, getActivity().getApplicationContext());
		UIUtils.styleListFragment(view, listView, getActivity().getApplicationContext());
		// Shown by the list fragment while it has no rows to display.
		setEmptyText(getActivity().getString(R.string.NoDataMessage));
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		final Cursor cursor = mStatisticTeamsCursorAdapter.getCursor();

		// position counts header views. With one header, tapping the first team gives position 1,
		// which maps to cursor row 0.
		cursor.moveToPosition(position - listView.getHeaderViewsCount());

		// Column 4 gives the team id for the team URI and column 5 the club id extra; the column
		// order is set by the projection chosen in onCreateLoader.
		final String teamId = cursor.getString(4);
		final Uri teamUri = KHLContract.Teams.buildTeamsUri(teamId);

		final Intent intent = new Intent(Intent.ACTION_VIEW, teamUri);
		intent.putExtra("sk.eglu.khl.android.extra.CLUB_ID", cursor.getString(5));
		startActivity(intent);		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		CursorLoader cursorLoader = null;
		
		// Non-Russian locales get the _EN projections and Russian the _RU ones. Every branch
		// queries the same season URI with no selection and sorts by team_points descending; the
		// loaderId argument is not used, only the stored type.
		if (!LanguageUtil.isRuLocale()) {
			switch (mStatisticType) {
				case STATISTIC_TYPE_POINTS: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_POINTS_EN, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_WINS: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_WINS_EN, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_LOSSES: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_LOSSES_EN, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_GOALS_FOR: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_GOALS_FOR_EN, null, null, "team_points DESC");
					break;
				}	
				case STATISTIC_TYPE_GOALS_AGAINST: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_GOALS_AGAINST_EN, null, null, "team_points DESC");
					break;
				}	
				case STATISTIC_TYPE_PENALTY_IN_MINUTES: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_PENALTY_IN_MINUTES_EN, null, null, "team_points DESC");
					break;
				}	
			}	
		} else {
		    switch (mStatisticType) {
				case STATISTIC_TYPE_POINTS: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_POINTS_RU, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_WINS: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_WINS_RU, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_LOSSES: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_LOSSES_RU, null, null, "team_points DESC");
					break;
				}
				case STATISTIC_TYPE_GOALS_FOR: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_GOALS_FOR_RU, null, null, "team_points DESC");
					break;
				}	
				case STATISTIC_TYPE_GOALS_AGAINST: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_GOALS_AGAINST_RU, null, null, "team_points DESC");
					break;
				}	
				case STATISTIC_TYPE_PENALTY_IN_MINUTES: {
					cursorLoader = new CursorLoader(getActivity(), mUriStatisticTeams, StatisticQuery.PROJECTION_TEAMS_PENALTY_IN_MINUTES_RU, null, null, "team_points DESC");
					break;
				}		
			}	
		}
	
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A load can finish after the fragment has left its activity; in that case the cursor is
		// not applied.
		if (getActivity() == null) {
			return;
	    }
		// moveToFirst here only decides whether to log; both branches hand the cursor to the
		// adapter and set it as the list adapter.
		if (cursor != null && cursor.moveToFirst()) {
			mStatisticTeamsCursorAdapter.swapCursor(cursor);
			setListAdapter(mStatisticTeamsCursorAdapter);
		} else {
			Log.d(LOG_TAG, "onLoadFinished with empty cursor!!!");
			// The adapter takes the empty result too, so a previous result does not stay visible
			// after an empty load.
			mStatisticTeamsCursorAdapter.swapCursor(cursor);
			setListAdapter(mStatisticTeamsCursorAdapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Swapping in null drops the adapter's reference to the cursor the loader is about to
		// close; swapCursor does not close the old cursor itself.
		if (mStatisticTeamsCursorAdapter != null) {
			mStatisticTeamsCursorAdapter.swapCursor(null);
		}
	}	
	
	/**
	 * The Handler is bound to the thread that creates the fragment, so onChange runs there and may
	 * touch the loader manager.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
	    @Override
	    public void onChange(boolean selfChange) {		  
	        if (getActivity() == null) {
	            return;
	        }
	        
	        Loader<Cursor> loader = null;	        
	        // Uses the same type-to-id mapping as onActivityCreated; getLoader returns null for a
	        // loader that was never started.
	        switch (mStatisticType) {
				case STATISTIC_TYPE_POINTS: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_POINTS);
				    break;
				}	
				case STATISTIC_TYPE_WINS: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_WINS);
					break;	
				}
				case STATISTIC_TYPE_LOSSES: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_LOSSES);
					break;	
				}
				case STATISTIC_TYPE_GOALS_FOR: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_GOALS_FOR);
					break;	
				}
				case STATISTIC_TYPE_GOALS_AGAINST: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_GOALS_AGAINST);
					break;	
				}
				case STATISTIC_TYPE_PENALTY_IN_MINUTES: {
					loader = getLoaderManager().getLoader(STATISTIC_TEAM_LOADER_PENALTY_IN_MINUTES);
					break;	
				}	
			}
	        
	        if (loader != null) {
	        	// forceLoad reruns the query even though the loader already holds data.
	        	loader.forceLoad();
	        }
	    }
	};
    
}
