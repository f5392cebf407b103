/*
 * Supplies the shared CommonData model to calendar code.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.CommonData;

interface CommonDataProvider {

	CommonData getCommonData();

}
