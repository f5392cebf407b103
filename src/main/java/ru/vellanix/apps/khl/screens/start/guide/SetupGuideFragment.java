/*
 * Runs the setup guide: a ViewPager of slides with indicator dots, a title that fades in on the
 * first page change, and a button that advances one page or, on the last page, moves setup on. The
 * adapter and tracker live in the retained fragment; views are bound in onViewCreated and released
 * in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.analytics.WelcomeAnalytics;
import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SetupGuideFragment extends ToolbarFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.pager_indicator_layout) protected ViewGroup mIndicatorLayout;
    @BindView(R.id.view_pager) protected ViewPager mViewPager;
    @BindView(R.id.skip_button) protected TextView mSkipButton;
    @BindView(R.id.review_title) protected TextView mTitle;
    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;

    private final WelcomeAnalytics tracker = new WelcomeAnalytics();
    private final GuideSlideAdapter slideAdapter = new GuideSlideAdapter();

    private boolean titleShown;
    private Unbinder unbinder;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(final Bundle inState) {
        super.onCreate(inState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final Bundle inState) {
        return inflater.inflate(R.layout.setup_guide_fragment, parent, false);
    }

    @Override
    public void onDestroyView() {
        this.mViewPager.removeOnPageChangeListener(this);
        this.mViewPager.setAdapter(null);
        // setAdapter(null) first makes the pager destroy its pages, which returns their holders to
        // the pool; clearing afterwards drops those holders along with the old views.
        this.slideAdapter.clearPool();

        this.unbinder.unbind();
        this.unbinder = null;

        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public void onPageSelected(final int page) {
        // Activates only the indicator child at the selected index; for example, page 2 lights the
        // third dot and deactivates the rest.
        for (int i = 0, l = this.mIndicatorLayout.getChildCount(); i < l; ++i) {
            this.mIndicatorLayout.getChildAt(i).setActivated(i == page);
        }

        // With four slides, page 3 gets the skip label and pages 0 to 2 get the next label.
        this.mSkipButton.setText(this.mViewPager.getAdapter().getCount() - 1 == page
            ? R.string.start_guide_skip
            : R.string.start_guide_next);

        if (!this.titleShown) {
            this.titleShown = true;
            ViewAnimations.fadeIn(this.mTitle);
        }
    }

    @OnClick(R.id.skip_button)
    protected void onSkip() {
        int page = this.mViewPager.getCurrentItem();

        // On page 1 of four this takes the else branch and scrolls to page 2; on page 3 it reports
        // start and, when the host is a SetupActivity, asks it for the next step.
        if (page >= this.mViewPager.getAdapter().getCount() - 1) {
            this.tracker.reportStartButtonClick();
            FragmentActivity activity = getActivity();
            if (activity instanceof SetupActivity) {
                ((SetupActivity) activity).showNextStep(this);
            }
        } else {
            this.tracker.reportNextButtonClick();
            this.mViewPager.setCurrentItem(page + 1, true);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle inState) {
        super.onViewCreated(view, inState);
        this.unbinder = ButterKnife.bind(this, view);

        this.mViewPager.addOnPageChangeListener(this);
        this.mViewPager.setAdapter(this.slideAdapter);

        // Called directly so the indicators and button text match the current page as soon as the
        // adapter is set.
        onPageSelected(this.mViewPager.getCurrentItem());

        // This must follow the call above: it undoes the fade-in and the flag that call set, so
        // the title waits for a real page change.
        this.mTitle.setVisibility(View.GONE);
        this.titleShown = false;
    }
}
