/*
 * ViewHolder for one gallery grid cell: it holds a SimpleDraweeView, loads a photo's source URL
 * into it and reports clicks on the whole cell back through a shared listener.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class PhotoHolder extends RecyclerView.ViewHolder {

	@Bind(R.id.photo)
	SimpleDraweeView mPhoto;

	public PhotoHolder(View itemView, OnHolderItemClicklistener clicklistener) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		// The holder passes itself rather than a position, so the receiver can ask for the
		// position that is current at click time.
		itemView.setOnClickListener(v -> {
			if (clicklistener != null) {
				clicklistener.onHolderItemClick(PhotoHolder.this);
			}
		});
	}

	public void bind(Photogallery.Photo photo) {
		// The source string is parsed as a URI and handed to the drawee view to load.
		mPhoto.setImageURI(Uri.parse(photo.getSrc()));
	}

}
