/*
 * Shows one centered section title inside a full-width frame, and hides it when there is nothing
 * to show. The constructor builds the title view once. bind then picks the text source from the
 * value it gets: a string resource id or a literal string.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class DivisionHeaderView extends FrameLayout {
    private TextView titleView;

    private void initView() {
        titleView = createHeaderView(getContext());
        addView(titleView, 0);
    }

    /**
     * With wrap-content size and horizontal centering, the label is only as wide as its text, so
     * its background drawable fits around the title instead of spanning the row.
     */
    private static TextView createHeaderView(Context context) {
        FontTextView view = new FontTextView(context);
        view.setBackgroundResource(R.drawable.division_header_no_offsets);
        view.setFontFamily(R.font.roboto_medium);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#2c3031"));
        view.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Integer values are treated as string resource ids and String values as literal text. A
     * resource id of 0, null, or any other type falls through to clearing the text and setting
     * GONE, so the header takes no space. For example, bind(0) hides it, while bind("A") shows it.
     */
    public void bind(Object data) {
        if (data instanceof Integer) {
            Integer resId = (Integer) data;
            if (resId != 0) {
                titleView.setText(resId);
                titleView.setVisibility(VISIBLE);
                return;
            }
        } else if (data instanceof String) {
            titleView.setText((String) data);
            titleView.setVisibility(VISIBLE);
            return;
        }
        titleView.setText(null);
        titleView.setVisibility(GONE);
    }

    /**
     * Changes only the text. Visibility set by bind is kept, so a header that bind hid stays
     * hidden after this call.
     */
    protected void setHeaderTitle(int resId) {
        titleView.setText(resId);
    }

    protected void setHeaderTitle(String title) {
        titleView.setText(title);
    }

    public DivisionHeaderView(Context context) {
        super(context);
        initView();
    }
}
