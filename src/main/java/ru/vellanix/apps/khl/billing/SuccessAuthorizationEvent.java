/*
 * Empty marker type with no fields, so it carries meaning only through its class.
 */
package ru.vellanix.apps.khl.billing;

final class SuccessAuthorizationEvent {
}
