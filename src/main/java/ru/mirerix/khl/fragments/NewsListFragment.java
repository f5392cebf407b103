/*
 * Lists the current tournament's news from the content provider and opens a tapped item in place.
 * onCreate asks ServiceHelper to fetch the news only for a new fragment, not a restored one, while
 * the loader queries the stored rows for the same tournament, newest date first. Each finished
 * cursor goes to a two-line adapter showing title and date. The fetch and the query both read
 * KHLApplication's tournament id, so they agree on which tournament is shown.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;

/**
 * The news of the current tournament, newest first. A tap shows the news in NewsDetailFragment
 * in place of the content, Back returns to the list.
 */
public class NewsListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER = 0;

    /**
     * Column indexes below are positions in PROJECTION; _id comes first because CursorAdapter
     * needs a column named _id.
     */
    private interface NewsListQuery {
        String[] PROJECTION = { "_id", "news_id", "news_title", "news_date" };

        int NEWS_ID = 1;
        int TITLE = 2;
        int DATE = 3;
    }

    private NewsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment skips the fetch and shows the rows already stored.
        if (savedInstanceState == null) {
            ServiceHelper.getInstance(getActivity()).fetchNews(KHLApplication.getInstance().getTournamentId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.NoDataMessage));
        mAdapter = new NewsAdapter(getActivity());
        setListAdapter(mAdapter);
        // Keeps the progress indicator up until onLoadFinished delivers the first cursor.
        setListShown(false);
        getLoaderManager().initLoader(LOADER, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // List positions match cursor rows one to one, so moving to the tapped position reads that
        // item's news id.
        cursor.moveToPosition(position);
        // NewsDetailFragment reads the news URI from the host activity's intent.
        getActivity().getIntent().setData(KHLContract.News.buildNewsUri(cursor.getString(NewsListQuery.NEWS_ID)));
        // The detail fragment goes into R.id.frame of the host activity, so the host must have
        // that container.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new NewsDetailFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The tournament id is bound as a selection argument instead of being joined into the
        // where clause, and news_date DESC puts the newest item first.
        return new CursorLoader(getActivity(), KHLContract.News.CONTENT_URI, NewsListQuery.PROJECTION,
                "news_tournament_id=?", new String[] { KHLApplication.getInstance().getTournamentId() },
                "news_date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        // Reveals either the rows or the empty text set in onActivityCreated.
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    private static class NewsAdapter extends CursorAdapter {
        private final java.text.DateFormat mDateFormat;

        NewsAdapter(Context context) {
            // Starts with no cursor and auto-requery off; the loader callbacks supply every cursor
            // through swapCursor.
            super(context, null, false);
            // Uses the user's short date format for the current locale.
            mDateFormat = android.text.format.DateFormat.getDateFormat(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(NewsListQuery.TITLE));
            // news_date is stored in seconds, so 1400000000 becomes 1400000000000 ms before it is
            // wrapped in a Date.
            long date = TimeUnit.SECONDS.toMillis(cursor.getLong(NewsListQuery.DATE));
            ((TextView) view.findViewById(android.R.id.text2)).setText(mDateFormat.format(new Date(date)));
        }
    }
}
