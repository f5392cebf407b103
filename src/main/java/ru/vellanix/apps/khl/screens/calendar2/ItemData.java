/*
 * Common base type for the data attached to each calendar row.
 */
package ru.vellanix.apps.khl.screens.calendar2;

abstract class ItemData {}
