/*
 * Loads images into Fresco DraweeViews from a URL string or a drawable resource id, and prefetches
 * resource images into the bitmap cache. Public setters turn their input into an ImageRequest
 * through buildRequest, then loadImage either clears the view for a null request or installs a new
 * controller. initialize wires BigImageViewer to a Fresco pipeline whose network fetches use an
 * OkHttp client derived from the app's shared one.
 */
package ru.vellanix.apps.khl.utils.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.utils.Impossibru;

/**
 * Загрузка изображений для FrescoView
 */
public final class ImageHelper {

    /**
     * Static-only holder; construction throws, even through reflection.
     */
    private ImageHelper() {
        throw new Impossibru();
    }

    /**
     * newBuilder yields a separate client with the base client's settings, so clearing its cache
     * leaves the shared client untouched and image responses skip the OkHttp response cache.
     */
    private static OkHttpClient getOkHttpClient(Context context) {
        return KhlProvidersFactory.getInstance(context)
                .httpClient()
                .newBuilder()
                .cache(null)
                .build();
    }

    /**
     * Null and empty URLs both give null, which loadImage turns into a cleared view; e.g.
     * setImage(view, "") empties the view.
     */
    private static @Nullable ImageRequest buildRequest(@Nullable String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            return ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .build();
        }
    }

    private static @NonNull ImageRequest buildRequest(@DrawableRes int resId) {
        return ImageRequestBuilder.newBuilderWithResourceId(resId)
                .build();
    }

    private static void loadImage(DraweeView<?> draweeView, @Nullable ImageRequest request) {
        loadImage(draweeView, request, null);
    }

    /**
     * setOldController passes the view's current controller so the builder can reuse it rather
     * than start fresh; the listener may be null.
     */
    private static void loadImage(DraweeView<?> draweeView, @Nullable ImageRequest request, @Nullable ControllerListener<ImageInfo> listener) {
        if (request == null) {
            // Setting Uri.EMPTY clears whatever image the view held.
            draweeView.setImageURI(Uri.EMPTY);
        } else {
            draweeView.setController(Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(listener)
                    .build());
        }
    }

    /**
     * The returned DataSource is not kept, so the caller cannot observe completion or failure.
     */
    private static void prefetchImage(@Nullable ImageRequest request) {
        if (request == null) {
            return;
        }
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
    }

    public static void prefetchImage(@DrawableRes int resId) {
        prefetchImage(buildRequest(resId));
    }

    public static void setImage(DraweeView<?> draweeView, @Nullable String imageUrl) {
        setImage(draweeView, imageUrl, null);
    }

    public static void setImage(DraweeView<?> draweeView, @Nullable String imageUrl, @Nullable ControllerListener<ImageInfo> listener) {
        loadImage(draweeView, buildRequest(imageUrl), listener);
    }

    public static void setImage(DraweeView<?> draweeView, @DrawableRes int resId) {
        loadImage(draweeView, buildRequest(resId));
    }

    /**
     * Builds a resource URI that Fresco can load, as an alternative to passing the id to setImage.
     */
    public static Uri uriFromResource(@DrawableRes int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * Builds the OkHttp-backed Fresco pipeline config and hands it to BigImageViewer through
     * FrescoImageLoader.
     */
    public static void initialize(Context context) {
        BigImageViewer.initialize(FrescoImageLoader.with(context, OkHttpImagePipelineConfigFactory.newBuilder(context, getOkHttpClient(context)).build()));
    }
}
