/*
 * Subclasses the Cast framework media notification service unchanged, under the app's package.
 */
package ru.vellanix.apps.khl.cast;

public class MediaNotificationService extends com.google.android.gms.cast.framework.media.MediaNotificationService {

}
