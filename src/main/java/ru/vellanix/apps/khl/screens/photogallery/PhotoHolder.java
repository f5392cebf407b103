/*
 * Holds one photo cell. bind loads the photo's source string as a URI into a SimpleDraweeView. A
 * click on the cell goes to the HolderListener given at construction, with the holder itself as
 * the argument.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.HolderListener;

class PhotoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.photo)
    SimpleDraweeView mPhoto;

    public void bind(Photogallery.Photo photo) {
        mPhoto.setImageURI(Uri.parse(photo.getSrc()));
    }

    /**
     * The view argument is not used, and a null listener makes clicks do nothing.
     */
    private void dispatchClick(HolderListener listener, View view) {
        if (listener != null) {
            listener.onHolderSelected(this);
        }
    }

    public PhotoHolder(View itemView, HolderListener listener) {
        super(itemView);
        // Binding has to happen here, before bind is ever called, since it fills mPhoto.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener((v) -> dispatchClick(listener, v));
    }
}
