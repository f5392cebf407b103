/*
 * Form inputs that a single validation message can be attached to in the view.
 */
package ru.vellanix.apps.khl.screens.profile;

enum FormField {

  EMAIL,

  FIRST_NAME,

  LAST_NAME,

  PHONE,

  BIRTH_DATE
}
