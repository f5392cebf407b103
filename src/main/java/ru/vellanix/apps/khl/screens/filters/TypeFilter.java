/*
 * Manages a row of toggle views, one per feed item type, inside a container supplied through
 * attach. Each view id maps to one type and back. Selection is stored per view id and survives
 * detach, while enabledTypes decides which views are shown. Selected views are activated and fully
 * opaque, and the rest fade to 0.4 alpha.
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

import ru.vellanix.apps.khl.model.FeedItem;
import ru.mirerix.khl.R;

final class TypeFilter {

    /**
     * Keyed by view id; missing keys count as unselected.
     */
    private final SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * Starts with all types enabled.
     */
    private final Set enabledTypes = EnumSet.allOf(FeedItem.Type.class);

    private ViewGroup container;

    private final View.OnClickListener clickListener = view -> toggle(view);

    /**
     * Must stay the inverse of toFeedType; an unmapped type throws.
     */
    private static int toViewId(FeedItem.Type type) {
        int id;
        switch (type) {
            case PHOTOGALLERY: {
                id = R.id.filter_photo;
                break;
            }
            case VIDEO: {
                id = R.id.filter_video;
                break;
            }
            case NEWS: {
                id = R.id.filter_news;
                break;
            }
            case TWEET: {
                id = R.id.filter_twitter;
                break;
            }
            case INSTAGRAM: {
                id = R.id.filter_instagram;
                break;
            }
            case VK: {
                id = R.id.filter_vk;
                break;
            }
            case RSS: {
                id = R.id.filter_rss;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected type " + type);
            }
        }
        return id;
    }

    private static FeedItem.Type toFeedType(int id) {
        FeedItem.Type type;
        if (id == R.id.filter_news) {
            type = FeedItem.Type.NEWS;
        } else if (id == R.id.filter_photo) {
            type = FeedItem.Type.PHOTOGALLERY;
        } else if (id == R.id.filter_video) {
            type = FeedItem.Type.VIDEO;
        } else if (id == R.id.filter_instagram) {
            type = FeedItem.Type.INSTAGRAM;
        } else if (id == R.id.filter_twitter) {
            type = FeedItem.Type.TWEET;
        } else if (id == R.id.filter_vk) {
            type = FeedItem.Type.VK;
        } else if (id == R.id.filter_rss) {
            type = FeedItem.Type.RSS;
        } else {
            throw new IllegalStateException("Unexpected id " + id);
        }
        return type;
    }

    private void toggle(View view) {
        // Flips the stored state, overwriting any existing entry for the id, and restyles the
        // clicked view.
        final boolean selected = !selectedStates.get(view.getId(), false);
        selectedStates.append(view.getId(), selected);
        applyState(view, selected);
    }

    private void refreshViews() {
        if (container == null) {
            return;
        }
        // Every child must carry one of the seven filter ids, or toFeedType throws. Only shown
        // views get the click listener here.
        final int size = container.getChildCount();
        for (int i = 0; i < size; i++) {
            final View view = container.getChildAt(i);
            final int id = view.getId();
            final FeedItem.Type type = toFeedType(id);
            if (enabledTypes.contains(type)) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(clickListener);

                final boolean selected = selectedStates.get(id);
                applyState(view, selected);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private static void applyState(View view, boolean selected) {
        view.setActivated(selected);

        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        // Cancelling first lets the latest state win over an animation that is still running.
        animator.cancel();
        final float toAlpha = selected ? 1 : 0.4f;

        // A view not yet laid out has no size, so its alpha is set directly instead of animated.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.setAlpha(toAlpha);
            return;
        }

        if (toAlpha != view.getAlpha()) {
            animator.setDuration(200).alpha(toAlpha).start();
        }
    }

    Set getSelectedTypes() {
        final int size = selectedStates.size();
        Set /*<FeedItem.Type>*/ result = null;
        // Builds an EnumSet only when something is selected; otherwise returns the shared empty
        // set.
        for (int i = 0; i < size; i++) {
            final int id = selectedStates.keyAt(i);
            if (selectedStates.get(id)) {
                if (result == null) {
                    result = EnumSet.noneOf(FeedItem.Type.class);
                }
                result.add(toFeedType(id));
            }
        }
        return result == null ? Collections.emptySet() : result;
    }

    /**
     * States restored before attach are applied here, since refreshViews does nothing without a
     * container.
     */
    void attach(ViewGroup group) {
        container = group;
        refreshViews();
    }

    /**
     * Must follow attach, because it reads the container; clears click listeners on all children.
     */
    void detach() {
        final int size = container.getChildCount();
        for (int i = 0; i < size; i++) {
            container.getChildAt(i).setOnClickListener(null);
        }
        container = null;
    }

    /**
     * Re-applies the current selection against the new enabled set and refreshes the views.
     */
    void setEnabledTypes(Set/*<FeedItem.Type>*/ types) {
        enabledTypes.clear();
        enabledTypes.addAll(types);
        restoreSelected(getSelectedTypes());
    }

    /**
     * Only sets flags and never clears them, so earlier selections stay; types that aren't enabled
     * are ignored. The view refresh is skipped while detached.
     */
    void restoreSelected(Set/*<FeedItem.Type>*/ selectedTypes) {
        for (FeedItem.Type type : (Set<FeedItem.Type>) selectedTypes) {
            if (enabledTypes.contains(type)) {
                selectedStates.append(toViewId(type), true);
            }
        }
        refreshViews();
    }
}
