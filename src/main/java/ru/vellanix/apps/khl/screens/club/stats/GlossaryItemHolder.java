/*
 * Row holder for the glossary block that shows the points-percentage row only when the
 * percentPointsScored flag is set.
 */
package ru.vellanix.apps.khl.screens.club.stats;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

class GlossaryItemHolder extends RecyclerView.ViewHolder {

    private final View mPointsPctRow;

    GlossaryItemHolder(View v) {
        super(v);
        mPointsPctRow = v.findViewById(R.id.points_pct);
    }

    void bind(boolean percentPointsScored) {
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        mPointsPctRow.setVisibility(percentPointsScored ? View.VISIBLE : View.GONE);
    }
}
