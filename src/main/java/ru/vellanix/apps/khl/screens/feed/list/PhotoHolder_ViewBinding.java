package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PhotoHolder_ViewBinding implements Unbinder {

    /**
     * The looked-up view is never stored, and the constructor always ends by throwing.
     */
    public PhotoHolder_ViewBinding(PhotoHolder target, View source) {
        SimpleDraweeView image = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        // The holder has no field to receive the view, so binding always fails.
        throw null;
    }

    @Override
    public void unbind() {
        // Always throws, as if already unbound.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
