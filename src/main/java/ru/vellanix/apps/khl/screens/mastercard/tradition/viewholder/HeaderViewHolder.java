/*
 * RecyclerView holder for a section header. bind always sets the title, but switches between the
 * pinned style (header background, white text) and the regular style only on the first bind or
 * when the pinned state changes.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.feed2.HeaderItem;

import ru.mirerix.khl.R;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text)
    protected TextView mTextView;

    @BindColor(R.color.line_up_black)
    int mRegularTextColor;
    private final int overrideColor = -1;
    private boolean highlighted = false;
    private boolean initialized = false;

    public void bind(final HeaderItem item) {
        final TextView tv = mTextView;
        tv.setText(item.getTitle());
        // The first bind must style the view even when unpinned, because highlighted starts false
        // and would otherwise match. Later binds skip the resource calls when the state is
        // unchanged.
        if (highlighted != item.isPinned() || !initialized) {
            initialized = true;
            highlighted = item.isPinned();
            if (highlighted) {
                mTextView.setBackgroundResource(R.drawable.mastercard_header_background);
                mTextView.setTextColor(Color.WHITE);
            } else {
                mTextView.setBackgroundResource(R.drawable.plate_divider_center_white);
                mTextView.setTextColor(mRegularTextColor);
            }
        }
    }

    public HeaderViewHolder(final ViewGroup parent) {
        // The view is inflated without attaching, as RecyclerView adds it itself; the binding then
        // fills mTextView and mRegularTextColor.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_fans_item_header, parent, false));
        ButterKnife.bind(this, itemView);
    }
}
