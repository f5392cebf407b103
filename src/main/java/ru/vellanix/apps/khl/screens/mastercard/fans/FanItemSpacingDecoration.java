/*
 * Adds offsets around fans-list rows by view type. Fan rows are inset by 16dp on the left and
 * right, header rows get a top offset, and other types get none.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class FanItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    FanItemSpacingDecoration(@NonNull final Context context) {
        // Converts 16dp to pixels using the display density, e.g. 32 px at density 2.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Without a holder, the offsets are left as RecyclerView passed them in.
        if (holder == null) {
            return;
        }
        switch (holder.getItemViewType()) {
            case Item.TYPE_FAN: // болельщик
                outRect.left = outRect.right = spacing;
                break;

            case Item.TYPE_HEADER: // заголовок
                outRect.top = 32;
                break;
        }
    }
}
