/*
 * Empty Throwable subclass with no message or fields, so it carries meaning only through its type.
 */
package ru.vellanix.apps.khl.billing;

final class PurchaseAlreadyExist extends Throwable {
}
