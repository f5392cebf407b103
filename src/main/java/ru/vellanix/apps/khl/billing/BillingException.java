/*
 * Declares an empty checked Throwable subtype with no fields or behavior.
 */
package ru.vellanix.apps.khl.billing;

final class BillingException extends Throwable {
}
