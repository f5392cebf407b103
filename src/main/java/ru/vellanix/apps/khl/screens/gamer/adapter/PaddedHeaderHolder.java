/*
 * Shows a VideoHeaderItem's title in the same gamer_simple_header layout that HeaderHolder uses,
 * but with the bottom padding removed.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aboutteam.items.VideoHeaderItem;

import ru.mirerix.khl.R;

final class PaddedHeaderHolder extends RecyclerView.ViewHolder
{
    private final TextView titleView;

    private PaddedHeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    static PaddedHeaderHolder create(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_simple_header, parent, false);
        // Only the bottom padding is set to zero; left, top and right keep their layout values,
        // which lets this header sit closer to the video rows below it.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        return new PaddedHeaderHolder(view);
    }

    void bind(VideoHeaderItem item) {
        titleView.setText(item.getTitle());
    }
}
