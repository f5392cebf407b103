/*
 * A settings item that also supplies image strings, resolved with a Context.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;

interface FavTeamsSettingsItem extends SettingsItem {
    String[] getImages(Context context);
}
