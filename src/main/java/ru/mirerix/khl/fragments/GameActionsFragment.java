/*
 * Shows the goal and penalty events of one game as a two-sided list. Rows for team "A" sit on the
 * left and rows for team "B" on the right, and a period header appears above the first row of each
 * period. onCreateLoader takes the game id from the hosting activity's intent data, builds a
 * game-actions URI from it, and picks the Russian or English projection by locale. The loaded
 * cursor is swapped into GameActionsCursorAdapter. Its newView inflates a row and attaches a
 * ViewHolder, and its bindView reads columns by the GameActionsQuery indexes to fill that holder.
 * The list stays hidden until the first load finishes.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.squareup.picasso.Picasso;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameActionsFragment extends SherlockListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(GameActionsFragment.class);

    /**
     * Loader id, local to this fragment's LoaderManager.
     */
    private static final int GAME_ACTIONS_LOADER = 40;

    /**
     * Null until onActivityCreated runs, which is why onLoaderReset checks it first.
     */
    private GameActionsCursorAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before initLoader. A loader that already holds data can deliver
        // it to onLoadFinished, which swaps it into mAdapter.
        mAdapter = new GameActionsCursorAdapter(getActivity());
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(GAME_ACTIONS_LOADER, null, this);
        // The list stays hidden until onLoadFinished calls setListShown(true).
        setListShown(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.white);
        UIUtils.clearListStyle(getListView());
        int dim = (int) getActivity().getResources().getDimension(R.dimen.m8);
        // Bottom padding with clipToPadding off lets the last row scroll above the bottom edge.
        // The transparent selector below removes the press highlight.
        getListView().setPadding(0, 0, 0, dim);
        getListView().setClipToPadding(false);
        getListView().setSelector(new ColorDrawable(0));
        setEmptyText(getActivity().getString(R.string.NoDataMessage));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Assumes the activity was started with a game URI. The id taken from it selects that
        // game's action rows.
        Uri uri = getActivity().getIntent().getData();
        String gameId = KHLContract.Games.getGameId(uri);
        uri = KHLContract.GameActions.buildGameActionsUri(gameId);
        // Both projections share the same column order, so the GameActionsQuery indexes work for
        // either locale.
        return new CursorLoader(getActivity(), uri,
                LanguageUtil.isRuLocale()
                        ? GameActionsQuery.PROJECTION_RU
                        : GameActionsQuery.PROJECTION_EN, null, null, "null");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns its cursors and closes them.
        mAdapter.swapCursor(data);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so no row keeps reading from a cursor the loader is
        // releasing.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    /**
     * Builds one row per action. Each row shows a type bubble and time on one side, the player's
     * photo, name, jersey and action text, and a period header when the period changes.
     */
    private class GameActionsCursorAdapter extends CursorAdapter {

        /**
         * These position codes are compared with the trimmed position column. Any other value
         * shows no position.
         */
        private static final String GOAL = "gk";

        private static final String OFFEN = "f";

        private static final String DEF = "d";

        public GameActionsCursorAdapter(Context context) {
            // Starts with no cursor and with auto-requery off, so data arrives only through
            // swapCursor from the loader.
            super(context, null, false);
        }

        /**
         * Shows the header only when period differs from the previous row's period. It sets the
         * header visible first because a recycled row may have been hidden earlier. Example:
         * periods 1, 1, 2 give headers on the first and third rows only, labelled with
         * period1Actions and period2Actions.
         */
        private void showHeader(ViewHolder holder, String oldPeriod, String period) {
            holder.header.setVisibility(View.VISIBLE);
            if (period.equals(oldPeriod)) {
                holder.header.setVisibility(View.GONE);
            } else if ("1".equals(period)) {
                holder.header.setText(R.string.period1Actions);
            } else if ("2".equals(period)) {
                holder.header.setText(R.string.period2Actions);
            } else if ("3".equals(period)) {
                holder.header.setText(R.string.period3Actions);
            } else if ("OT".equals(period)) {
                holder.header.setText(R.string.periodOTActions);
            } else if ("GWS".equals(period)) {
                holder.header.setText(R.string.periodGWSActions);
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder was attached as the tag in newView.
            ViewHolder holder = (ViewHolder) view.getTag();
            String time = cursor.getString(GameActionsQuery.TIME);
            String team = cursor.getString(GameActionsQuery.TEAM);
            String period = cursor.getString(GameActionsQuery.PERIOD);
            String type = cursor.getString(GameActionsQuery.TYPE);
            String name = cursor.getString(GameActionsQuery.PLAYER_NAME);
            String action1 = cursor.getString(GameActionsQuery.CODE_1);
            String action2 = cursor.getString(GameActionsQuery.ACTION_MESSAGE);
            String jersey = cursor.getString(GameActionsQuery.JERSEY);
            String player = cursor.getString(GameActionsQuery.POSITION);
            String imageUrl = cursor.getString(GameActionsQuery.URL);
            // get old period to check header visibility
            String oldPeriod = "-1";
            // moveToPrevious moves the cursor the adapter is iterating, so moveToNext must put it
            // back before the remaining reads and before the adapter continues. On the first row
            // the "-1" value stays, which matches no period and so forces a header.
            if (!cursor.isFirst() && cursor.moveToPrevious()) {
                oldPeriod = cursor.getString(GameActionsQuery.PERIOD);
                cursor.moveToNext();
            }
            String surname = "";
            String surname2 = "";
            // Splits the name on spaces. The first word becomes the surname, later shown in upper
            // case, and the remaining words are joined each with a trailing space. Example: "AAA
            // BB CC" gives surname "AAA" and surname2 "BB CC ". A null name splits as an empty
            // string.
            String[] strings = (name != null ? name : "").split(" ");
            surname = strings[0] != null ? strings[0] : "";
            if (strings.length > 1) {
                for (int i = 1; i < strings.length; i++) {
                    surname2 += strings[i] + " ";
                }
            }
            // The position is trimmed before matching, so "d " still maps to defense. An unmatched
            // or null position leaves pos empty.
            String appendPlayer = player != null ? player.trim() : null;
            String pos = "";
            if (DEF.equals(appendPlayer)) {
                pos = getString(R.string.player_defense);
            } else if (GOAL.equals(appendPlayer)) {
                pos = getString(R.string.player_goaltender);
            } else if (OFFEN.equals(appendPlayer)) {
                pos = getString(R.string.player_forward);
            }

            // showing header action period
            showHeader(holder, oldPeriod, period);

            // Type "P" gets the penalty label and bubble, and every other type shows as a goal.
            // Both sides are filled; the team check at the end decides which side is visible.
            holder.typeLeft.setText("P".equals(type) ? R.string.gameActionPenalty : R.string.gameActionGoal);
            holder.typeRight.setText("P".equals(type) ? R.string.gameActionPenalty : R.string.gameActionGoal);
            holder.typeLeft.setBackgroundResource("P".equals(type) ? R.drawable.action_bubble_p : R.drawable.action_bubble_g);
            holder.typeRight.setBackgroundResource("P".equals(type) ? R.drawable.action_bubble_p : R.drawable.action_bubble_g);
            holder.timeLeft.setText(time);
            holder.timeRight.setText(time);

            // An empty or null name is treated as a team penalty and shows the
            // actions_team_penalty string. Otherwise the upper-cased surname and the rest of the
            // name are formatted through the player_name string as HTML.
            holder.name.setText(!TextUtils.isEmpty(name)
                    ? Html.fromHtml(context.getString(R.string.player_name,
                    surname.toUpperCase(), surname2))
                    : context.getString(R.string.actions_team_penalty));

            // Example: jersey "17" with position "d" gives "#17 - " followed by the defense
            // string. With no matched position it gives just "#17".
            holder.jersey
                    .setText("#" + jersey +
                            (TextUtils.isEmpty(pos) ? "" : " - "
                                    + pos));
            // INVISIBLE rather than GONE keeps the jersey line's space, so rows without a player
            // keep the same height for that line.
            holder.jersey.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);

            // Joins the first code column with the message text. A null message leaves the code
            // followed by a single space.
            holder.action.setText(action1 + " " + (action2 != null ? action2 : ""));

            // Visibility is set on every bind because a recycled row may have shown a photo
            // before. Picasso loads the URL into the ImageView without its fade-in.
            holder.foto.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
            if (imageUrl != null) {
                Picasso.with(context)
                        .load(imageUrl)
                        .noFade()
                        .into(holder.foto);
            }
            setGravity(team, holder.gravity);

            // Only the side matching the team is shown. A team other than "A" or "B" hides both
            // sides, though setGravity still aligns the block right.
            holder.typeLeft.setVisibility("A".equals(team) ? View.VISIBLE : View.GONE);
            holder.lineLeft.setVisibility("A".equals(team) ? View.VISIBLE : View.GONE);
            holder.timeLeft.setVisibility("A".equals(team) ? View.VISIBLE : View.GONE);

            holder.typeRight.setVisibility("B".equals(team) ? View.VISIBLE : View.GONE);
            holder.lineRight.setVisibility("B".equals(team) ? View.VISIBLE : View.GONE);
            holder.timeRight.setVisibility("B".equals(team) ? View.VISIBLE : View.GONE);
        }

        /**
         * Casts the layout params to LinearLayout.LayoutParams, so the gravity view's parent in
         * list_item_action must be a LinearLayout. "A" aligns the block left and any other value,
         * null included, aligns it right.
         */
        private void setGravity(String team, RelativeLayout gravity) {
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) gravity
                    .getLayoutParams();
            parms.gravity = "A".equals(team) ? Gravity.LEFT : Gravity.RIGHT;
            gravity.setLayoutParams(parms);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_item_action, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }
    }

    /**
     * ButterKnife.inject fills these fields from the annotated ids. Injection throws if any of
     * these views is missing from the row layout.
     */
    static class ViewHolder {
        @InjectView(R.id.header) TextView header;

        @InjectView(R.id.type_left) TextView typeLeft;
        @InjectView(R.id.time_left) TextView timeLeft;
        @InjectView(R.id.line_left) View lineLeft;

        @InjectView(R.id.type_right) TextView typeRight;
        @InjectView(R.id.time_right) TextView timeRight;
        @InjectView(R.id.line_right) View lineRight;

        @InjectView(R.id.foto) ImageView foto;
        @InjectView(R.id.name) TextView name;
        @InjectView(R.id.jersey) TextView jersey;
        @InjectView(R.id.action) TextView action;
        @InjectView(R.id.gravity) RelativeLayout gravity;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The two projections differ only in the member-name and message columns. CursorAdapter needs
     * the "_id" column at index 0.
     */
    public interface GameActionsQuery {

        String[] PROJECTION_RU = {
                "_id",
                "actions_type",
                "actions_team",
                "actions_time",
                "actions_code_1",
                "actions_code_2",
                "actions_code_3",
                "actions_member_name_ru",
                "actions_period",
                "action_message_text_ru",
                "actions_jersey_number",
                "team_member_position",
                "team_member_image_url"};
        String[] PROJECTION_EN = {
                "_id",
                "actions_type",
                "actions_team",
                "actions_time",
                "actions_code_1",
                "actions_code_2",
                "actions_code_3",
                "actions_member_name_en",
                "actions_period",
                "action_message_text_en",
                "actions_jersey_number",
                "team_member_position",
                "team_member_image_url"};

        /**
         * These are positions in either projection, so reordering a projection means updating them
         * too.
         */
        int TYPE = 1;
        int TEAM = 2;
        int TIME = 3;
        int CODE_1 = 4;
        int CODE_2 = 5;
        int CODE_3 = 6;
        int PLAYER_NAME = 7;
        int PERIOD = 8;
        int ACTION_MESSAGE = 9;
        int JERSEY = 10;
        int POSITION = 11;
        int URL = 12;
    }
}
