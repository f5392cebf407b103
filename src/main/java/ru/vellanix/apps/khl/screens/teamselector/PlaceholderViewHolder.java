/*
 * Provides a holder backed by a bare View with no layout, so a placeholder takes a slot in the
 * list but shows nothing.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.View;
import android.view.ViewGroup;

import recyclerview.InflatedViewHolder;

final class PlaceholderViewHolder extends InflatedViewHolder {

    public PlaceholderViewHolder(final ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
