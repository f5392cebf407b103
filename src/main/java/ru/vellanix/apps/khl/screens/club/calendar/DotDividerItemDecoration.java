/*
 * Draws a dotted divider, taken from the dotDivider theme attribute, beneath a row whenever the
 * shouldDrawDivider check allows it. That check looks only at view types: the row and the row
 * below it must both be event rows. drawViewDecoration places the drawable at the bottom of the
 * row's decorated bounds.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;
import ru.vellanix.apps.khl.widgets.recyclerview.ConditionalItemDecoration;

final class DotDividerItemDecoration extends ConditionalItemDecoration {

    private static final int EVENT_TYPE = ItemType.EVENT.getViewType();

    private final Drawable mDividerDrawable;
    private final Rect mTmpRect = new Rect();

    public DotDividerItemDecoration(Context context) {
        mDividerDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    protected void drawViewDecoration(Canvas canvas, View view, int position, RecyclerView parent,
            RecyclerView.State state) {
        // These bounds include margins and the offsets other decorations add, such as the event
        // spacing, so the divider is drawn below that gap.
        parent.getDecoratedBoundsWithMargins(view, mTmpRect);
        // Adding the translation lets the divider follow rows while they animate; a row shifted
        // 12.4 px down moves its divider by 12 px.
        final int translateX = Math.round(view.getTranslationX());
        final int translateY = Math.round(view.getTranslationY());
        final int left = view.getLeft() + translateX;
        final int right = view.getRight() + translateX;
        final int top = mTmpRect.bottom + translateY;

        canvas.save();
        // With the canvas moved to top, the bounds can start at y 0; save and restore undo the
        // move before later drawing.
        canvas.translate(0, top);
        mDividerDrawable.setBounds(left, 0, right, mDividerDrawable.getIntrinsicHeight());
        mDividerDrawable.draw(canvas);
        canvas.restore();

    }

    @Override
    protected boolean shouldDrawDivider(int viewType, int viewTypeBelow, int childCount, int childIndex) {
        return childCount < childIndex && viewType == EVENT_TYPE && viewTypeBelow == EVENT_TYPE;
    }
}
