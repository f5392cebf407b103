/*
 * Field-less marker error used when the user session has no id.
 */
package ru.vellanix.apps.khl.billing;

final class MissingUserIdException extends Throwable {
}
