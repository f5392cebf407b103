/*
 * Contract for one settings row: a title, an optional comment, a click listener and a view type.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;
import android.view.View;

interface SettingsItem {
    String getTitle(Context context);

    String getComment(Context context);

    View.OnClickListener getClickListener();

    int getType();
}
