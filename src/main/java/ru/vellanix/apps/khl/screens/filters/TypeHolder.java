/*
 * Keeps the on/off state of a row of feed-type filter views and mirrors it onto those views.
 * Selection lives in a SparseBooleanArray keyed by view id. The allowed types decide which
 * children of the attached ViewGroup are visible and clickable. onCreateHolderView attaches the
 * group and rebinds it, and onDestroyHolderView removes the listeners; it reads the group without
 * a null check, so it must run only while a group is attached. Selections set before a group is
 * attached are kept and applied on the next rebind, and each toggle both updates the array and
 * fades the view's alpha.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.FeedItem;

final class TypeHolder {
    private static final long DURATION = 200;
    private static final float SELECTED_ALPHA = 1.0f;
    private static final float UNSELECTED_ALPHA = 0.4f;
    private ViewGroup mViewGroup;
    /**
     * Keyed by filter view id; a missing key counts as unselected, and a view toggled off keeps an
     * entry with the value false.
     */
    private final SparseBooleanArray mSelectedTypes = new SparseBooleanArray();
    /**
     * Starts with every type allowed, so until setAllowedTypes is called rebindViews shows every
     * child that maps to a type.
     */
    private final Set<FeedItem.Type> mAllowedTypes = EnumSet.allOf(FeedItem.Type.class);
    // Toggles the selection state of the clicked filter view
    private final View.OnClickListener mOnClickListener = view -> {
        // An id never seen before defaults to false, so the first click on a view selects it.
        boolean selected = !this.mSelectedTypes.get(view.getId(), false);
        // append falls back to put when the key is not the largest one, so it overwrites an
        // existing entry instead of adding a duplicate.
        this.mSelectedTypes.append(view.getId(), selected);
        setSelected(view, selected);
    };

    void onCreateHolderView(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
        rebindViews();
    }

    void onDestroyHolderView() {
        int childCount = this.mViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.mViewGroup.getChildAt(i).setOnClickListener(null);
        }
        this.mViewGroup = null;
    }

    void setAllowedTypes(Set<FeedItem.Type> set) {
        this.mAllowedTypes.clear();
        this.mAllowedTypes.addAll(set);
        // Re-applies the current selection through the new allowed set and rebinds; entries
        // already in the array stay as they are, and rebindViews hides the views of types no
        // longer allowed.
        setSelectedTypes(getSelectedTypes());
    }

    /**
     * Only adds selections: types missing from the set keep whatever state they already had, and
     * types outside the allowed set are skipped.
     */
    void setSelectedTypes(Set<FeedItem.Type> set) {
        for (FeedItem.Type type : set) {
            if (this.mAllowedTypes.contains(type)) {
                this.mSelectedTypes.append(getIdByType(type), true);
            }
        }
        rebindViews();
    }

    /**
     * Builds the set lazily, returning an immutable empty set when nothing is selected and a fresh
     * EnumSet otherwise.
     */
    Set<FeedItem.Type> getSelectedTypes() {
        Set<FeedItem.Type> set = null;
        int size = this.mSelectedTypes.size();
        for (int i = 0; i < size; i++) {
            int keyAt = this.mSelectedTypes.keyAt(i);
            if (this.mSelectedTypes.get(keyAt)) {
                if (set == null) {
                    set = EnumSet.noneOf(FeedItem.Type.class);
                }
                set.add(getTypeById(keyAt));
            }
        }
        return set != null ? set : Collections.emptySet();
    }

    /**
     * Does nothing while no group is attached; every child must carry one of the filter ids,
     * because getTypeById throws IllegalStateException for any other id.
     */
    private void rebindViews() {
        if (this.mViewGroup != null) {
            int childCount = this.mViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.mViewGroup.getChildAt(i);
                int id = childAt.getId();
                if (this.mAllowedTypes.contains(getTypeById(id))) {
                    childAt.setVisibility(View.VISIBLE);
                    childAt.setOnClickListener(this.mOnClickListener);
                    // get without a default returns false for ids never toggled, so those views
                    // show as unselected.
                    setSelected(childAt, this.mSelectedTypes.get(id));
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Activated state drives the selected look, and alpha goes to 1.0 or 0.4. A running fade is
     * cancelled first, so two quick clicks end at the latest state.
     */
    private static void setSelected(View view, boolean selected) {
        view.setActivated(selected);
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(view);
        animate.cancel();
        float alpha = selected ? SELECTED_ALPHA : 0.4f;
        // A view that is not laid out yet has zero size, so its alpha is set at once; a laid-out
        // view animates over 200 ms, and only when the alpha actually differs.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.setAlpha(alpha);
        } else if (alpha != view.getAlpha()) {
            animate.setDuration(DURATION);
            animate.alpha(alpha).start();
        }
    }

    /**
     * Inverse of getIdByType for the seven filter ids.
     */
    private static FeedItem.Type getTypeById(int i) {
        if (i == R.id.filter_news) {
            return FeedItem.Type.NEWS;
        }
        if (i == R.id.filter_photo) {
            return FeedItem.Type.PHOTOGALLERY;
        }
        if (i == R.id.filter_video) {
            return FeedItem.Type.VIDEO;
        }
        if (i == R.id.filter_instagram) {
            return FeedItem.Type.INSTAGRAM;
        }
        if (i == R.id.filter_twitter) {
            return FeedItem.Type.TWEET;
        }
        if (i == R.id.filter_vk) {
            return FeedItem.Type.VK;
        }
        if (i == R.id.filter_rss) {
            return FeedItem.Type.RSS;
        }
        throw new IllegalStateException("Unexpected id " + i);
    }

    private static int getIdByType(FeedItem.Type type) {
        switch (type) {
            case PHOTOGALLERY:
                return R.id.filter_photo;
            case VIDEO:
                return R.id.filter_video;
            case NEWS:
                return R.id.filter_news;
            case TWEET:
                return R.id.filter_twitter;
            case INSTAGRAM:
                return R.id.filter_instagram;
            case VK:
                return R.id.filter_vk;
            case RSS:
                return R.id.filter_rss;
            default:
                throw new IllegalStateException("Unexpected type " + type);
        }
    }
}
