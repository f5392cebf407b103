package res;

import ru.vellanix.apps.khl.R;

/**
 * Styleable attribute arrays of the app's own widgets, read by index in the order declared in
 * attrs.xml.
 */
public final class Styleables {

    public static final int[] TEXT_VIEW = R.styleable.TextViewHelper;

    public static final int[] TILE_VIEW = R.styleable.TileView;

    private Styleables() {
    }
}
