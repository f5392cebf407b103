/*
 * Replaces the support toolbar's own title handling with an inflated layout holding a title,
 * subtitle, home button, content frame and background layout. Each constructor follows the same
 * order. It first inflates and binds that layout, then applies the XML attributes to the bound
 * views, then matches the home button's activated state to the screen back stack. A click on the
 * home button reaches the hosting activity's onOptionsItemSelected with one shared static menu
 * item.
 */
package ru.vellanix.apps.khl.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.utils.Utils;

public class Toolbar extends android.support.v7.widget.Toolbar {

    private static final MenuItem HOME_MENU_ITEM = ToolbarUtils.createHomeItem();

    @Bind(R.id.toolbar_title) protected TextView mTitle;
    @Bind(R.id.toolbar_subtitle) protected TextView mSubtitle;
    @Bind(R.id.home) protected ImageButton mHomeButton;
    @Bind(R.id.toolbar_content) protected FrameLayout mContent;
    @Bind(R.id.toolbar_layout) protected View mLayout;

    public Toolbar(Context context) {
        super(context);
        addSubView();
        initFromAttrs(null);
        postInit();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSubView();
        initFromAttrs(attrs);
        postInit();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addSubView();
        initFromAttrs(attrs);
        postInit();
    }

    private void addSubView() {
        // With attachToRoot true, inflate returns the toolbar itself, so binding searches the
        // toolbar's whole view tree.
        View child = LayoutInflater.from(getContext()).inflate(R.layout.toolbar, this, true);
        ButterKnife.bind(this, child);
        // This must come after binding, because mHomeButton stays null until bind runs.
        setHomeButtonClickListener(this::onHomeButtonClickInternal);
    }

    private void initFromAttrs(AttributeSet set) {
        if (set != null) {
            TypedArray array = getContext().obtainStyledAttributes(set, R.styleable.Toolbar);
            parseAttributes(array);
            // The TypedArray is recycled only after parsing, because its values cannot be read
            // once it is returned to the pool.
            array.recycle();
        }
    }

    private void parseAttributes(TypedArray array) {
        // Attributes are read by index within the Toolbar styleable. A missing string gives null,
        // which leaves the text empty.
        setTitle(array.getString(2));
        setSubtitle(array.getString(3));
        setHomeIcon(array.getDrawable(29));

        int viewId = array.getResourceId(30, 0);
        // A resource id of 0 means the attribute is absent, so nothing extra is inflated into
        // mContent.
        if (viewId > 0) {
            LayoutInflater.from(getContext()).inflate(viewId, mContent, true);
        }

        // Without the attribute, the layout falls back to the toolbar_background drawable.
        int layoutBackgroundResourceId = array.getResourceId(31, R.drawable.toolbar_background);
        mLayout.setBackgroundResource(layoutBackgroundResourceId);
    }

    private void postInit() {
        updateHomeButtonState();
    }

    public void updateHomeButtonState() {
        ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(getContext());
        // When no switcher can be found from the context, the button keeps its current activated
        // state.
        if (screenSwitcher != null) {
            mHomeButton.setActivated(screenSwitcher.hasBackStackScreens());
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    public void setHomeIcon(Drawable icon) {
        mHomeButton.setImageDrawable(icon);
    }

    public void setHomeButtonClickListener(OnClickListener listener) {
        mHomeButton.setOnClickListener(listener);
    }

    public void addContent(View content) {
        mContent.addView(content);
    }

    final void onHomeButtonClickInternal(View v) {
        Context context = getContext();
        Activity activity = Utils.getActivity(context);
        // Nothing happens if the context does not resolve to an activity.
        if (activity != null) {
            activity.onOptionsItemSelected(HOME_MENU_ITEM);
        }
    }

}
