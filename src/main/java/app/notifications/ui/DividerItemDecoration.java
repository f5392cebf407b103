/*
 * Draws a themed divider drawable beneath every child of a RecyclerView, inset by each child's
 * horizontal padding and shifted by its translation.
 */
package app.notifications.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import ru.mirerix.khl.R;

final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context) {

        // The drawable comes from the current theme's dotDivider attribute.
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only children currently attached through the layout manager get a divider.
        int childCount = layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = layoutManager.getChildAt(i);
            // Translation is added so dividers follow rows while they are translated, for example
            // during item animations.
            int translationX = (int) child.getTranslationX();
            int translationY = (int) child.getTranslationY();

            int left = child.getLeft() + translationX + child.getPaddingLeft();
            int right = child.getRight() + translationX - child.getPaddingRight();
            int top = child.getBottom() + translationY;
            // Example: left 0, right 1080, paddings 16, translation 0, bottom 200 and intrinsic
            // height 2 give bounds 16 to 1064 horizontally and 200 to 202 vertically.
            int bottom = top + this.divider.getIntrinsicHeight();

            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }
}
