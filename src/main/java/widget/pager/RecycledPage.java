/*
 * Holds a pager page's view and the view type it is pooled under.
 */
package widget.pager;

import android.view.View;

public abstract class RecycledPage {

    int viewType;
    protected final View view;

    public RecycledPage(final View view) {
        this.view = view;
    }
}
