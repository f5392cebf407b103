/*
 * Draws a divider below each child currently attached to the RecyclerView, using the drawable the
 * theme attribute dotDivider resolves to. The bounds follow each child's translation, so the
 * divider moves with its row during item animations, and they are inset by the child's left and
 * right padding.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDividerDrawable;

    public ItemDecoration(Context context) {
        mDividerDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final int childCount = lm.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = lm.getChildAt(i);

            int translationX = (int) child.getTranslationX();
            int translationY = (int) child.getTranslationY();

            int left = child.getLeft() + translationX + child.getPaddingLeft();
            int right = child.getRight() + translationX - child.getPaddingRight();

            // Top is the child's bottom edge, so the divider sits under the row; getItemOffsets is
            // not overridden, so no space is reserved and the divider overlaps what is drawn below
            // it.
            int top = child.getBottom() + translationY;
            int bottom = top + mDividerDrawable.getIntrinsicHeight();

            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }

}
