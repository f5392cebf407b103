/*
 * Kinds of field error shown to the user: a blank value or invalid content.
 */
package ru.vellanix.apps.khl.screens.profile;

enum FieldErrorType {

  EMPTY,

  WRONG_DATA
}
