/*
 * Sets each row's insets in the club list by view type, built from one base padding resource and
 * one dip in pixels, both read once in the constructor. All listed types except events get twice
 * the base padding on both sides; the types differ in top and bottom spacing.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

/**
 * Задает отступы элементов списка экрана "Мой клуб"
 * в зависимости от типа элемента.
 */
final class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;
    private final int mOneDip;

    SpaceDecoration(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final Resources res = context.getResources();
        mPadding = (int) res.getDimension(R.dimen.my_club_base_padding);
        // Converts 1 dip to pixels through the display density, e.g. 1 at density 1.0 or 3 at
        // density 3.0; the int cast drops any fraction.
        mOneDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

        if (viewHolder == null) {
            return;
        }

        final int padding = mPadding * 2;

        switch (viewHolder.getItemViewType()) {
            case Item.TYPE_NEWS:
            case Item.TYPE_TABLE_PLAYOFF:
            case Item.TYPE_TABLE_REGULAR:
                // A negative top of one dip pulls these rows up so they overlap the row above by
                // that much.
                outRect.set(padding, -mOneDip, padding, padding);
                break;
            case Item.TYPE_EVENT:
                outRect.set(0, padding, padding, padding);
                break;
            case Item.TYPE_TEAM:
            case Item.TYPE_LEADERS:
                outRect.set(padding, padding, padding, mPadding);
                break;
            case Item.TYPE_HEADER:
                outRect.set(padding, 0, padding, 0);
                break;
        }
    }
}
