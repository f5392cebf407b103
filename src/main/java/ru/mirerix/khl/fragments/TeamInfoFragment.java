/*
 * Shows a team's league, conference and division placings, its name, its logo and its background,
 * read from the content URI carried as the hosting activity's intent data. onCreateView inflates
 * the layout and injects the view fields, and onActivityCreated starts the single loader.
 * onCreateLoader queries that URI with an English or Russian projection depending on the locale.
 * onLoadFinished passes the first row to showData, which writes it into the injected views.
 */
package ru.mirerix.khl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.UIUtils;

/**
 * Fragment of team info
 * 
 */
public class TeamInfoFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int TEAM_INFO_PRIMARY_DATA_LOADER = 93;

    /**
     * Filled by ButterKnife.inject in onCreateView and null before that; showData depends on them
     * being set.
     */
    @InjectView(R.id.conference) 
    TextView mConference;
    @InjectView(R.id.division) 
    TextView mDivision;
    @InjectView(R.id.league) 
    TextView mLeague;
    @InjectView(R.id.team) 
    TextView mTeam;
    @InjectView(R.id.logo) 
    ImageView mLogo;
    @InjectView(R.id.bg) 
    View mBg;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public TeamInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_team_info, container, false);  
    	// Must run before any loader result arrives, because showData writes straight into the
    	// injected fields.
    	ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(TEAM_INFO_PRIMARY_DATA_LOADER, null, this);
    }

    private void showData(Cursor teamCursor) {    	
    	// Outside the Russian locale, columns 2 to 4 are read as ints and get English ordinal
    	// suffixes, so 2 becomes "2nd". In Russian they are read as strings with a dot appended,
    	// so 2 becomes "2.".
    	if (!LanguageUtil.isRuLocale()) {
    		mLeague.setText(setNumeral(teamCursor.getInt(2)));
    		mConference.setText(setNumeral(teamCursor.getInt(3)));
    		mDivision.setText(setNumeral(teamCursor.getInt(4)));
    	} else {
    		mLeague.setText(teamCursor.getString(2) + ".");
    		mConference.setText(teamCursor.getString(3) + ".");
    		mDivision.setText(teamCursor.getString(4) + ".");
    	}
    	
    	// Column 8 holds the team name and column 7 the id used for both the logo and the
    	// background lookups.
    	mTeam.setText(teamCursor.getString(8));
    	
    	UIUtils.setTeamLogoById(getActivity(), teamCursor.getString(7), mLogo);
    	UIUtils.setTeamBackgroundByID(getActivity(), teamCursor.getString(7), mBg);
    }    

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The team URI is taken from the hosting activity's intent data, so the activity must be
        // started with a data URI.
        final Uri teamUri = getActivity().getIntent().getData();
        CursorLoader cl = null;

        switch (i) {
            case TEAM_INFO_PRIMARY_DATA_LOADER:
            	if (!LanguageUtil.isRuLocale()) { 
            		// The application context is passed, so the loader keeps no reference to the
            		// activity.
            		cl = new CursorLoader(getActivity().getApplicationContext(), teamUri, TeamsQuery.PROJECTION_INFO_PRIMARY_EN, null, null, null);
            	} else {
            		cl = new CursorLoader(getActivity().getApplicationContext(), teamUri, TeamsQuery.PROJECTION_INFO_PRIMARY_RU, null, null, null);
            	}
                break;
        }

        return cl;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results are ignored if the fragment is detached, the cursor is null or the cursor is
        // empty; only the first row is used.
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!data.moveToFirst()) {
            return;
        }

        KHLApplication.getInstance().getTournamentId();
        switch (loader.getId()) {
            case TEAM_INFO_PRIMARY_DATA_LOADER:
                showData(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
    
    /**
     * Numbers 11 to 13 take "th" before the last-digit rule. Otherwise the last digit decides: 1
     * gives "1st", 23 gives "23rd", 14 gives "14th".
     */
    private String setNumeral(int number) {
        if (number >= 11 && number <= 13) {
            return number + "th";
        }
        switch (number % 10) {
            case 1: return number + "st";
            case 2: return number + "nd";
            case 3: return number + "rd";
            default: return number + "th";
        }
    }    
}
