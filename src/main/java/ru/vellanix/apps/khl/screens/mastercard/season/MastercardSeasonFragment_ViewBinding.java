/*
 * Connects the season fragment's three view fields to views in its inflated layout, and clears
 * them again on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class MastercardSeasonFragment_ViewBinding implements Unbinder {

    private MastercardSeasonFragment target;

    public MastercardSeasonFragment_ViewBinding(MastercardSeasonFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has another type.
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressWheel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    public void unbind() {
        MastercardSeasonFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target; the fragment drops its
        // unbinder after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressWheel = null;
        target.mErrorMessenger = null;
    }
}
