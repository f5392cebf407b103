/*
 * Builds the glossary row for the standings list. It makes a full-width, wrap-height frame, pads
 * it with the club padding on the left, right and bottom (none on top), and inflates the glossary
 * layout into it. It also keeps the points-percentage view so the adapter can show or hide it for
 * each tournament.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

/* package */ class GlossaryViewHolder extends RecyclerView.ViewHolder {

    private final View pointsPctView;

    void setPointsPctVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's space, so the rest of the glossary layout
        // does not shift when the column is hidden.
        pointsPctView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    GlossaryViewHolder(ViewGroup v) {
        super(createGlossaryView(v));
        pointsPctView = itemView.findViewById(R.id.points_pct);
    }

    private static View createGlossaryView(ViewGroup parent) {
        Context ctx = parent.getContext();
        int padding = (int) ctx.getResources().getDimension(R.dimen.club_padding);
        LayoutInflater linflater = LayoutInflater.from(ctx);
        FrameLayout glossaryHolder = new FrameLayout(parent.getContext());
        glossaryHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        glossaryHolder.setPadding(padding, 0, padding, padding);
        linflater.inflate(R.layout.club_stats_glossary, glossaryHolder, true);
        return glossaryHolder;
    }

}
