/*
 * Single-method callback for a back press that returns a boolean.
 */
package ru.vellanix.apps.khl.utils;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
