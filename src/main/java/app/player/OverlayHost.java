/*
 * Lets the player get the view group and views that ads are drawn over.
 */
package app.player;

import android.view.View;
import android.view.ViewGroup;

public interface OverlayHost {
    ViewGroup getOverlayContainer();
    View[] getAdOverlayViews();
}
