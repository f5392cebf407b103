/*
 * Row holder that shows the glossary layout inside a padded, full-width frame, with one row that
 * bind shows or hides depending on whether points percentage is scored.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

class GlossaryItemHolder extends RecyclerView.ViewHolder {

    private final View mPointsPctRow;

    GlossaryItemHolder(ViewGroup parent) {
        super(createView(parent));

        // Looked up once here, so bind only has to toggle visibility.
        mPointsPctRow = itemView.findViewById(R.id.points_pct);
    }

    void bind(boolean isPointsPctVisible) {
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        mPointsPctRow.setVisibility(isPointsPctVisible ? View.VISIBLE : View.GONE);
    }

    private static View createView(ViewGroup parent){
        Context context = parent.getContext();
        int padding = (int) context.getResources().getDimension(R.dimen.club_padding);

        LayoutInflater inflater = LayoutInflater.from(context);

        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Side and bottom padding match the club padding; the top is left at zero.
        frameLayout.setPadding(padding, 0, padding, padding);

        inflater.inflate(R.layout.club_stats_glossary, frameLayout, true);

        return frameLayout;
    }
}
