/*
 * Base type for the data payload carried by a list row.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

abstract class ItemData {}
