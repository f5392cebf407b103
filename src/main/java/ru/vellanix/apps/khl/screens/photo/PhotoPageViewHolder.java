/*
 * One recycled pager page holding a BigImageView made by the shared DpiImageViewFactory. bind
 * hides the view, attaches the callback and starts loading the item's src. The callback shows the
 * view only on success, so a failed load leaves the page blank. recycle detaches the callback and
 * recycles the subsampling view if there is one.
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

import widget.pager.RecycledPage;

final class PhotoPageViewHolder extends RecycledPage {

    /**
     * One factory instance serves every page.
     */
    private static final ImageViewFactory imageViewFactory;
    static {
        imageViewFactory = new DpiImageViewFactory();
    }

    private static View createView(ViewGroup parent) {
        // Checked here as well, because the constructor passes parent to super before its own
        // check can run.
        if(parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        } else {
            BigImageView biv = new BigImageView(parent.getContext());
            biv.setImageViewFactory(imageViewFactory);
            return biv;
        }
    }

    private final ImageLoader.Callback imageLoaderCallback = new ImageLoader.Callback() {
        @Override
        public void onCacheHit(int imageType, File image) {
            // do nothing
        }

        @Override
        public void onCacheMiss(int imageType, File image) {
            // do nothing
        }

        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onProgress(int progress) {
            // do nothing
        }

        @Override
        public void onFinish() {
            // do nothing
        }

        @Override
        public void onSuccess(File image) {
            PhotoPageViewHolder.this.imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(Exception error) {
            // do nothing
        }
    };

    private final BigImageView imageView;

    public void bind(PhotoItem item) {
        if(item == null) {
            throw new NullPointerException("photoItem is marked non-null but is null");
        }

        // A null or empty src becomes Uri.EMPTY instead of being parsed.
        Uri src = TextUtils.isEmpty(item.src) ? Uri.EMPTY : Uri.parse(item.src);
        // The view stays hidden until onSuccess. The callback is set before showImage, so this
        // load reports to it.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageLoaderCallback(imageLoaderCallback);
        imageView.showImage(src);
    }

    public void recycle() {
        // Detached first so a result arriving after recycling no longer reaches this page's
        // callback.
        imageView.setImageLoaderCallback(null);
        // Can be null when no still-image view has been created yet.
        SubsamplingScaleImageView ssiv = imageView.getSSIV();
        if(ssiv != null) {
            ssiv.recycle();
        }
    }

    public PhotoPageViewHolder(ViewGroup parent) {
        super(createView(parent));
        if(parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        } else {
            // super.view is the BigImageView built by createView.
            imageView = (BigImageView) super.view;
        }
    }
}
