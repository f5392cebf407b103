/*
 * Holds one track row, whose item view is the title TextView itself. bind stores the click
 * handler, shows the title and selection state, then sets the compound drawables. The start
 * drawable is a tinted microphone icon chosen once at construction from the noise flag. A tinted
 * check mark appears at the end only for the selected row. A click forwards the holder to the
 * stored handler, and recycle drops that handler.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import recyclerview.ViewHolderBoundListener;

import recycling.Recyclable;

import ru.vellanix.apps.khl.utils.compat.Compat;

import ru.mirerix.khl.R;

final class AudioTrackViewHolder
        extends RecyclerView.ViewHolder
        implements Recyclable {
    /**
     * Shared single-attribute array used to tint every icon with the theme's secondary text color.
     */
    private static final int[] secondaryColorAttrs = new int[]{
            android.R.attr.textColorSecondary
    };

    private final TextView titleView;
    private final Drawable icon;

    /**
     * Created lazily the first time this holder shows a selected row, then reused.
     */
    private Drawable checkedIcon;

    private ViewHolderBoundListener itemClickListener;

    void bind(AudioTrackItem item, ViewHolderBoundListener listener) {
        this.itemClickListener = listener;
        titleView.setText(item.title);
        titleView.setSelected(item.selected);
        // Must follow setSelected, because updateIcon reads the selection back from the view.
        updateIcon();
    }

    private void updateIcon() {
        if (titleView.isSelected()) {
            if (checkedIcon == null) {
                checkedIcon = Compat.getTintedDrawable(titleView.getContext(), R.drawable.vc_done, secondaryColorAttrs);
            }

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleView,
                    icon,
                    null,
                    checkedIcon,
                    null);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleView,
                    icon,
                    null,
                    null,
                    null);
        }
    }

    private void onItemClicked(View view) {
        final AudioTrackViewHolder vh = this;
        // A recycled holder has no listener until it is bound again, so its clicks are ignored.
        if (this.itemClickListener != null) {
            this.itemClickListener.onViewHolderBound(vh);
        }
    }

    AudioTrackViewHolder(ViewGroup parent, boolean noiseItem) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_track_item, parent, false));
        // The row layout's root is used directly as the title; a root of any other view type would
        // throw ClassCastException here.
        this.titleView = (TextView) itemView;
        AudioTrackViewHolder vh = this;
        this.titleView.setOnClickListener(v -> vh.onItemClicked(v));
        int iconResId = noiseItem ? R.drawable.vc_mic_off : R.drawable.vc_mic;
        this.icon = Compat.getTintedDrawable(titleView.getContext(), iconResId, secondaryColorAttrs);
    }


    @Override
    public void recycle() {
        this.itemClickListener = null;
    }
}
