/*
 * Shows a gallery's photos in a swipeable pager. onCreate builds the pager and starts a loader,
 * the loader queries the photo URLs of the gallery named by the extra, and each finished cursor
 * goes to the adapter, which creates one GalleryPageFragment per row. The pager is built in code
 * and still given R.id.pager because the fragment pager adapter adds its page fragments to the
 * container by that id.
 */
package ru.mirerix.khl.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import ru.mirerix.khl.R;
import ru.mirerix.khl.fragments.GalleryPageFragment;
import ru.mirerix.khl.provider.KHLContract;

/**
 * The photos of one gallery ("gallery_id" extra), one page per photo; the "gallery_title" extra
 * is the title.
 */
public class GalleryDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final int LOADER = 0;
	/**
	 * Only one column is read, so getItem takes the URL at index 0.
	 */
	private static final String[] PROJECTION = { "photo_url" };

	private PhotosAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.pager);
		setContentView(pager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("gallery_title"));

		mAdapter = new PhotosAdapter(getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		// initLoader reuses an existing loader with this id after a configuration change, so the
		// cursor is delivered again instead of being queried anew.
		getSupportLoaderManager().initLoader(LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this,
				KHLContract.Photos.buildGalleryPhotosUri(getIntent().getStringExtra("gallery_id")),
				PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	private static class PhotosAdapter extends FragmentStatePagerAdapter {
		private Cursor mCursor;

		PhotosAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Replaces the cursor without closing it, since the CursorLoader owns and closes the old
		 * one; notifyDataSetChanged makes the pager read getCount again.
		 */
		void swapCursor(Cursor cursor) {
			mCursor = cursor;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			mCursor.moveToPosition(position);
			Bundle args = new Bundle();
			args.putString("photo_url", mCursor.getString(0));
			Fragment fragment = new GalleryPageFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Before the first load and after a reset the pager has no pages.
			return mCursor == null ? 0 : mCursor.getCount();
		}
	}
}
