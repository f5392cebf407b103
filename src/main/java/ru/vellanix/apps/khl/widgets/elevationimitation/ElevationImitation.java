/*
 * Keeps a placeholder view out of the screen. It builds itself from the context alone, drops from
 * layout as soon as it is built, and turns every draw call into a no-op because drawEnabled is
 * never set to true.
 */
package ru.vellanix.apps.khl.widgets.elevationimitation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that hides itself and never draws.
 */
public final class ElevationImitation extends View {

    private boolean drawEnabled;

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        drawEnabled = false;
        // GONE, unlike INVISIBLE, also frees the space the view would take in its parent's layout.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public ElevationImitation(Context context, AttributeSet attrs) {
        super(context);
        initialize(context, attrs, 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawEnabled) {
            super.draw(canvas);
        }
    }
}
