/*
 * Draws a shared background drawable behind each visible child of view type 13. Because it draws
 * in onDraw, the background sits beneath the item views. It is inset 16 dp on each side and
 * reaches up half that amount.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class LoyaltyQuestionDecoration extends RecyclerView.ItemDecoration {

	/**
	 * 16 dp in pixels, used as the side inset and, halved, as the extra top reach.
	 */
	private final int offset;
	private final Drawable background;

	LoyaltyQuestionDecoration(Context context) {
		this.offset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				16,
				context.getResources().getDisplayMetrics());
		this.background = ContextCompat.getDrawable(context, R.drawable.loyalty_question_background);
	}

	@Override
	public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		// Without a layout manager there are no laid-out children to decorate.
		if (lm == null) {
			return;
		}
		for (int i = 0, n = lm.getChildCount(); i < n; i++) {
			final View child = lm.getChildAt(i);
			final int type = lm.getItemViewType(child);
			if (type == 13) {
				// Translation is added so the background follows children during item animations.
				// With a 32 px offset, a child at left 0, top 100, right 400, bottom 200 gets
				// bounds 32, 84, 368, 200.
				int l = child.getLeft() + offset + (int) child.getTranslationX();
				int t = child.getTop() - (offset / 2) + (int) child.getTranslationY();
				int r = child.getRight() - offset + (int) child.getTranslationX();
				int b = child.getBottom() + (int) child.getTranslationY();
				background.setBounds(l, t, r, b);
				background.draw(c);
			}
		}
	}

}
