/*
 * Shows an array of gallery photos in a RecyclerView, inflating one photogallery_photo item per
 * entry and binding it through PhotoHolder. Every holder gets the same clickHandler. It turns a
 * tap into the holder's adapter position and passes that position to the listener set by
 * setListener. The array given to setPhotos is stored as the field and returned by getPhoto and
 * getPhotos.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

    /**
     * Null until setPhotos is called, and getItemCount treats null as an empty list.
     */
    private Photogallery.Photo[] photos;

    private OnPhotoClickListener listener;

    private final HolderListener clickHandler = this::dispatchItemClick;

    /**
     * The listener is read into a local once, so the null check and the call use the same
     * reference. With no listener set, taps are dropped.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder holder) {
        OnPhotoClickListener listener = this.listener;
        if (listener != null) {
            listener.onPhotoClick(holder.getAdapterPosition());
        }
    }

    /**
     * There is no bounds check, so position must be from zero to the array length minus one or the
     * array access throws.
     */
    public Photogallery.Photo getPhoto(int position) {
        return photos[position];
    }

    public Photogallery.Photo[] getPhotos() {
        return photos;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.length;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bind(photos[position]);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_photo, parent, false);
        return new PhotoHolder(item, clickHandler);
    }

    public void setPhotos(Photogallery.Photo[] photos) {
        this.photos = photos;
        // Redraws every row, since no finer change notice is sent.
        notifyDataSetChanged();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    interface OnPhotoClickListener {

        void onPhotoClick(int position);
    }
}
