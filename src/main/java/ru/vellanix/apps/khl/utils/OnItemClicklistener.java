/*
 * Callback that receives the int position of a clicked item.
 */
package ru.vellanix.apps.khl.utils;

public interface OnItemClicklistener {
    void onItemClick(int position);
}
