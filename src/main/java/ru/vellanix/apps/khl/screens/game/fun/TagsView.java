/*
 * Shows string tags as clickable text chips in a flex layout and keeps each chip's selection in
 * its activated state. setTags sizes and labels the children, selectTags sets their selection
 * without notifying anyone, and clicks toggle selection and report it to the listener.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Collection;

import ru.vellanix.apps.khl.R;

final class TagsView extends FlexboxLayout {

    private OnTagSelectedListener mOnTagSelectedListener;
    private int mMargin = -1;

    private final View.OnClickListener mOnClickListener = (view) -> {
        String tag = (String) view.getTag();
        if(!view.isActivated()) {
            view.setActivated(true);
            if(mOnTagSelectedListener != null) {
                mOnTagSelectedListener.onSelected(tag);
            }
        } else {
            // at least one tag always stays selected
            int activated = 0;
            // The clicked chip is counted too, so activated > 1 means another chip stays selected;
            // otherwise the click is ignored and no callback fires.
            for(int i = 0; i < getChildCount(); i++) {
                if(getChildAt(i).isActivated()) activated++;
            }
            if(activated > 1) {
                view.setActivated(false);
                if(mOnTagSelectedListener != null) {
                    mOnTagSelectedListener.onDeselected(tag);
                }
            }
        }
    };

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Chips are reused by position, so a reused chip keeps its old activated state; selection for
     * new labels comes only from selectTags or clicks.
     */
    public void setTags(Collection<String> tags) {
        prepareChildren(tags.size());
        {
            int pos = 0;
            for(String tag : tags) {
                TextView view = (TextView) getChildAt(pos++);
                view.setText(tag);
                view.setTag(tag);
            }
        }
    }

    public void selectTags(Collection<String> tags) {
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matching uses each chip's stored tag, so names in tags without a chip are ignored.
            child.setActivated(tags.contains(child.getTag()));
        }
    }

    private void prepareChildren(int size) {
        int childCount = getChildCount();
        if (size == childCount) {
            return;
        }
        // Trims or grows to exactly size children: with 5 children and 2 tags, removeViews(2, 3)
        // drops the last three; with 3 and 5, two chips are added.
        int diff = Math.abs(size - childCount);
        if (size > childCount) {
            for(int i = 0; i < diff; i++) {
                View view = createView();
                addView(view);
                view.setOnClickListener(mOnClickListener);
            }
        } else {
            removeViews(size, diff);
        }
    }

    private TextView createView() {
        TextView view = new TagsItemView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Loaded on the first created chip and cached in pixels; -1 means not yet loaded.
        if(mMargin == -1) mMargin = (int) getResources().getDimension(R.dimen.game_social_tag_margin);
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        mOnTagSelectedListener = listener;
    }

    interface OnTagSelectedListener {
        void onSelected(String tag);
        void onDeselected(String tag);
    }
}
