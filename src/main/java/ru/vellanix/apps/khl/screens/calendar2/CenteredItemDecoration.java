/*
 * Pads every RecyclerView item equally on left and right so that, on wide lists, the content is
 * centered within a fixed maximum width.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class CenteredItemDecoration extends RecyclerView.ItemDecoration {

	private final CenteredOffsetCalculator calculator;

	CenteredItemDecoration(Context context) {
		this.calculator = new CenteredOffsetCalculator(context);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// A parent narrower than the maximum gives a negative offset, so it is clamped to zero and
		// items keep the full width.
		outRect.left = outRect.right = Math.max(calculator.offsetFor(parent), 0);
	}

}
