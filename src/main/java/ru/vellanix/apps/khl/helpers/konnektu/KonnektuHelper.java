/*
 * Contract for posting an install interaction, tracking events and sending a phone number, each as
 * a Completable.
 */
package ru.vellanix.apps.khl.helpers.konnektu;

import rx.Completable;

public interface KonnektuHelper {

    Completable sendMessagingTokenIfNeeded();

    Completable track(final String eventAsJson);

    Completable sendPhoneNumber(final String phone);


    final class NoDeviceIdException extends Throwable {}
}
