/*
 * Lists the text comments of one game, highest unique_id first, each with its minute.
 * onCreateLoader takes the game id from the activity intent's data URI and turns it into a
 * comments URI. onLoadFinished receives the cursor and swaps it into the GameCommentsAdapter set
 * as the list adapter. The list stays in its loading state until that first load finishes.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockListFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.menu.content.GameContentFragment;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameCommentsFragment extends SherlockListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(GameContentFragment.class);

    /**
     * {@link android.content.ContentProvider} query parameters for the game comment
     */
    public interface GameCommentsQuery {
        /**
         * TIME and TEXT index into this array, so reordering it means updating them.
         */
        String[] PROJECTION = {
                "_id",
                "game_id",
                "time",
                "text"
        };

        int TIME = 2;
        int TEXT = 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIUtils.clearListStyle(getListView());
        view.setBackgroundResource(R.color.white);
        // Equal padding above and below, with clipToPadding off, leaves space at both ends of the
        // list while rows scroll through it.
        int marginTopBottom = (int) getResources().getDimension(R.dimen.m8);
        getListView().setPadding(0, marginTopBottom, 0, marginTopBottom);
        getListView().setClipToPadding(false);
        setEmptyText(getString(R.string.NoDataMessage));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 123 is local to this fragment's LoaderManager.
		getLoaderManager().initLoader(123, null, this);
		setListAdapter(new GameCommentsAdapter(getActivity()));
		setListShown(false);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = getActivity().getIntent().getData();
        String gameId = KHLContract.Games.getGameId(uri);
        uri = KHLContract.GameComments.buildGameCommentsGameUri(gameId);
        // Sorted by unique_id in descending order, so the row with the highest id appears at the
        // top.
        return new CursorLoader(getActivity(), uri, GameCommentsQuery.PROJECTION, null, null, "unique_id DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Ignores a result that arrives after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        ((CursorAdapter) getListAdapter()).swapCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Checked because a reset can come when no adapter is set.
        if (getListAdapter() != null) {
            ((CursorAdapter) getListAdapter()).swapCursor(null);
        }
    }

    public class GameCommentsAdapter extends CursorAdapter {

        class ViewHolder {
            @InjectView(R.id.time) TextView time;
            @InjectView(R.id.text) TextView text;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

		/**
		 * Starts with no cursor and with auto-requery off, so rows come only from the loader
		 * through swapCursor.
		 */
		public GameCommentsAdapter(Context context) {
			super(context, null, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			String time = cursor.getString(GameCommentsQuery.TIME);
			String text = cursor.getString(GameCommentsQuery.TEXT);
			ViewHolder holder = (ViewHolder) view.getTag();
			
			holder.text.setText(text);
			// The minute is formatted through the time_min string. A time of exactly "0" hides the
			// label entirely instead of showing it.
			holder.time.setText(context.getString(R.string.time_min, time));
			holder.time.setVisibility(time.equals("0") ? View.GONE : View.VISIBLE);
		}

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The row is inflated without attaching it, and the holder is cached as its tag for
            // bindView.
            View view = inflater.inflate(R.layout.list_item_game_comment, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

	}

}
