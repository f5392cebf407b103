/*
 * Binds the title and two buttons of LoyaltyQuestionViewHolder and routes button taps to its
 * onLeftButtonClick and onRightButtonClick. Each button view is kept in a field so that unbind can
 * remove its click listener after nulling the holder's fields. A second unbind throws.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class LoyaltyQuestionViewHolder_ViewBinding implements Unbinder {
  private LoyaltyQuestionViewHolder target;
  private View leftButtonView;
  private View rightButtonView;

  public LoyaltyQuestionViewHolder_ViewBinding(final LoyaltyQuestionViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.left_btn, "field 'mLeftButton' and method 'onLeftButtonClick'");
    target.mLeftButton = Utils.castView(view, R.id.left_btn, "field 'mLeftButton'", Button.class);
    this.leftButtonView = view;
    // ButterKnife's debouncing listener ignores further taps until the main thread re-enables
    // clicks, so a fast double tap sends one answer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftButtonClick();
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightButton' and method 'onRightButtonClick'");
    target.mRightButton = Utils.castView(view2, R.id.right_btn, "field 'mRightButton'", Button.class);
    this.rightButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightButtonClick();
      }
    });
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    LoyaltyQuestionViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mTitle = null;
      target.mLeftButton = null;
      target.mRightButton = null;

      // Listeners are cleared on the saved views, since the anonymous handlers would otherwise
      // keep a reference to the holder.
      this.leftButtonView.setOnClickListener(null);
      this.leftButtonView = null;
      this.rightButtonView.setOnClickListener(null);
      this.rightButtonView = null;
    }
  }
}
