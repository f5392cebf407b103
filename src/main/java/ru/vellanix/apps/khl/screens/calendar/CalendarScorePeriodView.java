/*
 * Shows one score column in exactly one of four looks: base, current indicator, pause or a
 * finished score. Each show method sets the visibility of all four children, so the methods can be
 * called in any order and a reused column never keeps an old look. Attributes read once at
 * construction set the indicator's text and text size.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

@Deprecated
public class CalendarScorePeriodView extends FrameLayout {

    @BindView(R.id.score_base)
    protected View mBaseView;
    @BindView(R.id.score_current)
    protected TextView mCurrentTextView;
    @BindView(R.id.score_done)
    protected TextView mDoneTextView;
    @BindView(R.id.score_pause)
    protected View mPauseView;

    private String indicatorLabel;

    /**
     * With null attrs, the indicator keeps the text and size from the inflated layout.
     */
    public CalendarScorePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflation and binding must come before readAttributes, which writes to mCurrentTextView.
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_score_period_view, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarScorePeriodView);
            readAttributes(a);
            a.recycle();
        }
    }

    private void readAttributes(TypedArray a) {
        // Styleable index 1 chooses between the extra-period and the default text size, index 0
        // supplies the indicator text and index 2 supplies indicatorLabel.
        final boolean isExtraPeriod = a.getBoolean(1, false);
        float indicatorTextSize = isExtraPeriod ? getResources().getDimension(R.dimen.calendar_score_extra_period_text_size) :
                getResources().getDimension(R.dimen.calendar_score_default_period_text_size);
        setCurrentIndicatorTextSizePx(indicatorTextSize);
        final String entry = a.getString(0);
        mCurrentTextView.setText(entry);
        indicatorLabel = a.getString(2);
    }

    /**
     * The done text is cleared as well, so only setDone can bring a score back.
     */
    public void showBase() {
        mCurrentTextView.setVisibility(View.GONE);
        mBaseView.setVisibility(View.VISIBLE);
        mDoneTextView.setVisibility(View.GONE);
        mDoneTextView.setText(null);
        mPauseView.setVisibility(View.GONE);
    }

    public void showDefault() {
        showBase();
    }

    public void showCurrent() {
        mBaseView.setVisibility(View.GONE);
        mDoneTextView.setVisibility(View.GONE);
        mDoneTextView.setText(null);

        mCurrentTextView.setVisibility(View.VISIBLE);
        mPauseView.setVisibility(View.GONE);
    }

    public void showPause() {
        mBaseView.setVisibility(View.GONE);
        mDoneTextView.setVisibility(View.GONE);
        mDoneTextView.setText(null);
        mCurrentTextView.setVisibility(View.GONE);
        mPauseView.setVisibility(View.VISIBLE);
    }

    /**
     * The size is in pixels because getDimension has already converted it.
     */
    private void setCurrentIndicatorTextSizePx(float size) {
        mCurrentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setDone(String s) {
        mBaseView.setVisibility(View.GONE);

        mCurrentTextView.setVisibility(View.GONE);

        mDoneTextView.setText(s);
        mDoneTextView.setVisibility(View.VISIBLE);
        mPauseView.setVisibility(View.GONE);
    }

}
