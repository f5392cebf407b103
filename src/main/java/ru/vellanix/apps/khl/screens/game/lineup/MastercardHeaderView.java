/*
 * A FrameLayout that builds its own centred header text view in every constructor and keeps it as
 * its first child. display chooses the text by the argument's type: a String is shown as is, an
 * Integer is taken as a string resource id, and anything else, null included, clears the text. The
 * header exists from construction on, so setHeaderTitle and display can be called at any later
 * time.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.widgets.FontTextView;

final class MastercardHeaderView extends FrameLayout implements ObjectDisplay {

    private TextView mHeaderTextView;

    public MastercardHeaderView(Context context) {
        super(context);
        init();
    }

    public MastercardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MastercardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeaderTextView = makeHeaderView(getContext());
        // Index 0 keeps the header first among the children, so any child added later is drawn
        // over it.
        addView(mHeaderTextView, 0);
    }

    protected void setHeaderTitle(String text) {
        mHeaderTextView.setText(text);
    }

    protected void setHeaderTitle(@StringRes int res) {
        mHeaderTextView.setText(res);
    }

    @Override
    public void display(@Nullable Object object) {

        if (object instanceof String) {
            mHeaderTextView.setText((String) object);
        } else if (object instanceof Integer) {
            // The Integer unboxes to setText(int), so it must be a string resource id; a number
            // such as a plain count would fail the resource lookup.
            mHeaderTextView.setText((Integer) object);
        } else {
            mHeaderTextView.setText(null);
        }

    }

    private static TextView makeHeaderView(Context context) {
        FontTextView view = new FontTextView(context);
        view.setBackgroundResource(R.drawable.mastercard_header_no_offsets);
        view.setFontFamily(R.font.roboto_medium);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        view.setTextColor(android.graphics.Color.WHITE);
        view.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // With only horizontal gravity, FrameLayout keeps the wrap-content header at the top edge,
        // centred across the width.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);

        return view;
    }

}
