/*
 * Draws thin horizontal lines over the list after its rows are drawn. The constructor converts 1dp
 * and 16dp to pixels once. onDrawOver walks the attached children in layout order and calls
 * drawDivider along the top edge of each team row (view type 2) that follows another row, unless
 * that row is a header (type 1). The single static Rect is shared by all instances and rewritten
 * for every divider.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ItemDividerDecoration extends RecyclerView.ItemDecoration {

	private static final Rect bounds = new Rect();
	private static final int dividerColor = Color.parseColor("#474d4f");

	private final Drawable divider;
	private final int dividerHeight;
	private final int dividerInset;

	ItemDividerDecoration(@NonNull Context context) {
		this.divider = new ColorDrawable(dividerColor);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The int cast truncates: at a density of 2.75, 1dp is 2.75 and becomes a 2-pixel line,
		// while 16dp gives 44.
		this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);
		this.dividerInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, metrics);

	}

	@Override
	public final void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (layoutManager == null || adapter == null) {
			return;
		}

		c.save();
		// Holds the child index of the last row a divider may follow. NO_POSITION means the next
		// team row gets none, which covers the first visible child and a team right after a
		// header. Example: header, team, team draws one line, above the second team.
		int prevPosition = RecyclerView.NO_POSITION;
		for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
			RecyclerView.ViewHolder holder = parent.getChildViewHolder(layoutManager.getChildAt(i));
			if (holder != null) {
				int type = holder.getItemViewType();
				if (prevPosition != RecyclerView.NO_POSITION && type == 2) {
					drawDivider(c, holder);
				}
				// no divider is drawn right after a header item
				prevPosition = (type == 1) ? RecyclerView.NO_POSITION : i;
			}
		}
		c.restore();
	}

	private void drawDivider(Canvas canvas, RecyclerView.ViewHolder holder) {
		View view = holder.itemView;
		Rect bounds = ItemDividerDecoration.bounds;
		bounds.setEmpty();
		bounds.top = view.getTop();
		bounds.bottom = bounds.top + dividerHeight;
		bounds.left = view.getLeft() + dividerInset;
		bounds.right = view.getRight() - dividerInset;
		// Offsetting by the translation keeps the line on a row while it animates.
		bounds.offset(Math.round(view.getTranslationX()), Math.round(view.getTranslationY()));
		divider.setBounds(bounds);
		// A view alpha of 0.5 gives a drawable alpha of 127.
		divider.setAlpha((int) (view.getAlpha() * 255));
		divider.draw(canvas);
	}
}
