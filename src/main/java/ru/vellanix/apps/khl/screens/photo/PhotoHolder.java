/*
 * Shows one zoomable photo per pager page in a BigImageView built with the shared SsivFactory.
 * bind hides the view and starts loading the item's source; the callback reveals the view only
 * when loading succeeds. unbind detaches that callback and recycles the zoom view's bitmap, so a
 * recycled holder holds no image and receives no late load events.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;

import java.io.File;

import lombok.NonNull;
import ru.vellanix.apps.khl.widgets.viewpager.ViewHolder;

final class PhotoHolder extends ViewHolder {

    /**
     * One stateless factory instance serves every holder.
     */
    private static final ImageViewFactory IMAGE_VIEW_FACTORY = new SsivFactory();

    private final BigImageView mImageView;
    /**
     * Makes the image view visible once the image has been loaded.
     */
    private final ImageLoader.Callback mCallback = new ImageLoader.Callback() {
        @Override
        public void onCacheHit(int imageType, File image) {

        }

        @Override
        public void onCacheMiss(int imageType, File image) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(File image) {
            mImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(Exception error) {

        }
    };

    public PhotoHolder(@NonNull ViewGroup parent) {
        super(createView(parent));
        // The base class keeps the view passed to super, which createView always builds as a
        // BigImageView.
        mImageView = (BigImageView) view;
    }

    public void bind(@NonNull PhotoItem photoItem) {
        // A null or empty source becomes Uri.EMPTY instead of failing in Uri.parse.
        final Uri uri = TextUtils.isEmpty(photoItem.src) ? Uri.EMPTY : Uri.parse(photoItem.src);
        // The view stays invisible until onSuccess, so if the load fails the page remains blank.
        mImageView.setVisibility(View.INVISIBLE);
        mImageView.setImageLoaderCallback(mCallback);
        mImageView.showImage(uri);
    }

    public void unbind() {
        // Clearing the callback keeps a load that finishes after recycling from making this view
        // visible.
        mImageView.setImageLoaderCallback(null);
        // The zoom view may not exist yet if no image was shown, hence the null check.
        final SubsamplingScaleImageView ssiv = mImageView.getSSIV();
        if (ssiv != null) {
            ssiv.recycle();
        }
    }

    @NonNull
    private static View createView(@NonNull ViewGroup parent) {
        final BigImageView view = new BigImageView(parent.getContext());
        view.setImageViewFactory(IMAGE_VIEW_FACTORY);
        return view;
    }
}
