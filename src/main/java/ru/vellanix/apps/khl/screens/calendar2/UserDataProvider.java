/*
 * Source of common data whose retrieval may throw IOException.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.io.IOException;

import ru.vellanix.apps.khl.model.CommonData;

interface UserDataProvider {
    CommonData getCommonData() throws IOException;
}
