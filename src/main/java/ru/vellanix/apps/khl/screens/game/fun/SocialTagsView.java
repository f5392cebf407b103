/*
 * Shows a game item's social tags as a wrapping row of toggleable tag views and reports toggles to
 * an optional listener. display resizes the children to the length of the tag array, reusing
 * existing ones. It then gives each child display text with a leading '#' and a stored tag without
 * it. A click selects an inactive tag, but deselects one only while another stays selected.
 * selectTags sets the activated state by comparing a collection with the stored tags.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.Collection;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;

final class SocialTagsView extends FlowLayout implements ObjectDisplay {

    private static final String HASH = "#";
    private OnTagSelectedListener mOnTagSelectedListener;
    /**
     * -1 marks the margin as not yet read; it is loaded from resources once, when the first tag
     * view is added.
     */
    private int mMargin = -1;
    private final OnClickListener mOnClickListener = v -> {
        String tag = (String) v.getTag();
        final boolean sel = !v.isActivated();
        if (sel) {
            v.setActivated(true);
            if (mOnTagSelectedListener != null)
                mOnTagSelectedListener.onSelected(tag);
        } else {
            // at least one tag always stays selected
            int countSelected = 0;
            // Counts activated children; with only this tag selected the tap does nothing and no
            // listener is called, while with two selected the count is 2 and the tag is
            // deselected.
            for (int i = 0; i < getChildCount(); i++)
                if (getChildAt(i).isActivated())
                    countSelected++;
            if (countSelected > 1) {
                v.setActivated(false);
                if (mOnTagSelectedListener != null)
                    mOnTagSelectedListener.onDeselected(tag);
            }
        }
    };

    public SocialTagsView(final Context context) {
        super(context);
    }

    public SocialTagsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialTagsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagSelectedListener(final OnTagSelectedListener listener) {
        mOnTagSelectedListener = listener;
    }

    @Override
    public void display(@Nullable final Object object) {
        if (object instanceof GameItem) {
            String[] tags = ((GameItem) object).event.getSocialTags();
            int count = getChildCount();
            // Example: 5 tags and 3 children give diff 2, so two views are added; 2 tags and 3
            // children give diff 1, so one view is removed starting at index 2.
            if (tags.length != count) {
                int diff = Math.abs(tags.length - count);
                if (tags.length > count)
                    for (int i = 0; i < diff; i++) {
                        TextView view = new SocialTagsItemView(getContext());
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        if (mMargin == -1)
                            mMargin = (int) getResources().getDimension(R.dimen.game_social_tag_margin);
                        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
                        view.setLayoutParams(layoutParams);
                        addView(view);
                    }
                else
                    removeViews(tags.length, diff);
            }
            for (int i = 0; i < tags.length; i++) {
                View view = getChildAt(i);
                if (!(view instanceof TextView))
                    continue;
                String tag = tags[i];
                ((TextView) view).setText(tag.startsWith(HASH) ? tag : HASH + tag);
                if (tag.startsWith(HASH))
                    tag = tag.substring(1);
                view.setTag(tag);
                // display leaves the activated state of reused children unchanged; only clicks and
                // selectTags change it.
                view.setOnClickListener(mOnClickListener);
            }
        } else
            removeAllViews();
    }

    public void selectTags(final Collection<String> tags) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Compared with equals against the stored tags, which have no leading '#', so the
            // collection must use that form; children not found are deactivated.
            view.setActivated(tags.contains(view.getTag()));
        }
    }

    interface OnTagSelectedListener {

        void onSelected(String value);

        void onDeselected(String value);
    }
}
