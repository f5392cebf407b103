/*
 * Circular stat widget that shows a value against a maximum on a ProgressWheel, with the maximum
 * printed under a title. Each setter stores its field, whether value, maximum, their texts,
 * highlight or the mastercard flag, and then calls updateViews. updateViews redraws everything
 * from that stored state. A value exactly equal to the maximum switches to the filled, active
 * style; any other value uses the normal style.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import ru.mirerix.khl.R;

public final class StatCircle extends FrameLayout {

    /**
     * Up to four decimals with trailing zeros dropped: 3.0 prints as 3, 2.5 as 2.5 and 0.123456 as
     * 0.1235.
     */
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.####");

    private static final int mastercardRimColor = Color.parseColor("#161E27");

    @BindView(R.id.progress_wheel)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.value)
    protected TextView mValueView;

    @BindView(R.id.max)
    protected TextView mMaxValueView;

    @BindColor
    protected int circleActiveMaxValueColor;

    @BindColor
    protected int circleActiveValueColor;

    @BindColor
    protected int circleNormalValueColor;

    @BindColor
    protected int circleNormalMaxValueColor;

    @BindColor
    protected int circleHighlightColor;

    @BindColor
    protected int progressBarColor;

    @BindColor
    protected int progressRimColor;

    private float value;
    private float maxValue;

    @Nullable
    private String valueText;

    @Nullable
    private String maxValueText;

    /**
     * Printed above the max text, on its own line.
     */
    @Nullable
    private String maxValueTitle = "max";

    private boolean highlighted;

    private boolean mastercard;

    public StatCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indices read below follow the order of the StatCircle styleable array.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatCircle);

        applyAttributes(ta);

        ta.recycle();
    }

    private void applyAttributes(@Nullable TypedArray ta) {
        // Inflates and binds first, because the attribute values are applied to the bound views.
        View.inflate(getContext(), R.layout.stat_circle, this);
        ButterKnife.bind(this, this);
        if (ta != null) {
            // One dimension sets both rim and bar width, truncated to whole pixels; -1 marks it
            // absent.
            final float rimWidth = ta.getDimension(1, -1);
            if (rimWidth > -1) {
                mProgressWheel.setRimWidth((int) rimWidth);
                mProgressWheel.setBarWidth((int) rimWidth);
            }

            final float valueTextSize = ta.getDimension(2, -1);
            if (valueTextSize > -1) {
                mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
            }

            final float maxValueTextSize = ta.getDimension(0, -1);
            if (maxValueTextSize > -1) {
                mMaxValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxValueTextSize);
            }
        }
        // Stops the wheel from saving and restoring its own state, so its progress comes only from
        // updateViews.
        mProgressWheel.setSaveEnabled(false);
    }

    public void setHighlightEnabled(boolean highlight) {
        this.highlighted = highlight;
        updateViews();
    }

    public void setMastercard(boolean mastercard) {
        this.mastercard = mastercard;
        updateViews();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        // Derives the text from the number with VALUE_FORMAT, so 10f shows as 10.
        // setMaxValueAndText takes caller-supplied text instead.
        this.maxValueText = VALUE_FORMAT.format(AndroidUtils.floatToDouble(maxValue));
        updateViews();
    }

    public void setMaxValueTitle(@Nullable String maxValueTitle) {
        this.maxValueTitle = maxValueTitle;
        updateViews();
    }

    public void setValue(float value) {
        this.value = value;
        // Same formatting as the maximum; setValueAndText lets the caller show different text from
        // the stored number.
        this.valueText = VALUE_FORMAT.format(AndroidUtils.floatToDouble(value));
        updateViews();
    }

    public void setMaxValueAndText(final float maxValue, @Nullable String maxValueText) {
        this.maxValue = maxValue;
        this.maxValueText = maxValueText;
        updateViews();
    }

    public void setValueAndText(final float value, @Nullable String valueText) {
        this.value = value;
        this.valueText = valueText;
        updateViews();
    }

    private void updateViews() {
        mValueView.setText(valueText);
        // Title and max text sit on two lines, so the default title with max 10 reads max above
        // 10.
        mMaxValueView.setText(maxValueTitle + "\n" + maxValueText);
        // Float division: a value of 3 with a maximum of 4 gives progress 0.75.
        mProgressWheel.setProgress(value / maxValue);

        // Exact float equality: 4 of 4 uses the active style, while 3.9999 of 4 does not.
        if (value == maxValue) {
            if (mastercard) {
                // Mastercard styling is the same in both branches: a team-color gradient on a dark
                // rim.
                mProgressWheel.setBarGradient(MastercardUtils.teamColors);
                mProgressWheel.setRimColor(mastercardRimColor);
            }
            else {
                mProgressWheel.setBarGradient(null);
                mProgressWheel.setRimColor(progressBarColor);
            }
            mValueView.setTextColor(circleActiveValueColor);
            // In the active state, highlight changes only the max text color.
            mMaxValueView.setTextColor(highlighted ? circleHighlightColor : circleActiveMaxValueColor);
            mProgressWheel.setFillCircle(true);
        }
        else {
            if (mastercard) {
                mProgressWheel.setBarGradient(MastercardUtils.teamColors);
                mProgressWheel.setRimColor(mastercardRimColor);
            }
            else {
                mProgressWheel.setBarGradient(null);
                // In the normal state, highlight also tints the rim of a non-mastercard circle.
                mProgressWheel.setRimColor(highlighted ? circleHighlightColor : progressRimColor);
            }
            mValueView.setTextColor(circleNormalValueColor);
            mMaxValueView.setTextColor(highlighted ? circleHighlightColor : circleNormalMaxValueColor);
            mProgressWheel.setFillCircle(false);
        }
    }
}
