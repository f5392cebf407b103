/*
 * Assigns InstagramHolder's image field from the row view and nulls it again on unbind.
 * ButterKnife.bind creates it from the holder's constructor.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class InstagramHolder_ViewBinding implements Unbinder {
    private InstagramHolder target;

    public InstagramHolder_ViewBinding(InstagramHolder target, View source) {
        this.target = target;

        // Throws if R.id.image is missing or is not a SimpleDraweeView; the quoted name appears in
        // that error.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        InstagramHolder target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImage = null;
    }
}
