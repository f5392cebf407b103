/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

public class MastercardLoginEvent {
}
