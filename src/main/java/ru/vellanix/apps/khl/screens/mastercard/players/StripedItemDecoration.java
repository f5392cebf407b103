/*
 * Paints a background stripe behind player rows (view type 3) whose adapter position is even.
 * onDraw runs before the children are drawn, so the stripe sits under the row's content. It walks
 * the attached children and calls drawBackground with each chosen row's full bounds. The single
 * static Rect is shared by all instances and rewritten for every stripe.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class StripedItemDecoration extends RecyclerView.ItemDecoration {

	private static final Rect bounds = new Rect();
	private static final int backgroundColor = Color.parseColor("#1f2426");

	private final Drawable backgroundDrawable;

	StripedItemDecoration() {
		backgroundDrawable = new ColorDrawable(backgroundColor);
	}

	@Override
	public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (layoutManager == null || adapter == null) {
			return;
		}

		c.save();
		for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
			RecyclerView.ViewHolder holder = parent.getChildViewHolder(layoutManager.getChildAt(i));
			if (holder != null) {
				// the adapter position decides the stripe, not the child index
				int position = holder.getAdapterPosition();
				int viewType = holder.getItemViewType();

				// Positions count every row type, so players at 2 and 4 are striped and one at 3
				// is not; inserting a header above shifts them all. Rows reporting NO_POSITION,
				// such as ones being removed, get no stripe.
				if (viewType == 3 && position != RecyclerView.NO_POSITION && (position % 2) == 0) {
					drawBackground(c, holder);
				}
			}
		}
		c.restore();
	}

	private void drawBackground(Canvas canvas, RecyclerView.ViewHolder holder) {
		View view = holder.itemView;
		Rect bounds = StripedItemDecoration.bounds;
		bounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));
		backgroundDrawable.setBounds(bounds);
		// The stripe fades with the row: a view alpha of 0.5 gives 127.
		backgroundDrawable.setAlpha((int) (view.getAlpha() * 255));
		backgroundDrawable.draw(canvas);
	}
}
