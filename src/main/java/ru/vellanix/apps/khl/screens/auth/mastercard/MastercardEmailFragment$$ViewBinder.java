/*
 * Binds the views of a MastercardEmailFragment's layout to its fields and connects the join button
 * to onJoinBtnClick. Every lookup is required, so a missing id fails during bind instead of
 * leaving a null field. unbind nulls the six view fields, so the retained fragment holds no views
 * after its view is destroyed.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class MastercardEmailFragment$$ViewBinder<T extends MastercardEmailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.loader, "field 'mProgressView'");
        // Loader, content and description are stored as plain View, so no cast is needed.
        target.mProgressView = view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = view;
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        // The join button only gets a listener and is not stored in a field.
        view = finder.findRequiredView(source, R.id.join_btn, "method 'onJoinBtnClick'");
        // The debouncing listener filters rapid repeat clicks before they reach onJoinBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJoinBtnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEmail = null;
        target.mErrorText = null;
        target.mProgressView = null;
        target.mContent = null;
        target.mDescription = null;
        target.mScrollView = null;
    }
}
