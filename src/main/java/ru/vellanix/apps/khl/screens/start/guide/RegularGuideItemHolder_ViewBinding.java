/*
 * Fills a guide slide holder's text and image fields from the source view and clears them on
 * unbind; there are no click listeners to manage.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class RegularGuideItemHolder_ViewBinding implements Unbinder {

    private RegularGuideItemHolder target;

    public RegularGuideItemHolder_ViewBinding(RegularGuideItemHolder target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mText'",
                TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImage'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        RegularGuideItemHolder target = this.target;
        // target doubles as the bound flag: the first unbind nulls it, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mImage = null;
    }
}
