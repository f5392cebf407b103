/*
 * A settings row that also supplies image urls for its team images.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;

interface TeamImagesItem extends SettingsItem {
    String[] getImageUrls(Context context);
}
