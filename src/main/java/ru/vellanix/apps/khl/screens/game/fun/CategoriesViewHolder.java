/*
 * Shows a feed category picker as a single list row whose item view is a tag view, and reports the
 * changed category selection to a listener. bind loads all tags, marks the selected ones and
 * stores the selection. Each later tag tap swaps in a new selection set and sends it to the
 * listener, so the listener always gets the whole current selection.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.vellanix.apps.khl.R;

final class CategoriesViewHolder extends RecyclerView.ViewHolder {

    interface CategoriesListener {
        void onCategoriesSelectionChanged(@NonNull Set<String> selectedCategories);
    }

    private final CategoriesListener mListener;
    private final TagsView mTagsView;
    private final TagsView.OnTagSelectedListener mTagsListener = new TagsView.OnTagSelectedListener() {

        @Override
        public void onSelected(String tag) {
            // The code builds a new set here instead of changing mSelection in place, so the set
            // that came from the bound item or went out in an earlier callback is never modified.
            // Its capacity is the old size plus one for the added tag.
            Set<String> historySelection = new ArraySet<>(mSelection.size() + 1);
            historySelection.addAll(mSelection);
            historySelection.add(tag);
            mSelection = historySelection;
            mListener.onCategoriesSelectionChanged(mSelection);
        }

        @Override
        public void onDeselected(String tag) {
            // The same copy-then-replace step keeps earlier sets unchanged; removing a tag that is
            // not in the set leaves the copy equal to the old selection.
            Set<String> historySelection = new ArraySet<>(mSelection);
            historySelection.remove(tag);
            mSelection = historySelection;
            mListener.onCategoriesSelectionChanged(mSelection);
        }

    };

    private Set<String> mSelection;

    private CategoriesViewHolder(ViewGroup parent, CategoriesListener listener) {
        super(createView(parent));
        mListener = listener;
        // itemView is the TagsView built by createView, so this cast always holds.
        mTagsView = (TagsView) itemView;
        mTagsView.setOnTagSelectedListener(mTagsListener);
    }

    void bind(CategoriesItem item) {
        mTagsView.setTags(item.getAllCategories());
        mTagsView.selectTags(item.getSelectedCategories());
        // Both tag callbacks read mSelection, so bind must run before the user can tap a tag.
        mSelection = item.getSelectedCategories();
    }

    @NonNull
    private static View createView(ViewGroup parent) {
        TagsView tagsView = new TagsView(parent.getContext());
        // The horizontal margin is applied as left and right padding because the view holder
        // builds its own view and owns it.
        int margin = (int) parent.getResources().getDimension(R.dimen.game_social_tag_block_horizontal_margin);
        tagsView.setPadding(margin, 0, margin, 0);
        return tagsView;
    }

    public static CategoriesViewHolder create(ViewGroup parent, CategoriesListener listener) {
        return new CategoriesViewHolder(parent, listener);
    }
}
