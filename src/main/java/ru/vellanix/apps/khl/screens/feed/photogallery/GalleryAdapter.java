/*
 * Shows an array of gallery photos in a RecyclerView, creating a PhotoHolder per row and turning a
 * holder click into the adapter position reported to one external listener. setData swaps the
 * array and redraws everything.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class GalleryAdapter extends RecyclerView.Adapter<PhotoHolder> {

	interface OnItemClickListener {

		void onItemClickListener(int position);

	}

	/**
	 * Null until setOnItemClickListener is called, so clicks are dropped before then.
	 */
	private OnItemClickListener mExternalListener;

	private Photogallery.Photo[] mPhotos;

	/**
	 * Shared by every holder; it reads the position at click time, which can be
	 * RecyclerView.NO_POSITION while the list is changing.
	 */
	private final OnHolderItemClicklistener mClickListener = holder -> {
		if (mExternalListener != null) {
			mExternalListener.onItemClickListener(holder.getAdapterPosition());
		}
	};

	@Override
	public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_photo, parent, false);
		return new PhotoHolder(v, mClickListener);
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, int position) {
		holder.bind(mPhotos[position]);
	}

	@Override
	public int getItemCount() {
		// With no data yet the count is 0, so onBindViewHolder never indexes a null array.
		return mPhotos == null ? 0 : mPhotos.length;
	}

	public void setData(Photogallery.Photo[] photos) {
		mPhotos = photos;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		mExternalListener = clickListener;
	}

	public Photogallery.Photo getItem(int position) {
		return mPhotos[position];
	}

	public Photogallery.Photo[] getItems() {
		// Returns the adapter's own array reference, not a copy.
		return mPhotos;
	}

}
