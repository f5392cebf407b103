/*
 * Spaces calendar rows by setting padding on each row view as it is measured, using a single
 * dimension resource as the base unit.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.vellanix.apps.khl.R;

class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    ItemDecoration(Context context) {
        // The dimension is truncated to whole pixels.
        mPadding = (int) context.getResources().getDimension(R.dimen.my_club_base_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sides get twice the base, the top gets the base, and the bottom gets none; outRect is
        // left unchanged. For example, base 8 gives padding 16, 8, 16, 0.
        view.setPadding(2 * mPadding, mPadding, 2 * mPadding, 0);
    }

}
