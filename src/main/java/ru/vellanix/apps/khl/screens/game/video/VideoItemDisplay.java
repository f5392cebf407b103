/*
 * A common contract letting header and translation rows render any VideoItem.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.support.annotation.NonNull;

public interface VideoItemDisplay {

    void display(@NonNull VideoItem videoItem);

}
