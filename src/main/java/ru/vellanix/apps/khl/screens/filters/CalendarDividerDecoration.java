/*
 * Draws a vertical divider strip of dividerWidth along the left edge of every visible calendar
 * cell. It uses onDrawOver, so the strips are painted on top of the cells.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

class CalendarDividerDecoration extends RecyclerView.ItemDecoration {

  private final Paint dividerPaint = new Paint();
  private final int dividerWidth;
  private final int itemSize;

  public CalendarDividerDecoration(Context context) {
    Resources res = context.getResources();
    dividerPaint.setColor(res.getColor(R.color.filter_calendar_divider));
    this.dividerWidth = (int) res.getDimension(R.dimen.filters_calendar_divider_width);
    this.itemSize = (int) res.getDimension(R.dimen.filters_calendar_item_size);
  }

  @Override
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);
      int left = view.getLeft();
      int top = view.getTop();
      // The strip height comes from the item size dimension, not from the child's measured height.
      canvas.drawRect(left, top, left + dividerWidth, top + itemSize, dividerPaint);
    }
  }
}
