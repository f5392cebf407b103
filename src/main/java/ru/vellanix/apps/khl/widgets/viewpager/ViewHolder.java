/*
 * Wraps one page view and the view type the adapter records.
 */
package ru.vellanix.apps.khl.widgets.viewpager;

import android.view.View;

public abstract class ViewHolder {
    protected final View view;
    int type;

    public ViewHolder(View view) {
        this.view = view;
    }
}
