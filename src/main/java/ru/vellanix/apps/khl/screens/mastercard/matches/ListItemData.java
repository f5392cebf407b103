/*
 * Common base type for the payloads carried by each list row.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

abstract class ListItemData {
}
