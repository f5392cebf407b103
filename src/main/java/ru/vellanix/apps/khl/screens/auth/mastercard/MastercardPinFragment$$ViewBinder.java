/*
 * Looks up each required view of the PIN screen by id in the given source and casts it into the
 * matching field of the target fragment. It also connects the submit button's clicks to the
 * fragment's onButtonClick. unbind clears those same fields so the fragment holds no view
 * references once its view is gone.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;

public class MastercardPinFragment$$ViewBinder<T extends MastercardPinFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.code, "field 'mCodeView'");
        target.mCodeView = finder.castView(view, R.id.code, "field 'mCodeView'");
        // The description names both the field and the click method, so a missing button view
        // produces an error that mentions both.
        view = finder.findRequiredView(source, R.id.btn, "field 'mButton' and method 'onButtonClick'");
        target.mButton = finder.castView(view, R.id.btn, "field 'mButton'");
        // The debouncing listener keeps rapid repeated taps from calling onButtonClick several
        // times for one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.loader, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.loader, "field 'mProgress'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the seven fields that bind assigned; the fragment's own code checks
        // several of them for null before touching views.
        target.mScrollView = null;
        target.mDescription = null;
        target.mErrorText = null;
        target.mCodeView = null;
        target.mButton = null;
        target.mContentView = null;
        target.mProgress = null;
    }
}
