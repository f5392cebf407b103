/*
 * LinearLayout that keeps at most one child activated as the current selection. Click listeners
 * are attached to children during onMeasure. A tap activates the tapped child and reports its
 * index to the listener. select activates a child by index without notifying. selectedIndex
 * records the activated child, and clearSelection sets it to -1.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SelectorLinearLayout extends LinearLayout {

    public interface ViewTransformer {
    }

    public interface SelectionChangeListener {
        public void onSelectionChanged(int child);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTransformer(ViewTransformer transformer) {

    }

    /**
     * Установить слушатель выбора элемента
     * @param listener Слушатель изменения выбора элемента
     */
    public void setSelectionChangeListener(SelectionChangeListener listener) {
        selectionListener = listener;
    }

    /**
     * An index outside the children clears the selection and activates nothing; the listener is
     * not called.
     */
    public void select(final int index) {
        clearSelection();
        activateChild(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        // Listeners are reassigned on every measure pass, so children added later receive one too.
        for (int i = 0; i < count; ++i) {
            getChildAt(i).setOnClickListener(childClickListener);
        }
    }

    /**
     * Clears first, so tapping the already selected child reactivates it and still notifies the
     * listener.
     */
    private void onChildClick(final View clicked) {
        clearSelection();
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child == clicked) {
                activateChild(i);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(i);
                }
                break;
            }
        }
    }

    private void activateChild(final int index) {
        final int count = getChildCount();
        // The bounds check ignores negative or stale indices, for example 3 when only three
        // children exist.
        if (index > -1 && index < count) {
            getChildAt(index).setActivated(true);
            selectedIndex = index;
        }
    }

    private void clearSelection() {
        final int count = getChildCount();
        // selectedIndex may point past the end after children are removed, hence the range check.
        if (selectedIndex > -1 && selectedIndex < count) {
            getChildAt(selectedIndex).setActivated(false);
        }
        selectedIndex = -1;
    }

    /**
     * Starts at 0, so the first clearSelection deactivates child 0 if one exists.
     */
    private int selectedIndex;

    @Nullable
    private SelectionChangeListener selectionListener;

    final OnClickListener childClickListener = this::onChildClick;
}
