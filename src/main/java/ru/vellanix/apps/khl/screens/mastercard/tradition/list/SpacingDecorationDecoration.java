/*
 * Adds vertical space around header rows in a RecyclerView. The constructor converts the dp sizes
 * to pixels once, using the context's display metrics. getItemOffsets then compares each child's
 * view type with the header type and sets top and bottom offsets only for headers, leaving other
 * rows untouched.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.ItemType;

public final class SpacingDecorationDecoration extends RecyclerView.ItemDecoration {

    private static final int TYPE_HEADER = ItemType.HEADER.toInt();

    private static final int HEADER_TOP_SPACING_DP = 20;
    private static final int HEADER_BOTTOM_SPACING_DP = 10;

    @Px private final int mHeaderTopSpacing;
    @Px private final int mHeaderBottomSpacing;

    public SpacingDecorationDecoration(@NonNull Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension scales by the display density and the cast truncates: 20 dp at density
        // 2.75 gives 55.0, so 55 px, and 10 dp at density 1.5 gives 15 px.
        mHeaderTopSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_TOP_SPACING_DP, displayMetrics);
        mHeaderBottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_BOTTOM_SPACING_DP, displayMetrics);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // When no holder is returned, outRect is left as it was passed in.
        if (viewHolder == null) {
            return;
        }

        final int itemViewType = viewHolder.getItemViewType();
        // Offsets are chosen by view type, not position, so every header, including the first row,
        // gets the top space; left and right are never set.
        if (itemViewType == TYPE_HEADER) {
            outRect.top = mHeaderTopSpacing;
            outRect.bottom = mHeaderBottomSpacing;
        }
    }
}
