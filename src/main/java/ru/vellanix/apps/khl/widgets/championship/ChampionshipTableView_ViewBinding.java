/*
 * Copies the views found by id under the given root into the table view's fields, and nulls those
 * fields again on unbind. Required lookups throw when their id is absent; optional ones leave the
 * field null.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

/**
 * Binds the table's part views by id. The middle part views use Utils.findOptionalViewAsType, unlike the other fields,
 * because that layout is inflated only when not startOnly.
 */
public class ChampionshipTableView_ViewBinding implements Unbinder {

    /**
     * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
     */
    private ChampionshipTableView target;

    public ChampionshipTableView_ViewBinding(ChampionshipTableView target, View view) {
        this.target = target;

        target.mStartPart = Utils.findRequiredViewAsType(view, R.id.start_part_table,
                "field 'mStartPart'", TableLayout.class);
        target.mMiddlePart = Utils.findOptionalViewAsType(view, R.id.middle_part_table,
                "field 'mMiddlePart'", TableLayout.class);
        target.mMiddlePartHeader = Utils.findOptionalViewAsType(view, R.id.middle_part_table_header,
                "field 'mMiddlePartHeader'", TableRow.class);
        target.mMiddleScrollView = Utils.findOptionalViewAsType(view, R.id.middle_scroll,
                "field 'mMiddleScrollView'", HorizontalScrollView.class);
        target.mEndPart = Utils.findRequiredViewAsType(view, R.id.end_part_table,
                "field 'mEndPart'", TableLayout.class);
        target.mEndPartColumnName = Utils.findRequiredViewAsType(view, R.id.end_part_column_name,
                "field 'mEndPartColumnName'", TextView.class);
    }

    @Override
    public void unbind() {
        ChampionshipTableView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStartPart = null;
        target.mMiddlePart = null;
        target.mMiddlePartHeader = null;
        target.mMiddleScrollView = null;
        target.mEndPart = null;
        target.mEndPartColumnName = null;
    }

}
