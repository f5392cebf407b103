/*
 * Shows a team's offense, defense and goalkeeping values as labelled percentage bars under a
 * statistics header. onCreateView inflates the layout and injects the four row views, and
 * onActivityCreated starts one loader. That loader takes the team id from the activity's intent
 * data URI and queries the team's statistic URI. The first result row goes to setupStat1, which
 * fills each row layout through its own title and right-hand text views and its progress bar.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.io.TeamsQuery;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LogUtils;

/**
 * Fragment of team info statistic
 *
 */
public class TeamInfoStatsFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(TeamInfoStatsFragment.class);

    /**
     * Id of the only loader this fragment starts.
     */
    private static final int LOADER_STAT_1 = 20;
    @InjectView(R.id.header_stat_teams)
    View mHeaderTeams;
    @InjectView(R.id.offense)
    View mOffense;
    @InjectView(R.id.defense)
    View mDefense;
    @InjectView(R.id.goal)
    View mGoalkeeping;

    public TeamInfoStatsFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LOADER_STAT_1, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.team_info_statistics, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Finds the title and right TextViews inside the given row layout, so each row can reuse the
     * same child ids.
     */
    private void fillItem(View layout, String right, String title) {
        TextView tvRight = (TextView) ButterKnife.findById(layout, R.id.right);
        tvRight.setText(right);
        TextView tvTitle = (TextView) ButterKnife.findById(layout, R.id.title);
        tvTitle.setText(title);
    }

    /**
     * The same value sets the bar and the text, so 75 gives a bar at 75 and the text "75%". title
     * is a string resource id, which setText resolves.
     */
    private void fillProgress(View layout, int progress, int title) {
        ProgressBar progressBar = (ProgressBar) ButterKnife.findById(layout, R.id.progress_right);
        progressBar.setProgress(progress);
        TextView tvRight = (TextView) ButterKnife.findById(layout, R.id.right);
        tvRight.setText(progress + "%");
        TextView tvTitle = (TextView) ButterKnife.findById(layout, R.id.title);
        tvTitle.setText(title);
    }

    private void setupStat1(Cursor data) {
        // The header row gets empty right-hand text and the statistics title in upper case, using
        // the default locale.
        fillItem(mHeaderTeams, "", getString(R.string.titleStatistics).toUpperCase());
        // Columns from PROJECTION_INFO_STAT: 3 is offense, 1 is defense and 2 is goalkeeping.
        fillProgress(mOffense, data.getInt(3), R.string.team_info_offense);
        fillProgress(mDefense, data.getInt(1), R.string.team_info_defense);
        fillProgress(mGoalkeeping, data.getInt(2), R.string.team_info_goalkeeping);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        final Uri teamUri = getActivity().getIntent().getData();
        // The team id is pulled from the intent URI and used to build that team's statistic URI.
        final String teamId = KHLContract.Teams.getId(teamUri);
        final Uri teamStat = KHLContract.Teams.buildTeamInfoStatisticUri(teamId);
        CursorLoader cl = null;

        switch (loaderID) {
            case LOADER_STAT_1:
                cl = new CursorLoader(getActivity(), teamStat, TeamsQuery.PROJECTION_INFO_STAT, null, null, null);
                break;
        }

        return cl;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results are ignored if the fragment is detached, the cursor is null or the cursor is
        // empty; only the first row is read.
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!data.moveToFirst()) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_STAT_1:
                setupStat1(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
