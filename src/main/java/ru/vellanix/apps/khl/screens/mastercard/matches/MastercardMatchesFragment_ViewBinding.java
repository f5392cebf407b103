/*
 * Fills the fragment's four view fields from the inflated layout and clears them again on unbind.
 * Each lookup goes through the required-view helpers, which fail when the id is missing or the
 * view has the wrong type, and name the field in the error.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardMatchesFragment_ViewBinding implements Unbinder {

    /**
     * Non-null only between construction and the first unbind, so it also serves as the
     * already-unbound flag.
     */
    private MastercardMatchesFragment target;

    public MastercardMatchesFragment_ViewBinding(MastercardMatchesFragment target, View source) {
        this.target = target;

        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressWheel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.mEmptyView = butterknife.internal.Utils.findRequiredView(source, R.id.no_elements_text, "field 'mEmptyView'");
        target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    public void unbind() {
        MastercardMatchesFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so a second unbind call hits the check above and throws
        // instead of running again.
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressWheel = null;
        target.mEmptyView = null;
        target.mErrorMessenger = null;
    }
}
