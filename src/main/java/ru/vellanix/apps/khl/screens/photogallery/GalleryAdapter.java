/*
 * Shows an array of gallery photos in a RecyclerView, one inflated photo cell per entry, and
 * reports cell taps as adapter positions. setData swaps the array and redraws every row. One click
 * handler is shared by all holders and reads whichever external listener is set at tap time, so
 * the listener can be replaced or cleared after holders exist.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.HolderListener;

class GalleryAdapter extends RecyclerView.Adapter<PhotoHolder> {

    interface OnItemClickListener {

        void onItemClickListener(int position);

    }

    private Photogallery.Photo[] mPhotos;
    private OnItemClickListener mExternalListener;

    /**
     * Reads the field into a local once, so the null check and the call see the same listener.
     */
    private final HolderListener mClickListener = v -> {
        final OnItemClickListener externalListener = mExternalListener;
        if (externalListener != null) {
            externalListener.onItemClickListener(v.getAdapterPosition());
        }
    };

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_photo, parent, false);
        return new PhotoHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        holder.bind(mPhotos[position]);
    }

    @Override
    public int getItemCount() {
        // Zero until setData gives an array, so binding never runs against a null array.
        return mPhotos == null ? 0 : mPhotos.length;
    }

    public void setData(Photogallery.Photo[] photos) {
        mPhotos = photos;
        notifyDataSetChanged();
    }

    /**
     * The index must lie within the array last passed to setData.
     */
    public Photogallery.Photo getItem(int index) {
        return mPhotos[index];
    }

    public Photogallery.Photo[] getItems() {
        return mPhotos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mExternalListener = listener;
    }

}
