/*
 * Abstract base for row payloads, with no members of its own.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

abstract class ItemData {}
