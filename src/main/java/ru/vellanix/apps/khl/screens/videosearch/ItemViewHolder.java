/*
 * Displays one filter row: its title and a hint that reads as either the change-filter or the
 * set-filter text, depending on whether the filter has a value. bind fills the row and wires
 * clicks to the given listener, and recycle drops that listener before the holder is reused.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class ItemViewHolder extends InflatedViewHolder
    implements Recyclable
{
    /**
     * Created once so every bind installs the same listener instance instead of a new lambda.
     */
    private final View.OnClickListener clickListener = this::onClick;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.action_comment)
    TextView mComment;

    /**
     * Both texts are resolved once in the constructor, so bind does no resource lookups.
     */
    private final String changeFilterText;
    private final String setFilterText;

    @Nullable
    private ViewHolderBoundListener listener;

    /**
     * Reached only through clickListener, which bind installs just when listener is non-null and
     * recycle removes together with it.
     */
    private void onClick(View view) {
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        listener = null;
        itemView.setOnClickListener(null);
    }

    public void bind(@NonNull FilterItem item, @Nullable ViewHolderBoundListener listener) {
        mTitle.setText(item.getTitleResId());
        final String comment;
        if (item.isFilterSet()) {
            comment = changeFilterText;
        } else {
            comment = setFilterText;
        }
        mComment.setText(comment);

        this.listener = listener;

        final View.OnClickListener editClickListener;
        if (listener == null) {
            editClickListener = null;
        } else {
            editClickListener = clickListener;
        }

        itemView.setOnClickListener(editClickListener);
    }

    public ItemViewHolder(@NonNull ViewGroup parent) {
        super(R.layout.layout_video_search_item, parent);
        ButterKnife.bind(this, itemView);
        final Resources resources = itemView.getResources();
        this.changeFilterText = resources.getString(R.string.video_search_change_filter);
        this.setFilterText = resources.getString(R.string.video_search_set_filter);
    }
}
