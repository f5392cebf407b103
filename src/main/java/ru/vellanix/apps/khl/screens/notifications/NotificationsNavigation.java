/*
 * Navigation hooks for asking the user for a permission, checked before it is requested.
 */
package ru.vellanix.apps.khl.screens.notifications;

public interface NotificationsNavigation {

  boolean canRequestPermission();

  void requestPermission();

}
