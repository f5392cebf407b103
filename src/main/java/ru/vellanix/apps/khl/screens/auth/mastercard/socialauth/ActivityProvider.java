/*
 * Supplies the current Android Activity each time it is asked.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
