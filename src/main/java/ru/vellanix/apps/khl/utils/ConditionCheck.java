/*
 * Single-method check that reports whether something is currently available.
 */
package ru.vellanix.apps.khl.utils;

public interface ConditionCheck {
    boolean isAvailable();
}
