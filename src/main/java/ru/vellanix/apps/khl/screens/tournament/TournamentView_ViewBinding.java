/*
 * Generated ButterKnife binding for TournamentView. The constructor assigns the year and name
 * views found in source, and unbind sets them back to null; calling it a second time throws.
 * TournamentView discards the returned Unbinder, so these fields stay set for the life of the
 * view.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class TournamentView_ViewBinding implements Unbinder {
    private TournamentView target;

    @Override
    public void unbind() {
        TournamentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mYearTextView = null;
        target.mNameTextView = null;
    }

    public TournamentView_ViewBinding(TournamentView target, View source) {
        this.target = target;

        target.mYearTextView = Utils.findRequiredViewAsType(source, R.id.tournament_year, "field 'mYearTextView'", TextView.class);
        // Fails unless tournament_name is a FontTextView, which setBold relies on for
        // setFontFamily.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tournament_name, "field 'mNameTextView'", FontTextView.class);
    }
}
