/*
 * Shows a side-by-side comparison of statistics for one game, filled from two content provider
 * queries run through the fragment's LoaderManager. onCreateView inflates the layout and binds the
 * row views. onActivityCreated then starts loader 20 for the two teams' ratings, queried at the
 * activity's intent URI, and loader 21 for per-game numbers, queried at a URI built from the game
 * id and the application's tournament id. onLoadFinished sends the first row of each cursor,
 * chosen by loader id, to setupStat1 or setupStat2. Those methods write into the row views through
 * fillItem, which sets three labels, and fillProgress, which sets two bars plus labels.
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

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;

public class GameInfoStatsFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<Cursor>{
    public static final String TAG = LogUtils.makeLogTag(GameInfoStatsFragment.class);

    /**
     * The two ids must differ within this fragment's LoaderManager. onCreateLoader and
     * onLoadFinished tell the loaders apart only by these values.
     */
    private static final int LOADER_STAT_1 = 20;
    private static final int LOADER_STAT_2 = 21;

    /**
     * These fields are package-visible so the injector can assign them. Each one is a row layout
     * with left, right and title TextViews. mOffense, mDefense and mGoalkeeping must also contain
     * progress_left and progress_right bars.
     */
    @InjectView(R.id.header_stat_teams) View mHeaderTeams;
    @InjectView(R.id.offense) View mOffense;
    @InjectView(R.id.defense) View mDefense;
    @InjectView(R.id.goal) View mGoalkeeping;
    @InjectView(R.id.header_stat_game) View mHeaderGames;
    @InjectView(R.id.sog) View mSog;
    @InjectView(R.id.saves) View mSaves;
    @InjectView(R.id.faceoffs) View mFaceoffs;
    @InjectView(R.id.ppg) View mPpg;
    @InjectView(R.id.penalties) View mPenalties;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaders start here, after onCreateView has bound the fields, so callbacks always find
        // the views set. initLoader reuses an existing loader with the same id, for example after
        // a configuration change, and redelivers its last cursor.
        getLoaderManager().initLoader(LOADER_STAT_1, null, this);
        getLoaderManager().initLoader(LOADER_STAT_2, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_game_statistics, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Looks up the three labels inside the given row on every call. If any child id is missing,
     * findById gives null and the following setText throws.
     */
    private void fillItem(View view, String left, String right, String text) {
        TextView tvLeft = ButterKnife.findById(view, R.id.left);
        TextView tvRight = ButterKnife.findById(view, R.id.right);
        TextView tvTitle = ButterKnife.findById(view, R.id.title);

        tvLeft.setText(left);
        tvRight.setText(right);
        tvTitle.setText(text);
    }


    /**
     * title is a string resource id, so setText resolves it. The side labels show the raw integers
     * followed by a percent sign.
     */
    private void fillProgress(View view, int left, int right, int title){
        ProgressBar pbLeft = ButterKnife.findById(view, R.id.progress_left);
        ProgressBar pbRight = ButterKnife.findById(view, R.id.progress_right);
        TextView tvLeft = ButterKnife.findById(view, R.id.left);
        TextView tvRight = ButterKnife.findById(view, R.id.right);
        TextView tvTitle = ButterKnife.findById(view, R.id.title);

        // only the leading side shows the difference
        int max = Math.abs(left - right);

        // Worked example: left 60 and right 45 give max 15, so the left bar gets 15 and the right
        // bar 0. Equal values give 0 to both bars.
        pbLeft.setProgress(left > right ? max : 0);
        pbRight.setProgress(right > left ? max : 0);

        tvLeft.setText(String.valueOf(left) + "%");
        tvRight.setText(String.valueOf(right) + "%");
        tvTitle.setText(title);
    }

    /**
     * Reads the team names and three pairs of ratings from the current cursor row. Team 1 fills
     * the left side and team 2 the right side. The header title is upper-cased like every title in
     * setupStat2.
     */
    private void setupStat1(Cursor cursor) {
        fillItem(mHeaderTeams, cursor.getString(GameInfoStatQuery.TEAM1_NAME),
                cursor.getString(GameInfoStatQuery.TEAM2_NAME),
                getString(R.string.titleStatistics).toUpperCase());

        fillProgress(mOffense, cursor.getInt(GameInfoStatQuery.TEAM1_O_STAT),
                cursor.getInt(GameInfoStatQuery.TEAM2_O_STAT), R.string.team_info_offense);

        fillProgress(mDefense, cursor.getInt(GameInfoStatQuery.TEAM1_D_STAT),
                cursor.getInt(GameInfoStatQuery.TEAM2_D_STAT), R.string.team_info_defense);

        fillProgress(mGoalkeeping, cursor.getInt(GameInfoStatQuery.TEAM1_G_STAT),
                cursor.getInt(GameInfoStatQuery.TEAM2_G_STAT), R.string.team_info_goalkeeping);
    }

    /**
     * The reads use getDouble so the save-percentage division below is done in floating point
     * rather than integer arithmetic.
     */
    private void setupStat2(Cursor cursor) {
        double sHome = cursor.getDouble(GameStatisticsQuery.HOME_SOG);
        double sGuest = cursor.getDouble(GameStatisticsQuery.GUEST_SOG);
        double gHome = cursor.getDouble(GameStatisticsQuery.HOME_SCORE);
        double gGuest = cursor.getDouble(GameStatisticsQuery.GUEST_SCORE);

        // The sides are crossed: spHome uses guest shots and guest goals, because the home side
        // makes the saves against guest shots. Example: 30 guest shots with 3 goals gives 27/30 =
        // 0.9, shown as 90%.
        double spGuest = (sHome - gHome) / sHome;
        double spHome = (sGuest - gGuest) / sGuest;

        // The game header row has no side values, only its title.
        fillItem(mHeaderGames, "", "",
                getString(R.string.gameStatistics).toUpperCase());

        // Shot counts are shown as the provider's string form of the column. Only the save line is
        // computed.
        fillItem(mSog, cursor.getString(GameStatisticsQuery.HOME_SOG),
                cursor.getString(GameStatisticsQuery.GUEST_SOG),
                getString(R.string.gameStatisticsSOG).toUpperCase());

        // The int cast truncates rather than rounds, so 0.8966 is shown as 89%.
        fillItem(mSaves, String.valueOf((int) (spHome * 100)) + "%",
                String.valueOf((int) (spGuest * 100)) + "%",
                getString(R.string.gameStatisticsSP).toUpperCase());

        fillItem(mFaceoffs, cursor.getString(GameStatisticsQuery.HOME_FOW),
                cursor.getString(GameStatisticsQuery.GUEST_FOW),
                getString(R.string.gameStatisticsFOW).toUpperCase());

        fillItem(mPpg, cursor.getString(GameStatisticsQuery.HOME_PPG),
                cursor.getString(GameStatisticsQuery.GUEST_PPG),
                getString(R.string.gameStatisticsPPG).toUpperCase());

        fillItem(mPenalties, cursor.getString(GameStatisticsQuery.HOME_MP),
                cursor.getString(GameStatisticsQuery.GUEST_MP),
                getString(R.string.gameStatisticsMP).toUpperCase());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {
        // The activity must be started with a game URI as its data. Loader 20 queries that URI
        // directly, and loader 21 uses only the game id parsed from it.
        Uri uri = getActivity().getIntent().getData();
        String gameId = KHLContract.Games.getGameId(uri);
        CursorLoader cursorLoader = null;

        switch (loaderID) {
            case LOADER_STAT_1:
                // The locale only switches which short-name columns are requested. The column
                // indexes stay the same for both projections.
                cursorLoader = new CursorLoader(getActivity(), uri, LanguageUtil.isRuLocale()
                    ? GameInfoStatQuery.PROJECTION_RU : GameInfoStatQuery.PROJECTION_EN, null, null, null);
                break;

            case LOADER_STAT_2:
                uri = KHLContract.Games.buildGameStatisticsUri(gameId,
                        KHLApplication.getInstance().getTournamentId());
                cursorLoader = new CursorLoader(getActivity(), uri, GameStatisticsQuery.PROJECTION,
                        null, null, null);
                break;

            // An unknown id leaves cursorLoader null, and null is returned.
            default:
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Returns early if the fragment is no longer attached, because getString in the setup
        // methods needs a context, or if no cursor was delivered.
        if (getActivity() == null || cursor == null) {
            return;
        }
        // Only the first row is used. An empty cursor leaves the views as they were.
        if (cursor.moveToFirst()) {
            switch (cursorLoader.getId()) {
                case LOADER_STAT_1:
                    setupStat1(cursor);
                    break;

                case LOADER_STAT_2:
                    setupStat2(cursor);
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Each index constant must match the position of its column in both projections. The two
     * projections differ only in the name columns at 7 and 8.
     */
    public interface GameInfoStatQuery {
        String[] PROJECTION_EN = {
                "_id",
                "T1.team_g_stat",
                "T1.team_d_stat",
                "T1.team_o_stat",
                "T2.team_g_stat",
                "T2.team_d_stat",
                "T2.team_o_stat",
                "T1.teams_name_short_en",
                "T2.teams_name_short_en"
        };

        String[] PROJECTION_RU = {
                "_id",
                "T1.team_g_stat",
                "T1.team_d_stat",
                "T1.team_o_stat",
                "T2.team_g_stat",
                "T2.team_d_stat",
                "T2.team_o_stat",
                "T1.teams_name_short_ru",
                "T2.teams_name_short_ru"
        };

        int _ID = 0;
        int TEAM1_G_STAT = 1;
        int TEAM1_D_STAT = 2;
        int TEAM1_O_STAT = 3;
        int TEAM2_G_STAT = 4;
        int TEAM2_D_STAT = 5;
        int TEAM2_O_STAT = 6;
        int TEAM1_NAME = 7;
        int TEAM2_NAME = 8;
    }

    /**
     * HOME_PPG through GUEST_MP read the columns COLUMN1 to COLUMN4 in that order. Reordering the
     * projection requires changing these indexes to match.
     */
    public interface GameStatisticsQuery {
        String[] PROJECTION = {
                "_id",
                "GAMES_HOME_SOG",
                "GAMES_GUEST_SOG",
                "GAMES_HOME_FOW",
                "GAMES_GUEST_FOW",
                "game_home_score",
                "game_guest_score",
                "COLUMN1",
                "COLUMN2",
                "COLUMN3",
                "COLUMN4"
        };

        int _ID = 0;
        int HOME_SOG = 1;
        int GUEST_SOG = 2;
        int HOME_FOW = 3;
        int GUEST_FOW = 4;
        int HOME_SCORE = 5;
        int GUEST_SCORE = 6;
        int HOME_PPG = 7;
        int GUEST_PPG = 8;
        int HOME_MP = 9;
        int GUEST_MP = 10;
    }

}
