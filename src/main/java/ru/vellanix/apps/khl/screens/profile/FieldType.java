/*
 * Identifies which profile input field a wrong-data message refers to; gender has no entry.
 */
package ru.vellanix.apps.khl.screens.profile;

enum FieldType {
    EMAIL,
    FIRST_NAME,
    LAST_NAME,
    PHONE,
    BIRTH_DATE,
}
