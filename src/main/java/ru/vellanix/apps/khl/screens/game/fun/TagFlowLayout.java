/*
 * Shows wrapping, clickable tag views. Each view carries its string as both its text and its view
 * tag, and clicks are reported to a TagListener as selections or deselections. setTags grows or
 * shrinks the children to match the count and then relabels them in order. setSelectedTags sets
 * their activated state without notifying the listener. A click toggles a tag, except that the
 * last active tag cannot be turned off.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Collection;

import ru.mirerix.khl.R;

final class TagFlowLayout extends FlexboxLayout {

    /**
     * -1 means the margin has not been read yet; createTagView loads it from the dimension
     * resource on first use.
     */
    private int tagMargin = -1;
    private TagListener listener;
    /**
     * One listener instance is shared by every tag view.
     */
    private final OnClickListener clickListener = this::onTagClicked;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateTagCount(int newCount) {
        int oldCount = getChildCount();
        if (newCount != oldCount) {
            // Going from 3 to 5 children adds 2 new views. Going from 5 to 2 removes the views at
            // indexes 2, 3 and 4.
            int difference = Math.abs(newCount - oldCount);
            if (newCount > oldCount) {
                for (int index = 0; index < difference; ++index) {
                    TextView view = createTagView();
                    addView(view);
                    view.setOnClickListener(clickListener);
                }
            } else {
                removeViews(newCount, difference);
            }
        }
    }

    private void onTagClicked(View v) {
        String tag = (String) v.getTag();
        // Selecting a tag leaves the other tags active, so several can be selected at once.
        if (!v.isActivated()) {
            v.setActivated(true);
            if (listener != null) {
                listener.onTagSelected(tag);
            }
        } else {
            // at least one tag always stays selected
            int activeCount = 0;
            for (int index = 0; index < getChildCount(); ++index) {
                View view = getChildAt(index);
                if (view.isActivated()) {
                    ++activeCount;
                }
            }
            // With only this tag active, the click does nothing and the listener is not told.
            if (activeCount > 1) {
                v.setActivated(false);
                if (listener != null) {
                    listener.onTagDeselected(tag);
                }
            }
        }
    }

    private TextView createTagView() {
        SocialTagView tag = new SocialTagView(getContext());
        ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The resource lookup happens once, and its value is cast down to int pixels.
        if (tagMargin == -1) {
            tagMargin = (int) getResources().getDimension(R.dimen.game_social_tag_margin);
        }
        int margin = tagMargin;
        params.setMargins(margin, margin, margin, margin);
        tag.setLayoutParams(params);
        return tag;
    }

    public void setTagListener(TagListener listener) {
        this.listener = listener;
    }

    public void setSelectedTags(Collection<String> selections) {
        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            // Tags not present in selections are deactivated, and no listener callback is made.
            child.setActivated(selections.contains(child.getTag()));
        }
    }

    public void setTags(Collection<String> tags) {
        int index = 0;
        // The count is fixed first so that getChildAt(index) returns a view for every tag in the
        // loop. Existing views are reused and only relabelled.
        updateTagCount(tags.size());
        for (String tag : tags) {
            View child = getChildAt(index);
            TextView view = (TextView) child;
            view.setText(tag);
            child.setTag(tag);
            index++;
        }
    }

    interface TagListener {
        void onTagSelected(String tag);

        void onTagDeselected(String tag);
    }
}
