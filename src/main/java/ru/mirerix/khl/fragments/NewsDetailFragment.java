package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Date;

import ru.mirerix.khl.R;

/**
 * The Class NewsDetailFragment.
 */
public class NewsDetailFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<Cursor>{

	/** The m news uri. */
	private Uri mNewsUri;
	
	/** The m news text. */
	private TextView mNewsTitle, mNewsDate, mNewsText;
	
	/** The Constant NEWS_DETAIL_LOADER. */
	private static final int NEWS_DETAIL_LOADER = 0;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		// The URI comes from the host activity's intent data, so the activity must be started with
		// a news URI; onCreateLoader queries exactly this value.
		mNewsUri = activity.getIntent().getData();
		super.onAttach(activity);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The loader is started here, after onCreateView has set the text views, so onLoadFinished
		// always has views to fill.
		super.onActivityCreated(savedInstanceState);

		// Start background query to load news details
		getLoaderManager().initLoader(NEWS_DETAIL_LOADER,
				null, this);              
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
					
		View myView = inflater.inflate(R.layout.news_detail, container, false);

		//News title
		mNewsTitle = (TextView) myView.findViewById(R.id.news_title);         

		//Date
		mNewsDate = (TextView) myView.findViewById(R.id.news_date); 


		//News text
		mNewsText = (TextView) myView.findViewById(R.id.news_content);                          

		return myView;        


	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * The Interface NewsDetailQuery.
	 */
	private interface NewsDetailQuery
	{
		/** The projection. */
		String[] PROJECTION = {
				"_id",
				"news_title",
				"news_date",
				"news_text"
		};

		/** The title. */
		int TITLE= 1;
		
		/** The date. */
		int DATE= 2;
		
		/** The text. */
		int TEXT= 3;
	}

	/**
	 * On news query complete.
	 *
	 * @param cursor the cursor
	 */
	private void onNewsQueryComplete(Cursor cursor) {
		// An empty cursor leaves all three views untouched; only the first row is shown.
		if (cursor.moveToFirst())
		{
			mNewsTitle.setText(cursor.getString(NewsDetailQuery.TITLE));

			mNewsText.setText(Html.fromHtml(cursor.getString(NewsDetailQuery.TEXT)));

			// news_date is read as seconds; an int holds values up to 2147483647, so later stamps
			// would overflow.
			int dateString = cursor.getInt(NewsDetailQuery.DATE);
			
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(getSherlockActivity()
					.getApplicationContext());

			// The cast to long comes before multiplying by 1000 to get milliseconds, so the
			// product does not overflow int; 1000000000 seconds becomes 1000000000000 ms.
			mNewsDate.setText(dateFormat.format(new Date(((long)dateString)*1000L)));
		}             
	
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loader, Bundle arg1) {
		// A null selection and sort order mean the URI alone picks the row; column indexes in
		// NewsDetailQuery follow PROJECTION order.
		return new CursorLoader(getSherlockActivity(), mNewsUri ,          
				NewsDetailQuery.PROJECTION, null, null,null);

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Avoid crashes if the fragment is currently not in an activity
		if (getActivity() == null) {
			// A result that arrives after detach is dropped so the activity context is not used.
			return;
		}

		onNewsQueryComplete(data);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

}
