/*
 * Converts teams, favorite ids and the selected id into list rows.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import java.util.List;

interface ItemMapper {

    List map(List teams, List favoriteIds, int selectedId);
}
