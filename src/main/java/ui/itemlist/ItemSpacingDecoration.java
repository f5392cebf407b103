/*
 * Adds equal side insets to every row and a top gap above block headers. When trimEdges is set,
 * player rows lose the right inset and fan rows the left.
 */
package ui.itemlist;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean trimEdges;

    public ItemSpacingDecoration(Context context, boolean trimEdges) {
        // 16 dp converted to pixels and truncated; at density 2.5 that is 40 px.
        this.spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                context.getResources().getDisplayMetrics()
        );
        this.trimEdges = trimEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = outRect.left = spacing;
        final ItemType itemType = ItemType.fromInt(parent.getChildViewHolder(view).getItemViewType());
        if (itemType == ItemType.BLOCK_HEADER) {
            // A fixed 16 pixels, not scaled by density like the side insets.
            outRect.top = 16;
        } else if (trimEdges) {
            // Types other than player and fan keep both side insets even when trimming.
            if (itemType == ItemType.PLAYER) {
                outRect.right = 0;
            } else if (itemType == ItemType.FAN) {
                outRect.left = 0;
            }
        }
    }
}
