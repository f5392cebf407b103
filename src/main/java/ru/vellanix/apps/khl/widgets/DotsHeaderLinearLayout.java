/*
 * Builds a header view by inflating R.layout.game_header into this LinearLayout, stacked
 * vertically, and keeps the inflated R.id.name TextView so the two setHeaderTitle overloads can
 * change its text.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.vellanix.apps.khl.R;

public class DotsHeaderLinearLayout extends LinearLayout {

    private TextView mHeaderTextView;

    public DotsHeaderLinearLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public DotsHeaderLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsHeaderLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                  @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, and it must run before either setHeaderTitle call because both
     * write to the cached mHeaderTextView. Orientation is set first, then the layout is attached
     * directly to this view because attachToRoot is true.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_header, this, true);
        mHeaderTextView = findViewById(R.id.name);
    }

    public void setHeaderTitle(@StringRes int titleRes) {
        mHeaderTextView.setText(titleRes);
    }

    public void setHeaderTitle(String title) {
        mHeaderTextView.setText(title);
    }

}
