/*
 * An AppBarLayout that inflates its own toolbar layout at construction. The first child of that
 * layout serves as the collapsing layout, and the Toolbar is found by a depth-first search. Styled
 * attributes then add an optional header layout inside the toolbar, a title, a subtitle, a
 * navigation icon, and the visibility of the second child. The fitsSystemWindows setting is moved
 * from this view to the collapsing layout, both at construction and through later
 * setFitsSystemWindows calls, while this view itself is kept at false with its inset listener
 * removed.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;


import ru.mirerix.khl.R;

/**
 * {@link AppBarLayout} that inflates its own toolbar layout and can extend the toolbar
 * with a custom header layout.
 */
public final class ToolbarLayout extends AppBarLayout {

    private final Toolbar toolbar;
    private final ViewGroup collapsingLayout;

    /**
     * A Toolbar child is returned at once. The search goes into the first ViewGroup child met
     * before any Toolbar and returns whatever that subtree gives, so later siblings are never
     * searched. If no Toolbar is found, it throws.
     */
    private static Toolbar findToolbar(ViewGroup viewGroup) {
        for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof Toolbar) return (Toolbar) view;
            if (view instanceof ViewGroup) {
                return findToolbar((ViewGroup) view);
            }
        }
        throw new RuntimeException("Toolbar not found in layout");
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated views as children, which the getChildAt calls
        // below rely on.
        inflate(getContext(), R.layout.toolbar_layout, this);

        // The layout's first child must be a ViewGroup, or the cast fails.
        collapsingLayout = (ViewGroup) getChildAt(0);
        toolbar = findToolbar(this);

        // The toolbar's context may carry its own theme. The attributes and the header layout are
        // resolved in it.
        Context themedContext = toolbar.getContext();

        TypedArray typedArray = themedContext.obtainStyledAttributes(attrs, R.styleable.ToolbarLayout);

        int headerLayout = typedArray.getResourceId(0, 0);
        // A resource id of 0 means no header, and it is the default. The header is inflated and
        // attached inside the toolbar.
        if (headerLayout > 0) inflate(themedContext, headerLayout, toolbar);

        // Indices 3 and 2 give the title and subtitle. Absent attributes yield null.
        toolbar.setTitle(typedArray.getString(3));
        toolbar.setSubtitle(typedArray.getString(2));

        int navIcon = typedArray.getResourceId(1, 0);
        if (navIcon > 0) toolbar.setNavigationIcon(navIcon);

        boolean titleHorizontal = typedArray.getBoolean(4, true);
        // Hides the layout's second child unless the boolean at index 4 is false, which defaults
        // to true.
        getChildAt(1).setVisibility(titleHorizontal ? View.VISIBLE : View.GONE);

        typedArray.recycle();

        // Captures the value the XML gave this view and moves it to the collapsing layout. super
        // is needed because the override below only forwards.
        collapsingLayout.setFitsSystemWindows(getFitsSystemWindows());
        super.setFitsSystemWindows(false);

        // Removes any inset listener set on this view, so insets are not handled here by a
        // listener.
        ViewCompat.setOnApplyWindowInsetsListener(this, null);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        collapsingLayout.setFitsSystemWindows(fitSystemWindows);
    }
}
