/*
 * Sets offsets for items in the my-club list by view type, using twice the base padding from
 * resources and a gap of one dp.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int basePadding;
    private final int gap;

    SpacingItemDecoration(Context context) {
        final DisplayMetrics differentMetrics = context.getResources().getDisplayMetrics();
        this.basePadding = (int) context.getResources().getDimension(R.dimen.my_club_base_padding);
        // One dp converted to pixels, for example 3 px at a display density of 3.0.
        this.gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, differentMetrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if(holder == null) return;

        // With a base padding of 8 px, P is 16 px.
        final int P = this.basePadding * 2;
        final int itemType = holder.getItemViewType();
        if(itemType == 0) {
            outRect.set(P, 0, P, 0);
        } else if (itemType == 2 || itemType == 5 || itemType == 4) {
            outRect.set(P, -this.gap, P, P);
        } else if(itemType == 3 || itemType == 6) {
            outRect.set(P, P, P, this.basePadding);
        } else if(itemType == 1) {
            outRect.set(0, P, P, P);
        }
    }
}
