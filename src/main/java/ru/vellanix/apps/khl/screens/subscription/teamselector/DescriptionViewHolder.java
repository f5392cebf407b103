/*
 * Holds the static description row at the top of the team list; it only inflates its layout, and
 * the adapter binds nothing to it.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class DescriptionViewHolder
        extends RecyclerView.ViewHolder {

    private static View inflateView(ViewGroup parent) {

        // Inflates against the parent so layout params apply, but with attachToRoot false, because
        // RecyclerView adds the view itself.
        return LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_subscription_teams_selector_description_item, parent, false);
    }

    public DescriptionViewHolder(ViewGroup parent) {
        super(inflateView(parent));
    }
}
