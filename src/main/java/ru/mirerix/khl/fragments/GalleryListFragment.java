/*
 * Lists photo galleries from the content provider, newest first, and opens GalleryDetailActivity
 * for a tapped gallery. onActivityCreated starts the loader and asks the service helper to fetch
 * galleries. Each finished load swaps its cursor into the adapter built in onCreate. The adapter
 * is attached to the list only on a non-empty load, so until then the list has none.
 */
package ru.mirerix.khl.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.squareup.picasso.Picasso;

import java.util.Date;

import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.GalleryDetailActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.UIUtils;

public class GalleryListFragment extends SherlockListFragment 
implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final String LOG_TAG = "GALLERY";
	private static final int GALLERY_LIST_LOADER = 201; //Константа для списка галерей.
	private GalleryCursorAdapter mAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The adapter starts with no cursor; it is given one when a load finishes.
        mAdapter = new GalleryCursorAdapter(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		// Инициализация лоадера для курсора, отвечающего за набор галерей.
        getLoaderManager().initLoader(GALLERY_LIST_LOADER, null, this);
        // The fetch is requested on every call, including after a state restore.
        ServiceHelper.getInstance(getActivity()).fetchGallery();
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		// Здесь логика обработки клика.
		Cursor cursor = mAdapter.getCursor();
        // List positions match cursor rows, so moving to the position selects the tapped gallery.
        // Its id and title go to the detail screen as the gallery_id and gallery_title extras.
        cursor.moveToPosition(position);
        String gallery_id = cursor.getString(GalleryListQuery.GALLERY_ID);
        Intent intent = new Intent(getSherlockActivity(), GalleryDetailActivity.class);
        intent.putExtra("gallery_id", gallery_id);
        intent.putExtra("gallery_title", cursor.getString(GalleryListQuery.GALLERY_TITLE));
        startActivity(intent);
	}
	
    // Метод onCreateLoader вызывается при инициализации лоадера.
    // Здесь просто возвращаем курсор на запрос.
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads every gallery row, since there is no selection, with the five PROJECTION columns
        // and the newest gallery_date first.
        return new CursorLoader(getActivity(),
        		KHLContract.Gallery.CONTENT_URI,
        		GalleryListQuery.PROJECTION,
        		null,
        		null,
        		"gallery_date DESC"
        );
    }
    /**
     * Each constant below is the position of the same-named column in PROJECTION and must change
     * with that order.
     */
    public interface GalleryListQuery {

        String[] PROJECTION = new String[] {
                "_id",
                "gallery_id",
                "gallery_title",
                "gallery_date",
                "photo_url"
        };

        int _ID = 0;
        int GALLERY_ID = 1;
        int GALLERY_TITLE = 2;
        int GALLERY_DATE = 3;
        int PHOTO_URL = 4;
    }
    
    public class GalleryCursorAdapter extends CursorAdapter {
        public GalleryCursorAdapter(Context context) {
            super(context, null, false);
        }

        public void bindView(View view, Context ctx, Cursor cursor) {
        	String gallery_title = cursor.getString(GalleryListQuery.GALLERY_TITLE);
        	TextView textTitle = ((TextView) view.findViewById(R.id.textTitle));
        	textTitle.setText(gallery_title);
        	
        	// gallery_date is treated as seconds and multiplied by 1000 as a long to get
        	// milliseconds, e.g. 1000 becomes 1000000. The long cast keeps the product from
        	// overflowing int.
        	int timestamp = cursor.getInt(GalleryListQuery.GALLERY_DATE);
            TextView textDate = ((TextView) view.findViewById(R.id.textDate));
            
            textDate.setText(DateFormat.getDateFormat(getSherlockActivity().getApplicationContext())
            		.format(new Date(((long) timestamp * 1000L) ) ));
            
            ImageView image = (ImageView) view.findViewById(R.id.imageThumb);
            String photo_url = cursor.getString(GalleryListQuery.PHOTO_URL);
            // A null photo_url leaves the image view as it is.
            if (photo_url != null) { 
            	Picasso picasso = Picasso.with(ctx);
        		picasso.load(photo_url).into(image);
            }            
        }
        
        /**
         * Only inflates the row; all data is filled in bindView, which CursorAdapter calls for new
         * and reused rows alike.
         */
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.gallery_item, parent, false);

            return view;
        }
    }
    
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Проверяем, что фрагмент ещё прикреплён к активности.
        if (getActivity() == null) {
            return;
        }
        
        // Если данные присутствуют, подставляем в адаптер, иначе выводим сообщение в лог.
        if (cursor != null && cursor.moveToFirst()) {
            mAdapter.swapCursor(cursor);
            
            // Repeated non-empty loads set the same adapter again.
            setListAdapter(mAdapter);
            
        } else {
            // An empty result replaces the old cursor in the adapter.
            mAdapter.swapCursor(cursor);
            Log.d(LOG_TAG, "onLoadFinished with empty cursor!!!");
        }		
	}

	public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The null check covers a reset before onCreate has made the adapter. Swapping in null
        // drops the adapter's hold on the loader's cursor.
        if (mAdapter != null) 
            mAdapter.swapCursor(null);		
	}	
}
