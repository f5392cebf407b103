package ru.vellanix.apps.khl.screens.profile;

import mvp.MvpView;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface ProfileView extends MvpView {
    void showLoading();

    void hideLoading();

    void showPhone(String phone);

    void showBirthDatePicker(SimpleDate currentDate);

    void showGenderChoice(Gender gender);

    void showEmail(String email);

    void showFirstName(String firstName);

    void showLastName(String lastName);

    void showEmailUsageState(boolean enabled);

    void showPhoneError(String phone);

    void showSaveError(String text);

    void showSavedMessage();

    /**
     * Reports one error per call, identifying both the field and the kind of problem.
     */
    void showFieldError(FormField formField, FieldErrorType errorType);
}
