/*
 * Contract for handling a possibly null deep link, reporting whether it was handled.
 */
package ru.vellanix.apps.khl.router;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface DeeplinkResolver {

    boolean resolveLink(@Nullable Uri link);

}
