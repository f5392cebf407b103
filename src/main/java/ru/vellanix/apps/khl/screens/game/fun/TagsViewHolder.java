/*
 * Recycler view row that shows category tags in a flow layout. bind loads all categories and marks
 * the selected ones. Each later select or deselect builds a new set from the current one and
 * reports it through TagsChangedListener, so this holder never edits a set it has handed out.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.mirerix.khl.R;

final class TagsViewHolder extends RecyclerView.ViewHolder {

    private final TagsChangedListener callback;

    private final TagFlowLayout tagsView;
    /**
     * Null until bind runs. The tag listener reads it, so bind must come before any tag event.
     */
    private Set tags;

    private final TagFlowLayout.TagListener tagsListener = new TagFlowLayout.TagListener() {
        @Override
        public void onTagSelected(String tag) {
            // Capacity is one above the current size to fit the new tag; selecting a tag that is
            // already present leaves the contents unchanged.
            Set newTags = new androidx.collection.ArraySet(tags.size() + 1);
            newTags.addAll(tags);
            newTags.add(tag);
            tags = newTags;
            callback.onTagsChanged(newTags);
        }

        @Override
        public void onTagDeselected(String tag) {
            Set newTags = new androidx.collection.ArraySet(tags);
            newTags.remove(tag);
            tags = newTags;
            callback.onTagsChanged(newTags);
        }
    };

    public static TagsViewHolder create(final ViewGroup parent, final TagsChangedListener callback) {
        return new TagsViewHolder(parent, callback);
    }

    private static View createTagsView(final ViewGroup parent) {
        final TagFlowLayout tagsView = new TagFlowLayout(parent.getContext());
        // The same margin goes on the left and right, with no top or bottom padding.
        final int padding = (int) parent.getResources().getDimension(R.dimen.game_social_tag_block_horizontal_margin);
        tagsView.setPadding(padding, 0, padding, 0);
        return tagsView;
    }

    void bind(final CategoriesItem item) {
        tagsView.setTags(item.getAllCategories());
        tagsView.setSelectedTags(item.getSelectedCategories());
        // The item's set becomes the base for later edits; edits replace this reference and never
        // change the set itself.
        tags = item.getSelectedCategories();
    }

    private TagsViewHolder(final ViewGroup parent, final TagsChangedListener callback) {
        super(createTagsView(parent));
        this.callback = callback;
        tagsView = (TagFlowLayout) itemView;
        tagsView.setTagListener(this.tagsListener);
    }

    interface TagsChangedListener {
        void onTagsChanged(Set tags);
    }
}
