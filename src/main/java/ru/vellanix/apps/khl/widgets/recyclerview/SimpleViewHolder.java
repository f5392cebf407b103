/*
 * ViewHolder base that either wraps a given view or inflates a layout resource against the parent
 * itself.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(int layoutId, ViewGroup parent) {
        super(createView(layoutId, parent));
    }

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * attachToRoot is false so the parent's layout params apply while RecyclerView adds the view
     * itself.
     */
    private static View createView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
