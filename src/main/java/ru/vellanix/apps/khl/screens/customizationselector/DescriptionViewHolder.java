/*
 * Holds the list's header row, inflated from the description layout and never bound to data.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class DescriptionViewHolder extends RecyclerView.ViewHolder {

    private static View inflateView(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is not attached to the parent here; RecyclerView adds it itself.
        return inflater.inflate(R.layout.layout_customization_teams_selector_description_item,
                parent, false);
    }

    public DescriptionViewHolder(ViewGroup parent) {
        super(inflateView(parent));
    }
}
