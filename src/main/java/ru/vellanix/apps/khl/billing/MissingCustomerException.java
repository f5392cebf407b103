/*
 * Field-less marker error used when no customer data is found.
 */
package ru.vellanix.apps.khl.billing;

final class MissingCustomerException extends Throwable {
}
