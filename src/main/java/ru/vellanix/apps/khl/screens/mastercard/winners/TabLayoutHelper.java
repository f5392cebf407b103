/*
 * Keeps a TabLayout in step with the list of visible winner sections (season, playoff, regular)
 * and remembers which section is selected. setTabs rebuilds the tag list from a Callback and picks
 * a valid selection; setTabLayout attaches a layout and can be called before or after setTabs,
 * because either call runs bindLayout once both a layout and tags exist. A listener on the
 * attached layout copies the user's choice back into mSelectedTag, which getSelectedTag reports.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;

final class TabLayoutHelper {

    enum Tag {
        SEASON,
        PLAYOFF,
        REGULAR
    }

    interface Callback {

        boolean hasSeasonTabVisible();

        boolean hasPlayoffTabVisible();

        boolean hasRegularTabVisible();
    }

    /**
     * Preferred selection whenever the previous one is missing or no longer visible.
     */
    private final Tag mDefaultSelectedTag = Tag.SEASON;
    /**
     * Always in the fixed order SEASON, PLAYOFF, REGULAR, and this order is the tab order.
     */
    private final List<Tag> mTags = new ArrayList<>(3);

    private Tag mSelectedTag;
    private TabLayout mLayout;
    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            mSelectedTag = (Tag) tab.getTag();
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {
            // No op
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
            mSelectedTag = (Tag) tab.getTag();
        }
    };

    /**
     * Detaches the listener from the previous layout first so an old layout cannot keep changing
     * the selection; passing null only detaches.
     */
    void setTabLayout(@Nullable final TabLayout layout) {
        if (mLayout != null) {
            mLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        }
        mLayout = layout;
        if (mLayout != null) {
            // The layout is synced before the listener is added, so the select() calls made during
            // the sync don't reach this helper.
            bindLayout(mLayout, mTags, mSelectedTag);

            mLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        }
    }

    void setTabs(@NonNull final Callback tabsCallback) {
        mTags.clear();
        if (tabsCallback.hasSeasonTabVisible()) {
            mTags.add(Tag.SEASON);
        }
        if (tabsCallback.hasPlayoffTabVisible()) {
            mTags.add(Tag.PLAYOFF);
        }
        if (tabsCallback.hasRegularTabVisible()) {
            mTags.add(Tag.REGULAR);
        }

        if (mTags.size() > 0) {
            // The current selection survives a refresh if its tab is still visible; otherwise
            // SEASON is chosen, or the first visible tag. For example, with only PLAYOFF and
            // REGULAR visible and nothing selected, PLAYOFF becomes selected.
            if (mSelectedTag == null || !mTags.contains(mSelectedTag)) {
                if (mTags.contains(mDefaultSelectedTag)) {
                    mSelectedTag = mDefaultSelectedTag;
                } else {
                    mSelectedTag = mTags.get(0);
                }
            }
        } else {
            // No visible tabs means no selection, and getSelectedTag then returns null.
            mSelectedTag = null;
        }

        if (mLayout != null) {
            bindLayout(mLayout, mTags, mSelectedTag);
        }
    }

    @Nullable
    Tag getSelectedTag() {
        return mSelectedTag;
    }

    boolean isEmpty() {
        return mTags.isEmpty();
    }

    /**
     * Reuses existing tabs and adjusts their count to the tag list, then relabels and selects.
     * selectedTag is passed in as a value so that listener updates fired while tabs are removed or
     * selected cannot change which tab is chosen at the end.
     */
    private static void bindLayout(@NonNull final TabLayout layout, @NonNull final List<Tag> tags, @Nullable final Tag selectedTag) {
        int diff = tags.size() - layout.getTabCount();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                // New tabs are added without being selected; the selection is applied in the loop
                // below.
                layout.addTab(layout.newTab().setCustomView(R.layout.mastercard_tab_view), false);
            }
        } else if (diff < 0) {
            for (int i = -diff; i > 0; --i) {
                // Surplus tabs are always taken from the front, and the tags of the remaining tabs
                // are corrected by the loop below.
                layout.removeTabAt(0);
            }
        }
        for (int i = 0, count = tags.size(); i < count; i++) {
            TabLayout.Tab tab = layout.getTabAt(i);
            Tag tag = tags.get(i);
            // Text is set only when the tag changes, so a reused tab that already has the right
            // tag keeps its text.
            if (tab.getTag() != tag) {
                tab.setTag(tag);
                tab.setText(getTitleResourceId(tag));
            }
            // When selectedTag is null no tab is selected explicitly.
            if (tab.getTag() == selectedTag) {
                tab.select();
            }
        }
    }

    @StringRes
    private static int getTitleResourceId(@NonNull final Tag tag) {
        if (tag == Tag.SEASON) {
            return R.string.mastercard_winners_season;
        } else if (tag == Tag.PLAYOFF) {
            return R.string.mastercard_winners_playoff;
        } else if (tag == Tag.REGULAR) {
            return R.string.mastercard_winners_regular;
        } else {
            throw new IllegalStateException("Unknown tag " + tag);
        }
    }
}
