/*
 * Binds the four views of ExplanationDialogFragment in the form ButterKnife.bind uses. The
 * constructor looks up each view by id in the inflated layout and stores it in the matching
 * fragment field. unbind nulls those fields and drops the target. The instance itself is the
 * Unbinder the fragment keeps.
 */
package ru.vellanix.apps.khl.utils.compat;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ExplanationDialogFragment_ViewBinding implements Unbinder {
    private ExplanationDialogFragment target;

    @UiThread
    public ExplanationDialogFragment_ViewBinding(ExplanationDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, naming
        // the field in the message.
        target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTextView'", TextView.class);
        target.mMessageNeutralButton = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'mMessageNeutralButton'", Button.class);
        target.mMessageNegativeButton = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mMessageNegativeButton'", Button.class);
        target.mMessagePositiveButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mMessagePositiveButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExplanationDialogFragment target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes the fragment's updateViews return early until the next bind.
        target.mMessageTextView = null;
        target.mMessageNeutralButton = null;
        target.mMessageNegativeButton = null;
        target.mMessagePositiveButton = null;
    }
}
