/*
 * Connects NominationHolder to its layout: the constructor stores the title, the two navigation
 * buttons and the pager in the holder's fields. It gives each button a debouncing click listener
 * that calls onPrevBtnClick or onNextBtnClick, and adds a page change listener to the pager.
 * unbind clears the fields and detaches every listener it added, and may run only once.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class NominationHolder_ViewBinding implements Unbinder {
  private NominationHolder target;

  /**
   * The button and pager views are kept here too, because unbind needs them after the holder's
   * fields are nulled.
   */
  private View prevButton;

  private View nextButton;

  private View pagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  public NominationHolder_ViewBinding(final NominationHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prev, "field 'mPrevBtn' and method 'onPrevBtnClick'");
    target.mPrevBtn = view;
    prevButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextBtn' and method 'onNextBtnClick'");
    target.mNextBtn = view;
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onPageSelected'");
    // The pager is looked up as a plain view and then cast, which fails if the id belongs to a
    // view that is not a ViewPager.
    target.mPager = Utils.castView(view, R.id.pager, "field 'mPager'", ViewPager.class);
    pagerView = view;
    // Only page selection is forwarded; scroll progress and scroll state are ignored.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
  }

  @Override
  public void unbind() {
    NominationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPrevBtn = null;
    target.mNextBtn = null;
    target.mPager = null;

    // Each listener added in the constructor is removed, the page change listener included, since
    // the pager keeps added listeners and would otherwise still call the old holder.
    prevButton.setOnClickListener(null);
    prevButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
  }
}
