/*
 * Ad view holders implement this; CalendarAdapter calls destroy on each tracked holder.
 */
package ru.vellanix.apps.khl.screens.calendar;

interface AdHolder {

    void recycle();

    void destroy();
}
