/*
 * Centered header label inside a frame, built in code rather than inflated. display takes a string
 * resource id or a string and shows the label, while 0, null or any other type clears and hides
 * it. Subclasses can set the text directly through setHeaderTitle.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.shared.ObjectDisplay;
import ru.vellanix.apps.khl.widgets.FontTextView;

public class ReviewHeaderView extends FrameLayout implements ObjectDisplay {
    private TextView mHeaderTextView;

    public ReviewHeaderView(final Context context) {
        super(context);
        init();
    }

    public ReviewHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inserted at index 0 so the label stays the first child, and anything added later, such
        // as children inflated from XML, is drawn above it.
        addView(mHeaderTextView = makeHeaderView(getContext()), 0);
    }

    /**
     * Changes only the text: if display has hidden the label, a title set here stays invisible.
     */
    protected void setHeaderTitle(String text) {
        mHeaderTextView.setText(text);
    }

    protected void setHeaderTitle(int resId) {
        mHeaderTextView.setText(resId);
    }

    @Override
    public void display(final Object object) {
        if (object instanceof Integer) {
            Integer i = ((Integer)object);
            // 0 is never a valid resource id, so it means no header; GONE also removes the label's
            // space from the layout.
            if (i == 0) {
                mHeaderTextView.setText(null);
                mHeaderTextView.setVisibility(View.GONE);
            } else {
                mHeaderTextView.setText((Integer) object);
                mHeaderTextView.setVisibility(View.VISIBLE);
            }

        } else if (object instanceof String) {
            mHeaderTextView.setText((String) object);
            mHeaderTextView.setVisibility(View.VISIBLE);
        } else {
            mHeaderTextView.setText(null);
            mHeaderTextView.setVisibility(View.GONE);
        }
    }

    private static TextView makeHeaderView(final Context context) {
        final FontTextView textView = new FontTextView(context);
        textView.setBackgroundResource(R.drawable.division_header_no_offsets);
        textView.setFontFamily(R.font.roboto_medium);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
        textView.setTextColor(Color.parseColor("#2c3031"));
        textView.setGravity(Gravity.CENTER);
        // The label wraps its text and is centered horizontally at the top of the frame, so its
        // background covers only the text width.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(lp);
        return textView;
    }
}
