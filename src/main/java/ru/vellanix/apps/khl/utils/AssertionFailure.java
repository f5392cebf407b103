/*
 * Assertion error type that carries no state beyond AssertionError.
 */
package ru.vellanix.apps.khl.utils;

public class AssertionFailure extends AssertionError {
}
