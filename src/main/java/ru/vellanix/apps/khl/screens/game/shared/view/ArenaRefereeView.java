/*
 * Abstract, deprecated LinearLayout base whose only constructor passes a null context to its
 * superclass.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.widget.LinearLayout;

@Deprecated
public abstract class ArenaRefereeView extends LinearLayout {
    protected ArenaRefereeView() {
        super(null);
    }
}
