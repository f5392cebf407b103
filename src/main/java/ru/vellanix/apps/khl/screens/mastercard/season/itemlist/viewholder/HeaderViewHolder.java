/*
 * Inflates the season header row layout without attaching it to the parent, then binds a
 * HeaderItem's text into the layout's one text view.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lombok.NonNull;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.HeaderItem;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTextView;

    public HeaderViewHolder(@NonNull ViewGroup parent) {
        // createView is static so it can run before super, which needs the finished view;
        // inflating with attachToRoot false leaves adding the row to the RecyclerView.
        super(createView(parent));
        mTextView = itemView.findViewById(R.id.text);
    }

    public void bind(HeaderItem item) {
        // Throws the null check explicitly before setText, so a null item fails here with a named
        // message rather than inside getText.
        if (item == null) {
            throw new NullPointerException("item is marked non-null but is null");
        }

        mTextView.setText(item.getText());
    }

    private static View createView(@NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }

        return LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_season_item_header, parent, false);
    }
}
