/*
 * Empty abstract base type; it declares no fields or methods.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

abstract class ItemData {
}
