package ru.vellanix.apps.khl.screens.club.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.AbstractDividerDecoration;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import ru.mirerix.khl.R;

/**
 * Draws a theme-supplied dot divider below an event row when the next row is also an event row, so
 * dots never appear next to headers or progress rows.
 */
final class DotDividerDecoration extends AbstractDividerDecoration {

    private final static int dividerViewType = ItemType.EVENT.getViewType();
    private final Drawable divider;
    /**
     * Scratch rectangle reused for every row so drawing allocates nothing.
     */
    private final Rect bounds = new Rect();

    public DotDividerDecoration(Context context) {
        divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    protected void drawDivider(Canvas canvas, View itemView, int itemViewAdapterPosition,
                               RecyclerView parent, RecyclerView.State state) {

        // Decorated bounds include the offsets from all decorations, so the divider sits at the
        // bottom of the row's spacing rather than at the view's own bottom edge.
        parent.getDecoratedBoundsWithMargins(itemView, bounds);
        // Adding the translation makes the divider move with rows while they animate.
        final int translationX = Math.round(itemView.getTranslationX());
        final int translationY = Math.round(itemView.getTranslationY());
        final int left = itemView.getLeft() + translationX;
        final int right = itemView.getRight() + translationX;
        final int top = bounds.bottom + translationY;

        canvas.save();
        canvas.translate(0, top);
        // Bounds start at y 0 because the canvas is already translated to top; save and restore
        // keep that translation out of later drawing.
        divider.setBounds(left, 0, right, divider.getIntrinsicHeight());
        divider.draw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean shouldDrawDivider(int nextHolderType, int holderType, int holderAdapterPosition, int adapterItemCount) {
        // Example: an event followed by an event returns true, an event followed by a header
        // returns false, and any position at or past the item count returns false.
        return !(holderAdapterPosition >= adapterItemCount) && nextHolderType == dividerViewType && holderType == dividerViewType;
    }
}
