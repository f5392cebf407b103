/*
 * Shows a row of ImageView dots, one per item, and marks the selected dot, or every dot up to it
 * in range mode. setState grows or shrinks the children to the wanted count, keeps a right gap
 * margin on every dot but the last, and then applies selection. The drawable, gap and range mode
 * come from XML attributes or setters. Each setter rebuilds all dots from the stored count and
 * selection once dots exist.
 */
package ru.vellanix.apps.khl.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.vellanix.apps.khl.R;

public class Indicator extends LinearLayout {

    private int mItemDrawableId;
    private int mGapSize;
    /**
     * When true, every dot before the selected index is selected as well.
     */
    private boolean mIsSelectRange = false;

    /**
     * -1 means no dot is selected, and it stays so until setState runs.
     */
    private int mSelected = -1;
    private int mCount;

    /**
     * Reads no attributes, so the drawable id and gap stay 0 until the setters change them.
     */
    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        processAttrs(attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttrs(attrs);
    }

    @TargetApi(21)
    public Indicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        processAttrs(attrs);
    }

    private void processAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Indicator);

        // Attributes are read by their position in the Indicator styleable.
        mItemDrawableId = ta.getResourceId(0, 0);
        mGapSize = (int) ta.getDimension(1, 0);
        mIsSelectRange = ta.getBoolean(2, false);

        ta.recycle();
    }

    public void setState(int itemsCount, int selectedIndex) {
        if (itemsCount < 0) throw new IllegalArgumentException("itemsCount must be positive");
        // With itemsCount 0, only selectedIndex -1 passes this check.
        if (selectedIndex < -1 || selectedIndex >= itemsCount) throw new IllegalArgumentException("selectedIndex must be less than itemsCount and bigger than -2");

        int currentCount = getChildCount();
        int qty = itemsCount - currentCount;

        if (qty < 0) {
            // With 5 dots and itemsCount 3, qty is -2 and start is 3, so the dots at 3 and 4 are
            // removed.
            int start = currentCount + qty;
            removeViews(start, -qty);

            // The new last dot still has its gap margin, so it is reset to none.
            fixGaps(mGapSize);
        } else if (qty > 0) {
            addViews(qty);
        }

        select(selectedIndex);

        mSelected = selectedIndex;
        mCount = itemsCount;
    }

    public void setGapSize(int gapSize) {
        mGapSize = gapSize;

        updateIfNeeded();
    }

    public void setItemDrawableResource(int resId) {
        mItemDrawableId = resId;

        updateIfNeeded();
    }

    public void setSelectRange(boolean isSelectRange) {
        mIsSelectRange = isSelectRange;

        updateIfNeeded();
    }

    public int getSelected() {
        return mSelected;
    }

    public int getCount() {
        return mCount;
    }

    private void fixGaps(int gapSize) {
        View lastItem = getChildAt(getChildCount() - 1);

        if (lastItem != null) {
            configLayoutParams(lastItem, true);
        }
    }

    private void addViews(int count) {
        // The old last dot had no margin, so it gets the gap before new dots follow it.
        View last = getChildAt(getChildCount() - 1);
        if (last != null) {
            configLayoutParams(last, false);
        }

        for (int i = 0; i < count; i++) {
            ImageView item = new ImageView(getContext());

            configItem(item);
            // Only the final new dot gets zero right margin.
            configLayoutParams(item, i == count - 1);

            addView(item);
        }
    }

    private void configItem(ImageView item) {
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.setAdjustViewBounds(true);
        item.setImageResource(mItemDrawableId);
    }

    private void configLayoutParams(View item, boolean isLastItem) {
        // Replaces any existing params with new WRAP_CONTENT ones, so only the right margin
        // differs between dots.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, isLastItem ? 0 : mGapSize, 0);

        item.setLayoutParams(params);
    }

    private void select(int index) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // For index 2 with range mode on, dots 0, 1 and 2 are selected; with index -1, none
            // are.
            getChildAt(i).setSelected(i == index || (mIsSelectRange && i < index));
        }
    }

    /**
     * Does nothing before the first setState, because the settings are applied when dots are
     * created; after it the dots are created again with the new settings.
     */
    private void updateIfNeeded() {
        if (getChildCount() > 0) {
            // Clearing first makes setState add every dot again, so each one picks up the new
            // drawable and gap.
            removeAllViews();
            setState(mCount, mSelected);
        }
    }
}
