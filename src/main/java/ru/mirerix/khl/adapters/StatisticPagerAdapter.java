/*
 * Creates one player-statistics page per entry of the player_statistic string array, which also
 * supplies each tab title. Every page gets the same players-statistic URI for the current
 * tournament and differs only by the index passed to StatisticPlayersListFragment.
 */
package ru.mirerix.khl.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.StatisticPlayersListFragment;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Player statistics holder Adapter
 */
public class StatisticPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;

    public StatisticPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {

        // Re-read for each new page, so pages the state adapter recreates pick up a changed
        // tournament id.
        String turnamentID = KHLApplication.getInstance().getTournamentId();
        Uri mStatisticUri = KHLContract.TeamMembers.buildPlayersStatisticUri(turnamentID);

        return StatisticPlayersListFragment.newInstance(i, mStatisticUri);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getStringArray(R.array.player_statistic)[position];
    }

    @Override
    public int getCount() {
        return mContext.getResources().getStringArray(R.array.player_statistic).length;
    }
}
