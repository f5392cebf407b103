/*
 * Vertical LinearLayout that puts a centered title TextView before its other children. init builds
 * the title with default styling, then overrides those defaults from the HeaderLinearLayout XML
 * attributes. Only after that does it insert the title at index 0. Children declared in XML are
 * added after construction, so they always follow the header.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import ru.mirerix.khl.R;

public class HeaderLinearLayout extends LinearLayout {

    /**
     * Used both as the title's initial color and as the fallback when the color attribute is
     * absent.
     */
    private static final int defaultColor = Color.parseColor("#2c3031");

    private TextView titleView;

    public HeaderLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public HeaderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HeaderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        titleView = createTitleView(getContext());
        setOrientation(VERTICAL);
        // Attributes are applied before addView, so the title carries its XML overrides from the
        // moment it is added.
        applyAttributes(attrs);
        addView(titleView, 0 /* index */);
    }

    /**
     * Defaults: medium Roboto font at 12sp, centered text, wrapped to its content and centered
     * horizontally in the layout.
     */
    private static TextView createTitleView(Context context) {
        final FontTextView result = new FontTextView(context);

        result.setBackgroundResource(R.drawable.division_header_no_offsets);
        result.setFontFamily(R.font.roboto_medium);
        result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        result.setTextColor(defaultColor); /* #2c3031 */
        result.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        result.setLayoutParams(params);

        return result;
    }

    /**
     * Установить заголовок
     * @param resId Ссылка на строку в ресурсах
     */
    public void setHeaderTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * Установить заголовок
     * @param title Текст заголовка
     */
    public void setHeaderTitle(String title) {
        titleView.setText(title);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Attribute indices follow the R.styleable.HeaderLinearLayout array; reordering that array
        // changes which value each index reads.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderLinearLayout);

        // When no title string is given, the title stays empty.
        String title = array.getString(2);
        if (title != null) {
            setHeaderTitle(title);
        }

        // The color is always reassigned; without the attribute it falls back to defaultColor,
        // matching the initial value.
        int color = array.getColor(3, defaultColor);
        titleView.setTextColor(color);

        // getDimension returns pixels, hence COMPLEX_UNIT_PX; for example 14sp at density 3
        // arrives as 42. The -1 default marks the attribute as absent.
        float textSize = array.getDimension(4, -1f);
        if (textSize > -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // -1 means no background resource was given, so the default header drawable stays.
        int backgroundDrawable = array.getResourceId(0, -1);
        if (backgroundDrawable != -1) {
            titleView.setBackgroundResource(backgroundDrawable);
        }

        float elementWidth = array.getDimension(5, -1f);
        if (elementWidth != -1) {
            // The pixel width is truncated to int, so 120.6 becomes 120.
            titleView.setWidth((int) elementWidth);
        }

        float minWidth = array.getDimension(1, -1f);
        if (minWidth != -1) {
            titleView.setMinWidth((int) minWidth);
        }

        // Recycled after the last read; the TypedArray must not be used afterwards.
        array.recycle();
    }
}
