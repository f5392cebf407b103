/*
 * Abstract guide page holder whose constructor passes a null view to PageHolder.
 */
package ru.vellanix.apps.khl.screens.start.guide;

abstract class ImageGuideItemHolder extends RecyclingPagerAdapter.PageHolder {

    protected ImageGuideItemHolder() {
        super(null);
    }
}
