/*
 * Callback that receives a view's new and previous width and height.
 */
package ru.vellanix.apps.khl.widgets;

import android.view.View;

public interface OnSizeChangedListener {
    void onSizeChanged(View v, int w, int h, int oldw, int oldh);
}
