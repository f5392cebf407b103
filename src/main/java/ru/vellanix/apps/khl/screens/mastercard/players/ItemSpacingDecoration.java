/*
 * Adds offsets by view type: player rows (type 3) get a 16dp margin on both sides, header rows
 * (type 1) get space above, and other types get none.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	ItemSpacingDecoration(@NonNull Context context) {
		this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
		if (holder == null) {
			return;
		}

		int viewType = holder.getItemViewType();
		if (viewType == 3) {
			outRect.left = outRect.right = spacing;
		} else if (viewType == 1) {
			// This gap is 32 raw pixels, not converted from dp like the side margin.
			outRect.top = 32;
		}
	}
}
