/*
 * Empty Throwable subclass; only its type carries meaning, with no message.
 */
package ru.vellanix.apps.khl.billing;

final class NotAuthorizedException extends Throwable {
}
