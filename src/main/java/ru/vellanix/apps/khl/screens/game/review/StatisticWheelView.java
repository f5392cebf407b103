/*
 * Abstract RelativeLayout base whose only constructor gives the superclass a null context.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.widget.RelativeLayout;

public abstract class StatisticWheelView extends RelativeLayout {

    protected StatisticWheelView() {
        super(null);
    }

}
