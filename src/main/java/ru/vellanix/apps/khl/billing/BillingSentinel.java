/*
 * Declares an empty final class with no fields or methods.
 */
package ru.vellanix.apps.khl.billing;

final class BillingSentinel {
}
