/*
 * Supplies a view pager with five game-detail tabs, where getItem builds a new fragment for a
 * position and getPageTitle returns a localized title for that same position. Both methods switch
 * on the same indices 0 to 4, so adding or reordering a tab means changing both switches and COUNT
 * together. The context given to the constructor supplies string resources. For the highlights tab
 * it is also cast to an Activity so the game URI can be read from the intent that started it.
 */
package ru.mirerix.khl.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.GameActionsFragment;
import ru.mirerix.khl.fragments.GameCommentsFragment;
import ru.mirerix.khl.fragments.GameHighlightsFragment;
import ru.mirerix.khl.fragments.GameInfoStatsFragment;
import ru.mirerix.khl.fragments.GameLineupsFragment;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Adapter for tabs with game detail info
 */
public class GameDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases handled in getItem and getPageTitle; a larger value would reach their
     * default branches, giving a blank fragment and an empty title.
     */
    private static final int COUNT = 5;

    private final Context mContext;

    public GameDetailPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        switch (i) {
            case 0:
                fragment = new GameInfoStatsFragment();
                break;
            case 1:
                fragment = new GameActionsFragment();
                break;
            case 2:
                // The other tabs read the game from the activity's data URI; this one takes it as an argument.
                Bundle args = new Bundle();
                // Requires mContext to be an Activity whose intent carries a data URI; any other
                // Context makes this cast throw ClassCastException.
                args.putString("game_id", KHLContract.Games.getGameId(((Activity) mContext).getIntent().getData()));
                fragment = GameHighlightsFragment.newInstance(args);
                break;
            case 3:
                fragment = new GameLineupsFragment();
                break;
            case 4:
                fragment = new GameCommentsFragment();
                break;
            // Unreachable while COUNT is 5; an empty fragment is returned so the pager is never
            // handed null.
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = mContext.getString(R.string.gameStatistics);
                break;
            case 1:
                title = mContext.getString(R.string.gameActions);
                break;
            case 2:
                title = mContext.getString(R.string.gameVideos);
                break;
            case 3:
                title = mContext.getString(R.string.gameLineups);
                break;
            case 4:
                title = mContext.getString(R.string.gameInfo);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

}
