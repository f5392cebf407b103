/*
 * Field-less marker error used when customer Plus availability isn't TRUE.
 */
package ru.vellanix.apps.khl.billing;

final class NoPlusSubscriptionException extends Throwable {
}
