/*
 * Shows a horizontal row of indicator dots configured from XML. init reads a dot count and a
 * current page from the styled attributes, inflates one indicator layout per dot into this layout,
 * and then activates the dots before that page. When the view is built in code without attributes,
 * init only sets the orientation and the row stays empty.
 */
package ru.vellanix.apps.khl.screens.start;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru.vellanix.apps.khl.R;

/**
 * Строка с кругляшками.
 */
public final class ToolbarPageIndicator extends LinearLayout {

    public ToolbarPageIndicator(Context context) {
        super(context);
        init(null);
    }

    public ToolbarPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ToolbarPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarPageIndicator);
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // индекс 0 - количество кругляшков, индекс 1 - текущая страница
            final int count = typedArray.getInteger(0, 0);
            // Inflating with attachToRoot true adds each dot directly as a child. A count of 0,
            // which is also the default when the attribute is absent, adds no dots.
            for (int i = 0; i < count; i++) {
                inflater.inflate(R.layout.setup_toolbar_indicator, this, true);
            }
            final int page = typedArray.getInteger(1, 0);
            setPage(page);

            // The typed array is recycled only after both values have been read from it.
            typedArray.recycle();
        }
    }

    private void setPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only dots whose index is below page are activated. For example, page 2 with 4 dots
            // activates dots 0 and 1 and leaves dots 2 and 3 inactive, while page 0 activates
            // none.
            child.setActivated(i < page);
        }
    }
}
