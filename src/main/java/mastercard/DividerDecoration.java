/*
 * Draws a thin divider under each visible row whose next row is also a winners row. This separates
 * runs of winners rows and leaves other transitions plain. Sizes are converted from dp once in the
 * constructor. onDrawOver walks the attached children after they are drawn, and drawDivider paints
 * a coloured rectangle that follows each child's translation and alpha, so dividers move and fade
 * with item animations.
 */
package mastercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.ItemType;

public final class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int winnersViewType = ItemType.WINNERS.index();
    /**
     * One Rect shared by all instances and cleared before each use; it is touched only from
     * drawing, which runs on the UI thread.
     */
    private static final Rect bounds = new Rect();
    private static final int dividerColor = Color.parseColor("#474d4f");

    private final Drawable dividerDrawable;
    private final int dividerHeight;
    private final int horizontalInset;

    public DividerDecoration(final Context context) {
        dividerDrawable = new ColorDrawable(dividerColor);

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float that is truncated here: at density 2.75, 1dp gives 2.75,
        // stored as 2 px, and 6dp gives 16.5, stored as 16.
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        horizontalInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
    }

    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.Adapter adapter = parent.getAdapter();

        if (layoutManager == null || adapter == null) {
            return;
        }

        canvas.save();
        final int itemsCount = adapter.getItemCount();
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int position = layoutManager.getPosition(child);
            // A child being removed can report NO_POSITION, and the last item has no successor to
            // compare, which also keeps position + 1 in range.
            if (position == RecyclerView.NO_POSITION || position >= itemsCount - 1) {
                continue;
            }

            if (adapter.getItemViewType(position) != winnersViewType || adapter.getItemViewType(position + 1) != winnersViewType) {
                continue;
            }

            drawDivider(canvas, child);
        }
        canvas.restore();
    }

    private void drawDivider(final Canvas canvas, final View child) {
        bounds.setEmpty();
        bounds.top = child.getBottom();
        bounds.bottom = bounds.top + dividerHeight;
        bounds.left = child.getLeft() + horizontalInset;
        bounds.right = child.getRight() - horizontalInset;
        // Offsetting by translation keeps the divider with a child that is animating or being
        // swiped.
        bounds.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));

        dividerDrawable.setBounds(bounds);
        // Child alpha from 0 to 1 is scaled to 0–255, so a half-faded child gives 127.
        dividerDrawable.setAlpha((int) (child.getAlpha() * 255));
        dividerDrawable.draw(canvas);
    }

}
