/*
 * Adds vertical space around header rows by setting top and bottom item offsets for any view whose
 * holder reports the header view type, with sizes converted from dp once at construction.
 */
package mastercard;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.ItemType;

/**
 * Добавляет отступы между заголовками.
 */
public final class HeaderSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int headerViewType = ItemType.HEADER.index();

    private final int topOffset;
    private final int bottomOffset;

    public HeaderSpacingDecoration(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 20dp above and 10dp below, which at density 2 is 40 and 20 pixels.
        topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        bottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder == null) {
            return;
        }

        // Other view types keep the zero offsets RecyclerView sets before calling this method.
        if (viewHolder.getItemViewType() == headerViewType) {
            outRect.top = topOffset;
            outRect.bottom = bottomOffset;
        }
    }
}
