/*
 * Reads the game URI from the hosting activity's intent. It hosts GameInfoFragment plus either a
 * pager or a buttons-and-stats pair of child fragments, and handles GameInfoBtnsFragment's
 * callbacks. Comments, actions and lineups are added over frame_content through the parent
 * fragment manager with a back-stack entry, while highlights open a separate activity for mGameId.
 * A cursor loader on the same URI reads the game's progress and live-stream URL, then invalidates
 * the options menu.
 */
package ru.mirerix.khl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.HighlightsActivity;
import ru.mirerix.khl.adapters.GameDetailPagerAdapter;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LogUtils;

/**
 * Shows a game's details: the info block, the stats and buttons that open
 * comments, actions, lineups and highlights.
 */
public class GameDetailFragment extends SherlockFragment implements LoaderManager
		.LoaderCallbacks<Cursor>, GameInfoBtnsFragment.InteractionListener {

	public static final String TAG = LogUtils.makeLogTag(GameDetailFragment.class);

    /**
     * Loader id that onLoadFinished checks before reading the cursor.
     */
    private static final int LOADER = 11;

    /**
     * Bound only when the inflated layout contains a pager and null otherwise; that null decides
     * the branch taken in onActivityCreated.
     */
    @InjectView(R.id.pager)
    @Optional ViewPager mPager;

    public interface GameQuery {
        String[] PROJECTION = {
                "_id",
                "games_progress",
                "games_live_stream_url"
        };

        int _ID = 0;
        int GAME_PROGRESS = 1;
        int LIVE_STREAM = 2;
    }

	private String mGameId;
    private String mLiveStream;
    private String mGameProgress;

	/**
	 * The arguments bundle is empty. The game is identified from the activity's intent, not from
	 * arguments.
	 */
	public static Fragment newInstance() {
		Fragment frag = new GameDetailFragment();
		Bundle b = new Bundle();
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the activity to have been started with a game URI.
		mGameId = KHLContract.Games.getGameId(getActivity().getIntent().getData());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_game_detail, container, false);
        // Must run right after inflation so mPager is bound before onActivityCreated checks it.
        ButterKnife.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only on a fresh start. After recreation the child fragment manager restores
		// GameInfoFragment itself, and replacing it again would build a new one.
		if (savedInstanceState == null) {
			Fragment detailsFragment = new GameInfoFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_info, detailsFragment, GameInfoFragment.TAG)
                    .commit();
        }

        // With a pager, the adapter is set only if it has none yet. Otherwise the buttons and
        // stats fragments are added unless a fragment tagged GameInfoBtnsFragment.TAG already
        // exists, which stops them being added twice after recreation.
        if (mPager != null && mPager.getAdapter() == null) {
            mPager.setAdapter(new GameDetailPagerAdapter(getChildFragmentManager(), getActivity()));
        } else if (getChildFragmentManager().findFragmentByTag(GameInfoBtnsFragment.TAG) == null) {
            Fragment infoBtns = new GameInfoBtnsFragment();
            Fragment stats = new GameInfoStatsFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_btns, infoBtns, GameInfoBtnsFragment.TAG)
                    .replace(R.id.frame_stats, stats, GameInfoStatsFragment.TAG)
                    .commit();
        }

        getLoaderManager().initLoader(LOADER, null, this);
	}

	/**
	 * Uses the parent fragment manager, so the new fragment is added into frame_content alongside
	 * this one. addToBackStack lets Back remove it again.
	 */
	private void showFragment(Fragment fragment, String tag) {
		getFragmentManager()
				.beginTransaction()
				.add(R.id.frame_content, fragment, tag)
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onInfo() {
		showFragment(new GameCommentsFragment(), GameCommentsFragment.TAG);
	}

	@Override
	public void onActions() {
		showFragment(new GameActionsFragment(), GameActionsFragment.TAG);
	}

	@Override
	public void onLineups() {
		showFragment(new GameLineupsFragment(), GameLineupsFragment.TAG);
	}

	@Override
	public void onHighlights() {
		// mGameId was read from the intent in onCreate.
		startActivity(HighlightsActivity.createIntent(getActivity(), mGameId));
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getActivity().getIntent().getData();
        // Queries the game's own URI; only the first row of the result is read.
        return new CursorLoader(getActivity(), uri, GameQuery.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER) {
            // With no activity, no cursor or an empty cursor, the method returns and the earlier
            // values stay as they were.
            if (getActivity() == null || data == null || !data.moveToFirst()) {
                return;
            }
            mLiveStream = data.getString(GameQuery.LIVE_STREAM);
            mGameProgress = data.getString(GameQuery.GAME_PROGRESS);

            // Asks the activity to rebuild its options menu now that the progress and live-stream
            // values are set.
            getSherlockActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {}

}
