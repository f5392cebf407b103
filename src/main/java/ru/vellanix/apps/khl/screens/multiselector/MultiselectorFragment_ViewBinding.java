/*
 * Binds MultiselectorFragment's view fields and click handlers from an inflated layout, and undoes
 * that binding. The constructor looks up each required id, casting where a specific widget type is
 * needed. It routes clicks on the OK, cancel and toggle views to onOkClick, onCancelClick and
 * onToggleClick. unbind clears the same fields and removes those listeners.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class MultiselectorFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as used up.
     */
    private MultiselectorFragment target;

    /**
     * The three clickable views are kept so unbind can remove their listeners after the fragment's
     * own fields are cleared.
     */
    private View okButton;

    private View cancelButton;

    private View toggleButton;

    public MultiselectorFragment_ViewBinding(final MultiselectorFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.toolbar_ok, "field 'mToolbarOkButton' and method 'onOkClick'");
        target.mToolbarOkButton = view;
        okButton = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onOkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_cancel, "field 'mToolbarCancelButton' and method 'onCancelClick'");
        target.mToolbarCancelButton = view;
        cancelButton = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onCancelClick();
            }
        });
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toggle_button, "field 'mToggleButton' and method 'onToggleClick'");
        // The toggle is first looked up as a plain View, so that one reference can carry the click
        // listener, and is then cast to FontTextView for the field.
        target.mToggleButton = Utils.castView(view, R.id.toggle_button, "field 'mToggleButton'", FontTextView.class);
        toggleButton = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onToggleClick();
            }
        });
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressWheel.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    public void unbind() {
        MultiselectorFragment target = this.target;
        // A second unbind throws IllegalStateException, because the first one already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarOkButton = null;
        target.mToolbarCancelButton = null;
        target.mToolbarLayout = null;
        target.mContentView = null;
        target.mToggleButton = null;
        target.mContentLayout = null;
        target.mProgressView = null;
        target.mErrorMessenger = null;

        // Listeners are removed through the kept references, since the fragment's fields are
        // already null at this point.
        this.okButton.setOnClickListener(null);
        this.okButton = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
        this.toggleButton.setOnClickListener(null);
        this.toggleButton = null;
    }
}
