/*
 * Binder for ImageGuideItemHolder: the constructor requires an R.id.image view of type
 * SimpleDraweeView in the source and throws if it is missing or of another type.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class ImageGuideItemHolder_ViewBinding implements Unbinder {
    public ImageGuideItemHolder_ViewBinding(ImageGuideItemHolder target, View source) {
        SimpleDraweeView image = Utils.findRequiredViewAsType(source, R.id.image,
                "field 'mImage'", SimpleDraweeView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
