/*
 * Binds the share dialog's title and its three share buttons to ShareNewsDialogFragment fields by
 * layout id. Each button's clicks go through a debouncing listener to onFacebook, onVk or
 * onTwitter, and unbind nulls the four fields.
 */
package ru.vellanix.apps.khl.screens.feed.one_news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class ShareNewsDialogFragment$$ViewBinder<T extends ShareNewsDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // The buttons are kept as plain View without a cast; only mTitle is cast, to TextView.
        view = finder.findRequiredView(source, R.id.fb, "field 'mFacebookButton' and method 'onFacebook'");
        target.mFacebookButton = view;
        // Setting this listener replaces any click listener the view had. The fragment later adds
        // only touch listeners for the scale animation, which are separate and do not clash.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebook();
            }
        });
        view = finder.findRequiredView(source, R.id.vk, "field 'mVkButton' and method 'onVk'");
        target.mVkButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVk();
            }
        });
        view = finder.findRequiredView(source, R.id.twitter, "field 'mTwitterButton' and method 'onTwitter'");
        target.mTwitterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwitter();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mFacebookButton = null;
        target.mVkButton = null;
        target.mTwitterButton = null;
    }
}
