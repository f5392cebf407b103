/*
 * Supplies item offsets to a RecyclerView. In COMMON mode every item gets the same left, top,
 * right and bottom spacing. In any other mode only items whose adapter position matches that mode
 * get the spacing, and every other item gets zero.
 */
package recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Применяет одинаковые отступы (в пикселях) ко всем элементам (COMMON)
 * или только к элементам в заданном положении.
 */

@SuppressWarnings("WeakerAccess")
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Положение элемента, к которому применяются отступы.
     */
    public enum ItemPosition {
        COMMON, HEADER, MIDDLE, FOOTER, SINGLE_ITEM
    }

    private final ItemPosition position;

    /**
     * These are mutable through setOffsets; RecyclerView reads them again each time it asks for
     * item offsets.
     */
    private int left, top, right, bottom;

    public SpacingItemDecoration() {
        this(0, 0, 0, 0);
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        this(ItemPosition.COMMON, left, top, right, bottom);
    }

    public SpacingItemDecoration(ItemPosition position, int left, int top, int right, int bottom) {
        this.position = position;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setOffsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (position != ItemPosition.COMMON) {
            // This local name shadows the field, so the mode is read as this.position; removed
            // items can report -1 here and then match no mode.
            final int position = parent.getChildAdapterPosition(view);
            // totalCount is the last index. With 5 items it is 4: position 0 matches HEADER, 1 to
            // 3 match MIDDLE and 4 matches FOOTER. With a single item it is 0, and only
            // SINGLE_ITEM matches.
            final int totalCount = state.getItemCount()-1;
            // header is at position zero
            if ((this.position == ItemPosition.MIDDLE && (position > 0 && position < totalCount)) ||
                    (this.position == ItemPosition.HEADER && (position == 0 && totalCount > 0)) ||
                    (this.position == ItemPosition.FOOTER && (position == totalCount && totalCount > 0)) ||
                    (this.position == ItemPosition.SINGLE_ITEM && totalCount == 0)) {
                outRect.set(left, top, right, bottom);
                return;
            }
        }
        else {
            outRect.set(left, top, right, bottom);
            return;
        }
        // Items that do not match the mode get no spacing.
        outRect.set(0, 0, 0, 0);
    }
}
