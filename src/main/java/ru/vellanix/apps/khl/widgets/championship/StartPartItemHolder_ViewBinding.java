/*
 * Looks up the name, place and games cells by id under the given row view and assigns them to the
 * holder, throwing if any id is missing. unbind nulls the same three fields and then refuses a
 * second call.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class StartPartItemHolder_ViewBinding implements Unbinder {

    private StartPartItemHolder target;

    public StartPartItemHolder_ViewBinding(StartPartItemHolder target, View view) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(view, R.id.name,
                "field 'mName'", FontTextView.class);
        target.mPosition = Utils.findRequiredViewAsType(view, R.id.position,
                "field 'mPosition'", FontTextView.class);
        target.mGames = Utils.findRequiredViewAsType(view, R.id.games,
                "field 'mGames'", FontTextView.class);

    }

    @Override
    public void unbind() {
        StartPartItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mName = null;
        target.mPosition = null;
        target.mGames = null;

    }

}
