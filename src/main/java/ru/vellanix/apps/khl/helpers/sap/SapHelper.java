/*
 * Contract for SAP calls; NoDeviceIdException is the error raised when no device id is available.
 */
package ru.vellanix.apps.khl.helpers.sap;

import rx.Completable;

public interface SapHelper {

    Completable sendFcmTokenIfNeeded();

    Completable track(String url);

    Completable sendPhoneNumber(String number);

    final class NoDeviceIdException extends Throwable {
    }
}
