/*
 * Contract for the profile form view: loading, content and error display, per-field validation
 * errors, and setters that fill each profile field.
 */
package ru.vellanix.apps.khl.screens.profile;

import mvp.MvpView;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface ProfileView extends MvpView {
    void showLoading();

    void showContent();

    void hideError();

    void showError(String errorMessage);

    void showLoadError(String errorMessage);

    void showValidationError(FormField field, FieldErrorType errorType);

    void setEmail(String email);

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setBirthDate(SimpleDate birthDate);

    void setGender(Gender gender);

    void setPhone(String phone);

    void setDisallowMailing(boolean isDisallowed);
}
