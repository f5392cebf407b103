/*
 * Builds standings pages whose set depends on standingsType. Type 0 gives a single league page, 1
 * a page per conference, 2 a page per division and 3 a page per play-off round. getCount and
 * getPageTitle take their size and labels from the matching string array, while getItem turns the
 * page index into a content URI, so each array's order must line up with the ids and phases
 * getItem derives. As a FragmentStatePagerAdapter it destroys pages that leave the pager, and
 * getItem can run again for the same position.
 */
package ru.mirerix.khl.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.StandingsListFragment;
import ru.mirerix.khl.fragments.StandingsPlayOffListFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;

/**
 * Adapter for tabs with standings tables
 */
public class StandingsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "StandingsPagerAdapter";
    public static final int STANDINGS_LEAGUE_COUNT = 1;
    /**
     * Fixed at construction; a value other than 0 to 3 makes getCount return zero pages.
     */
    private int standingsType;
    private Context mContext;

    public StandingsPagerAdapter(FragmentManager fm, Context context, int statdingsType) {
        super(fm);
        this.standingsType = statdingsType;
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;

        // Read on every call, so a page created after the application's tournament id changes uses
        // the new id.
        String turnamentID = KHLApplication.getInstance().getTournamentId();
        Uri mUriStandings;

        switch (standingsType) {
            case 0:
                mUriStandings = KHLContract.Teams.buildTeamsLeagueUri(turnamentID);
                fragment = StandingsListFragment.newInstance(mUriStandings, standingsType);

                break;
            case 1:
                // Conference ids are one-based: page 0 queries conference "1", page 1 queries "2".
                mUriStandings = KHLContract.Teams.buildConferenceUri(Integer.toString((i + 1)), turnamentID);
                fragment = StandingsListFragment.newInstance(mUriStandings, standingsType);

                break;

            case 2:
                // Same one-based mapping for divisions: page 0 queries division "1".
                mUriStandings = KHLContract.Teams.buildDivisionUri(Integer.toString((i + 1)), turnamentID);
                fragment = StandingsListFragment.newInstance(mUriStandings, standingsType);

                break;
            case 3:

                // A fetch for this phase is requested every time getItem builds this page, before
                // the fragment is pointed at the URI for the same phase.
                ServiceHelper.getInstance(mContext).fetchPlayOff(getPhase(i));

                fragment = StandingsPlayOffListFragment.newInstance(KHLContract.PlayOffs.buildStandingsPlayOffUri(getPhase(i)));
                break;
            default:
                new Exception(TAG + ".getItem  NO_FRAGMENT_INSTANCE");
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch (standingsType) {
            case 0:
                // The single league page gets an empty tab label.
                title = "";
                break;
            case 1:
                // Indexes the array directly; position stays in range because getCount returns
                // this same array's length.
                title = mContext.getResources().getStringArray(R.array.conference)[position];
                break;
            case 2:
                title = mContext.getResources().getStringArray(R.array.division)[position];
                break;
            case 3:
                title = mContext.getResources().getStringArray(R.array.standings_play_off)[position];
                break;
            default:
                new Exception(TAG + ".getPageTitle  NO_RESOURCE");
        }

        return title;
    }

    @Override
    public int getCount() {
        int count = 0;

        switch (standingsType) {
            case 0:
                count = STANDINGS_LEAGUE_COUNT;
                break;
            case 1:
                count = mContext.getResources().getStringArray(R.array.conference).length;
                break;
            case 2:
                count = mContext.getResources().getStringArray(R.array.division).length;
                break;
            case 3:
                count = mContext.getResources().getStringArray(R.array.standings_play_off).length;
                break;
            default:
                new Exception(TAG + ".getCount  NO_FRAGMENT_INSTANCE");
        }

        return count;
    }

    /**
     * Maps a page index to a phase string: index 0 gives "8", 1 gives "4", 2 gives "2", 3 gives
     * "1". Any other index gives null, so the standings_play_off array must have at most four
     * entries.
     */
    private String getPhase(int iteration) {
        switch (iteration) {
            case 0:
                return "8";
            case 1:
                return "4";
            case 2:
                return "2";
            case 3:
                return "1";
        }
        return null;
    }

}
