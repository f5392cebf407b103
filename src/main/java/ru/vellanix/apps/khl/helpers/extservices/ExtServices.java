/*
 * Delegates the external-services availability check to PlayServicesUtils with the given context;
 * the constructor throws, so the class only offers its static method.
 */
package ru.vellanix.apps.khl.helpers.extservices;

import android.content.Context;

import ru.vellanix.apps.khl.gms.PlayServicesUtils;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class ExtServices {

    private ExtServices() {
        throw new Impossibru();
    }

    public static void checkExtServicesAvailability(final Context appContext) {
        PlayServicesUtils.checkServicesAvailable(appContext);
    }
}
