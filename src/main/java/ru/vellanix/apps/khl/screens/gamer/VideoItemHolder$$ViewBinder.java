/*
 * Butter Knife binder that fills a VideoItemHolder's photo, text and divider fields from its item
 * view and sets all three to null on unbind.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class VideoItemHolder$$ViewBinder<T extends VideoItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws with the given field description if an id is absent, so a layout
        // without photo, text or divider fails here.
        view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto'");
        target.mPhoto = finder.castView(view, R.id.photo, "field 'mPhoto'");
        view = finder.findRequiredView(source, R.id.text, "field 'mText'");
        target.mText = finder.castView(view, R.id.text, "field 'mText'");
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        // The divider field is a plain View, so it is assigned directly without castView.
        target.mDivider = view;
    }

    @Override
    public void unbind(T target) {
        target.mPhoto = null;
        target.mText = null;
        target.mDivider = null;
    }
}
