/*
 * A concrete RecyclerView.ViewHolder that only wraps the given item view and adds no behaviour.
 */
package ru.vellanix.apps.khl.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderImpl extends RecyclerView.ViewHolder {

    public ViewHolderImpl(@NonNull View containerView) {
        super(containerView);
    }
}
