/*
 * Renders one track row as a single TextView. The constructor inflates the layout, installs a
 * click handler and picks a microphone icon tinted with the theme's secondary text color. bind
 * sets the title and selection and rebuilds the compound drawables, and unbind drops the click
 * listener.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ItemViewHolder extends RecyclerView.ViewHolder implements Bindable {

    private static final int[] ATTR_TEXT_COLOR_SECONDARY = { android.R.attr.textColorSecondary };

    private final TextView mTextView;
    private OnViewHolderClickListener mOnViewHolderClickListener;
    private final Drawable mStartDrawable;
    /**
     * Check mark for the selected state, created on the first selected bind and reused afterwards.
     */
    private Drawable mEndDrawable; // lazy

    ItemViewHolder(@NonNull final ViewGroup parent, final boolean muted) {
        super(LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.layout_audio_track_item, parent, false));
        mTextView = (TextView) itemView;
        // The listener is checked on every click because it is only present between bind and
        // unbind.
        mTextView.setOnClickListener(v -> {
            if (mOnViewHolderClickListener != null) {
                mOnViewHolderClickListener.onClick(this);
            }
        });

        // The icon is fixed for the holder's lifetime, which holds because the adapter creates a
        // separate holder for each view type.
        final int attr = muted? R.drawable.vc_mic_off : R.drawable.vc_mic;
        mStartDrawable = Compat
            .getTintedDrawable(mTextView.getContext(), attr, ATTR_TEXT_COLOR_SECONDARY);
    }

    void bind(@NonNull final Item item, @NonNull final OnViewHolderClickListener onViewHolderClickListener) {
        mOnViewHolderClickListener = onViewHolderClickListener;

        // Установка заголовка.
        mTextView.setText(item.title);
        mTextView.setSelected(item.selected);

        // Must run after setSelected, because the drawables are chosen from the view's selected
        // state.
        invalidateDrawables();
    }

    private void invalidateDrawables() {
        if (mTextView.isSelected()) {
            if (mEndDrawable == null) {
                mEndDrawable = Compat
                    .getTintedDrawable(
                        mTextView.getContext(),
                        R.drawable.vc_done,
                        ATTR_TEXT_COLOR_SECONDARY);
            }
            // The relative variant puts the icon at the leading edge and the check mark at the
            // trailing edge, so the row mirrors in right-to-left layouts.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                mTextView,
                mStartDrawable,
                null,
                mEndDrawable,
                null);
        } else {
            // Clearing the end slot is needed because a recycled holder may still show a check
            // mark from an earlier selected item.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                mTextView,
                mStartDrawable,
                null,
                null,
                null);
        }
    }

    @Override
    public void unbind() {
        mOnViewHolderClickListener = null;
    }
}
