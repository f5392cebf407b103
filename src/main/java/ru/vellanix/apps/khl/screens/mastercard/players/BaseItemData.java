/*
 * Common supertype for the data object carried by each list row's Item.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

abstract class BaseItemData {
}
