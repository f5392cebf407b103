/*
 * Static helpers for loading images into Fresco drawee views. createRequest turns a URL and an
 * optional postprocessor into an image request, and returns null for a null or empty URL.
 * setImageRequest applies such a request to a view, and clear routes through it with null.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import ru.vellanix.apps.khl.utils.OverlayPostprocessor;

public final class ImageHelper {

    /**
     * A single shared overlay postprocessor, built once, that callers can pass to createRequest.
     */
    public static final Postprocessor OVERLAY_POSTPROCESSOR =
            new OverlayPostprocessor(Color.parseColor("#CC171F24"));

    private ImageHelper() {
    }

    public static void clear(@NonNull SimpleDraweeView view) {
        setImageRequest(view, null);
    }

    @Nullable
    public static ImageRequest createRequest(@Nullable String url,
                                             @Nullable Postprocessor postprocessor) {
        return TextUtils.isEmpty(url)
                ? null
                : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(postprocessor)
                        .build();
    }

    public static void setImageRequest(@NonNull SimpleDraweeView view,
                                       @Nullable ImageRequest request) {

        // A null request, from clear or from an empty URL, points the view at Uri.EMPTY instead of
        // building a controller.
        if (request == null) {
            view.setImageURI(Uri.EMPTY);
        } else {
            // Passing the view's old controller lets Fresco reuse it rather than set up a new one
            // for every request.
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        }

    }
}
