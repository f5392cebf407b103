/*
 * Adds fixed margins around team rows and draws a divider drawable under each attached row. The
 * margins come from dimension resources and the drawable from a theme attribute, all read once in
 * the constructor. onDraw places one copy of the drawable per visible child and follows the
 * child's current translation, so dividers move with item animations.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import recyclerview.SpacingItemDecoration;

import ru.mirerix.khl.R;

final class DividerItemDecoration
        extends SpacingItemDecoration {

    private final Drawable divider;
    private final int dividerHeight;
    /**
     * Gap between a row's bottom and its divider. It is also passed to setOffsets in the second
     * and fourth slots.
     */
    private final int verticalMargin;

    public DividerItemDecoration(Context context) {

        Resources resources = context.getResources();
        int horizontalMargin;

        // getDimension returns pixels as a float, and the casts truncate them, so 8.75px becomes
        // 8.
        horizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
        verticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);

        setOffsets(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // The height is read once, and every divider is drawn at this height and at the row's
        // width.
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);

        int l, t, w;
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();

        View child;
        for (int i = 0; i < childCount; i++) {

            child = parent.getChildAt(i);

            if (parent.getChildAdapterPosition(child) != itemCount) {

                // the divider is drawn below the child, past its bottom margin
                w = child.getWidth();
                l = (int) child.getX();
                // Example: a row with bottom 200, translationY 12 and a margin of 8 gets its
                // divider at y = 220.
                t = verticalMargin + child.getBottom() + (int) child.getTranslationY();

                // The bounds stay at the origin and the canvas is translated instead; save and
                // restore keep that translation from shifting any later drawing.
                divider.setBounds(0, 0, w, dividerHeight);

                c.save();
                c.translate(l, t);
                divider.draw(c);
                c.restore();
            }
        }
    }
}
