/*
 * Draws a divider drawable under every child currently laid out in a RecyclerView during the
 * decoration's onDraw pass, so it is painted beneath the item views. Each divider's bounds follow
 * its child's position and translation, so dividers move with animated items.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class DividerDecoration extends RecyclerView.ItemDecoration {

  private final Drawable divider;

  public DividerDecoration(Context context) {
    // Loaded once per decoration and reused for every child; each draw only changes its bounds.
    divider = ContextCompat.getDrawable(context, R.drawable.feed_same_element_light_divider);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    RecyclerView.LayoutManager lm = parent.getLayoutManager();
    int cc = lm.getChildCount();
    for (int i = 0; i < cc; ++i) {
      View child = lm.getChildAt(i);
      final int translationX = (int) child.getTranslationX();
      final int translationY = (int) child.getTranslationY();
      // Translation is added so the divider tracks item animations, and the horizontal padding
      // insets it: with left 0, paddingLeft 16 and translationX 8, the divider's left edge is 24.
      final int left = translationX + child.getLeft() + child.getPaddingLeft();
      final int right = translationX + child.getRight() - child.getPaddingRight();
      final int top = translationY + child.getBottom();
      divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
      divider.draw(c);
    }
  }

}
